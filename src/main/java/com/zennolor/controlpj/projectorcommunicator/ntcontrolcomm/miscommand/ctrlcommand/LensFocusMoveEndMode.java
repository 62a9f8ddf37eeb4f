/*
 * Each end's five-digit code is appended after "+" in the LFEI1 body that
 * LensFocusMoveCommand.setFocusMode builds.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

/**
 * レンズフォーカスの移動端を表す列挙型です。
 *
 * 領域：プロジェクタとのNTCONTROL通信
 */
public enum LensFocusMoveEndMode {
    FAR("00001"), //遠側
    NEAR("00100");    //近側

    private final String mText;

    private LensFocusMoveEndMode(final String text) {
        this.mText = text;
    }

    public String getString()
    {
        return mText;
    }

}
