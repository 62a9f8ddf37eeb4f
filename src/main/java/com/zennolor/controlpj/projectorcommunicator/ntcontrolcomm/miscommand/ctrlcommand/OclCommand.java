/*
 * Sends the fixed body "OCL", framed as "00OCL\r" in normal mode; success needs "OCL" echoed back.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

//「OCL」のコマンドです
//領域：プロジェクタとのNTCONTROL通信
public class OclCommand extends ExactMatchRequest {

    @Override
    protected String getBody()
    {
        return "OCL";
    }
}
