/*
 * Always sends the fixed body "VXX:LNSI1=+00001", framed in normal mode as "00VXX:LNSI1=+00001\r";
 * success needs the reply payload to echo exactly that text.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * 「VXX:LNSI1」のレンズ制御コマンドです。
 * 領域：プロジェクタとのNTCONTROL通信
 */
public class LensNsiCommand extends ExactMatchRequest {

    //コンストラクタ
    public LensNsiCommand() {

    }

    //コマンド文字列のペイロード
    private String commandText = "VXX:LNSI1=+00001";
    //コマンド自身の固有部分
    @Override
    protected String getBody()
    {
        return commandText;
    }
}
