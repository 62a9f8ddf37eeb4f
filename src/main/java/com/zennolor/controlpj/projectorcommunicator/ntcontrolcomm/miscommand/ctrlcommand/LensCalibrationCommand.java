package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * レンズ自動調整を実行するコマンドです。
 * 領域：プロジェクタとのNTCONTROL通信
 */
public class LensCalibrationCommand extends ExactMatchRequest {

    //コンストラクタ
    public LensCalibrationCommand()
    {

    }

    //コマンド自身の固有部分
    @Override
    protected String getBody()
    {
        // The body is fixed, and the reply must echo it exactly to count as success.
        return "VXX:LECI1=+00001";
    }
}
