package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

/**
 * レンズ調整のモードを表す列挙型です。
 * 領域：プロジェクタとのNTCONTROL通信
 */
public enum LensAdjustmentMode {
    /**
     * The text follows "+" in the LNSI2 to LNSI5 bodies. For example, COARSE_ADJUSTMENT_MINUS gives
     * "VXX:LNSI2=+00201".
     */
    FINE_ADJUSTMENT_1_PLUS("00000"),   //[+]微調整1
    FINE_ADJUSTMENT_1_MINUS("00001"),  //[-]微調整1
    FINE_ADJUSTMENT_2_PLUS("00100"),   //[+]微調整2
    FINE_ADJUSTMENT_2_MINUS("00101"),  //[-]微調整2
    COARSE_ADJUSTMENT_PLUS("00200"),    //[+]粗調整
    COARSE_ADJUSTMENT_MINUS("00201");   //[-]粗調整

    private final String mText;

    private LensAdjustmentMode(final String text) {
        this.mText = text;
    }

    public String getString()
    {
        return mText;
    }

}
