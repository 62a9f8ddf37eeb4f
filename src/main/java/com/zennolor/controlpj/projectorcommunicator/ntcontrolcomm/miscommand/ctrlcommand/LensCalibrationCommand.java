package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * レンズ自動調整を実行するコマンドです。
 * 領域：プロジェクタとのNTCONTROL通信
 */
public class LensCalibrationCommand extends ExactMatchRequest {
    private LensCalibrationMode calibrationMode = LensCalibrationMode.ALL;

    //コンストラクタ
    public LensCalibrationCommand()
    {

    }

    //コマンド自身の固有部分
    @Override
    protected String getBody()
    {
        // The body follows the calibration mode (ALL by default), and the reply must echo it
        // exactly to count as success.
        return String.format("VXX:LECI1=+%s", calibrationMode.getString());
    }

    public void setMode(LensCalibrationMode calibrationMode)
    {
        this.calibrationMode = calibrationMode;
    }
}
