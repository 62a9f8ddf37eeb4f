package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

/**
 * レンズ自動調整モードを表す列挙型です。
 * 領域：プロジェクタとのNTCONTROL通信
 */
public enum LensCalibrationMode {
    /**
     * Codes are five-digit strings, sent after "+" in the LNSI0 body that
     * LensCalibrationCommand.setMode builds.
     */
    ALL("00001"),      //すべて
    FOCUS("00012");     //フォーカス

    private final String mText;

    private LensCalibrationMode(final String text) {
        this.mText = text;
    }

    public String getString()
    {
        return mText;
    }
}
