package com.zennolor.controlpj.controller.autofocus.lensfocus;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;

/************************************************************************
 * オートフォーカス聞き耳クラス
 ***********************************************************************/
public interface LensFocusListener{
    /** 途中処理聞き耳 */
    void onTransition(Object sender, AutoFocusStatus beforeStatus, AutoFocusStatus nowStatus, SearchDirection dir);

    /** 準備が完了した時 */
    void onPrepared(Object sender, AutoFocusStatus phase);

    /** 正常終了した場合 */
    void onFinished2(Object sender, AutoFocusStatus phase);

    /** エラー終了した場合 */
    void onError2(Object sender, ErrorId errorId, AutoFocusStatus phase);

    /** 停止要求を受けた場合 */
    void onStopped2(Object sender, AutoFocusStatus phase);
}
