/*
 * Sends the fixed body "OCU", framed as "00OCU\r" in normal mode; success needs "OCU" echoed back.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

//「OCU」のコマンドです
//領域：プロジェクタとのNTCONTROL通信
public class OcuCommand extends ExactMatchRequest {

    @Override
    protected String getBody()
    {
        return "OCU";
    }
}
