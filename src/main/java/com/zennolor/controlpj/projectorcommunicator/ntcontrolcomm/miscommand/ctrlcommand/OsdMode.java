/*
 * Maps the OSD states off and on to the integer values 0 and 1 that getValue returns.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

/**
 * OSD（On Screen Display)のオンオフを表す列挙型です。
 * 領域：プロジェクタとのNTCONTROL通信
 */
public enum OsdMode {
    OFF (0),
    ON (1);

    private final int mValue;
    private OsdMode(final int value) {
        this.mValue = value;
    }

    public int getValue()
    {
        return mValue;
    }
}
