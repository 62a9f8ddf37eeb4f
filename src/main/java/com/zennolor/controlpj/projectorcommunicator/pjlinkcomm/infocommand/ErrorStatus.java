/*
 * Maps the numeric value of one error-status digit to a severity, with UNKNOWN as the fallback.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand;

public enum ErrorStatus {
    NORMAL(0),
    WARNING(1),
    ERROR(2),
    UNKNOWN(99);

    public boolean equalsValue(int value){
        return mValue == value;
    }

    private final int mValue;

    ErrorStatus(int code){
        mValue = code;
    }
}
