package com.zennolor.controlpj.controller.autofocus.focuslevel;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;

/***
 * フォーカスレベル検出
 */
public interface FocusLevelListener {
    //処理が正常に完了した
    public void onComplete(Object sender, ErrorId error, AutoFocusStatus status, AutoFocusStatus phase, SearchDirection direction);
    //エラーが発生し処理が完了した
    public void onError(Object sender, ErrorId error, AutoFocusStatus status);
    //処理が中断された
    public void onAbort(Object sender, AutoFocusStatus status);
}
