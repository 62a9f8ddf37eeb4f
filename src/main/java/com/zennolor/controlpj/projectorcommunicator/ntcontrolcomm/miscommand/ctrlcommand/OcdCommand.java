/*
 * Sends the fixed body "OCD", framed as "00OCD\r" in normal mode; success needs "OCD" echoed back.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

//「OCD」のコマンドです
//領域：プロジェクタとのNTCONTROL通信
public class OcdCommand extends ExactMatchRequest {

    @Override
    protected String getBody()
    {
        return "OCD";
    }
}
