/*
 * Sends the remote-control body "RC1:5C", framed as "00RC1:5C\r" in normal mode, and succeeds only
 * when that body is echoed.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

//リモコン操作「RC1:5C」のコマンドです。
//領域：プロジェクタとのNTCONTROL通信
public class RcCCommand extends ExactMatchRequest {

    @Override
    protected String getBody()
    {
        return "RC1:5C";
    }
}
