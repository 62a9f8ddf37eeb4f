/*
 * Sends the fixed body "OEN", framed as "00OEN\r" in normal mode; success needs "OEN" echoed back.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

//「OEN」のコマンドです
//領域：プロジェクタとのNTCONTROL通信
public class OenCommand extends ExactMatchRequest {

    @Override
    protected String getBody()
    {
        return "OEN";
    }
}
