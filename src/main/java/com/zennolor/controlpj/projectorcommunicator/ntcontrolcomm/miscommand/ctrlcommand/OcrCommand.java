/*
 * Sends the fixed body "OCR", framed as "00OCR\r" in normal mode; success needs "OCR" echoed back.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

//「OCR」のコマンドです。
//領域：プロジェクタとのNTCONTROL通信
public class OcrCommand extends ExactMatchRequest {

    @Override
    protected String getBody()
    {
        return "OCR";
    }
}
