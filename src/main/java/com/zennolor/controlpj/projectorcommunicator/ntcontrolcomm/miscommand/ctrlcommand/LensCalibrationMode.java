package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

/**
 * レンズ自動調整モードを表す列挙型です。
 * 領域：プロジェクタとのNTCONTROL通信
 */
public enum LensCalibrationMode {
    /**
     * Codes are five-digit strings. The ALL code matches the fixed body sent by
     * LensCalibrationCommand.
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
