package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * レンズ自動調整を実行するコマンドです。
 * 領域：プロジェクタとのNTCONTROL通信
 */
public class LensCalibrationCommand extends ExactMatchRequest {
    private LensCalibrationMode mode = LensCalibrationMode.ALL;
    private String command = "VXX:LECI1=+00001";

    //コンストラクタ
    public LensCalibrationCommand()
    {

    }

    //コマンド自身の固有部分
    @Override
    protected String getBody()
    {
        // Without setMode the body is the fixed LECI1 one; the reply must echo it exactly to
        // count as success.
        return command;
    }

    // Setter
    public void setMode(LensCalibrationMode mode) {
        this.mode = mode;
        // The command is cached when the mode is set, so the calibration body LNSI0 is sent only
        // after setMode.
        this.command = String.format("VXX:LNSI0=+%s", mode.getString());
    }
}
