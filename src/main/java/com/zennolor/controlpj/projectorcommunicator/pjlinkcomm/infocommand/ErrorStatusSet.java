/*
 * Holds the six per-position statuses from one error-status reply and reports whether any of them
 * is a warning or an error. By position, the getters map as first other, lamp, temperature, second
 * other, filter and third other for positions one to six.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand;

public class ErrorStatusSet {
    private ErrorStatus first;
    private ErrorStatus second;
    private ErrorStatus third;
    private ErrorStatus fourth;
    private ErrorStatus fifth;
    private ErrorStatus sixth;

    /**
     * Arguments are stored as given, so a null argument stays null. isWarningOrError treats null
     * as neither a warning nor an error.
     */
    public  ErrorStatusSet(ErrorStatus mFirst, ErrorStatus mSecond, ErrorStatus mThird, ErrorStatus mFourth, ErrorStatus mFifth, ErrorStatus mSixth){
        first = ErrorStatus.UNKNOWN;
        second = ErrorStatus.UNKNOWN;
        third = ErrorStatus.UNKNOWN;
        fourth = ErrorStatus.UNKNOWN;
        fifth = ErrorStatus.UNKNOWN;
        sixth = ErrorStatus.UNKNOWN;

        first = mFirst;
        second = mSecond;
        third = mThird;
        fourth = mFourth;
        fifth = mFifth;
        sixth = mSixth;
    }

    private boolean isWarningOrError(ErrorStatus status){
        return (ErrorStatus.WARNING == status) || (ErrorStatus.ERROR == status);
    }

    /**
     * NORMAL and UNKNOWN never count; a single WARNING among five NORMAL values makes this true.
     */
    public boolean hasError(){
        if (isWarningOrError(first)) return true;
        if (isWarningOrError(second)) return true;
        if (isWarningOrError(third)) return true;
        if (isWarningOrError(fourth)) return true;
        if (isWarningOrError(fifth)) return true;
        if (isWarningOrError(sixth)) return true;
        return false;
    }

    public ErrorStatus getSecondOtherError() {
        return fourth;
    }

    public ErrorStatus getFirstOtherError() {
        return first;
    }

    public ErrorStatus getFilterError() {
        return fifth;
    }

    public ErrorStatus getLampError() {
        return second;
    }

    public ErrorStatus getThirdOtherError() {
        return sixth;
    }

    public ErrorStatus getTemperatureError() {
        return third;
    }
}
