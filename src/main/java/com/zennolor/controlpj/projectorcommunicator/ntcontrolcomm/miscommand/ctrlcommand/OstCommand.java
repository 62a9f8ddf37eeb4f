/*
 * Sends the fixed body "OST", framed as "00OST\r" in normal mode; success needs "OST" echoed back.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

//「OST」のコマンドです。
//領域：プロジェクタとのNTCONTROL通信
public class OstCommand extends ExactMatchRequest {

    @Override
    protected String getBody()
    {
        return "OST";
    }
}
