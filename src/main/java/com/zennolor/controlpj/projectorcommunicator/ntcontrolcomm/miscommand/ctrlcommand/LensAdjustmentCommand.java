/*
 * Sends the LNSI2 body built when setAdjustmentMode is called; for example FINE_ADJUSTMENT_2_MINUS
 * gives "VXX:LNSI2=+00101". Until then the body is empty, so the request is only the header and
 * CR.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * レンズ調整値を変更するコマンドです。
 * 領域：プロジェクタとのNTCONTROL通信
 */
public class LensAdjustmentCommand extends ExactMatchRequest {

    //コンストラクタ
    public LensAdjustmentCommand() {
    }

    //コマンド文字列のペイロード
    private String commandText = "";
    private LensAdjustmentMode adjustmentMode = LensAdjustmentMode.FINE_ADJUSTMENT_1_PLUS;
    //コマンド自身の固有部分
    @Override
    protected String getBody()
    {
        return commandText;
    }

    public void setAdjustmentMode(LensAdjustmentMode adjustmentMode) {
        this.adjustmentMode = adjustmentMode;
        commandText = String.format("VXX:LNSI2=+%s", adjustmentMode.getString());
    }
}
