/*
 * Interprets a PJLink acknowledgement payload, succeeding only on OK and recording which result
 * code came back.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm;

public class AckResponse extends PjlinkMessage {
    public AckResponse() {
        super();
    }

    // payload에서 결과 확인
    @Override
    protected boolean checkResult( String payload ) {
        // replyError and this.result start in the failure state, so every branch that does not
        // match OK leaves replyError true.
        boolean result = true;
        replyError = true;
        this.result = ResultCode.NO_RESPONSE;
        do {
            if ( ResultCode.OK.equalsString( payload ) ) {
                this.result = ResultCode.OK;
                replyError  = false;
            } else if ( ResultCode.UNDEFINED.equalsString( payload ) ) {
                this.result = ResultCode.UNDEFINED;
                result = false;
            } else if ( ResultCode.BUSY.equalsString( payload ) ) {
                this.result = ResultCode.BUSY;
                result = false;
            } else if ( ResultCode.PARAM_ERROR.equalsString( payload ) ) {
                this.result = ResultCode.PARAM_ERROR;
                result = false;
            } else if ( ResultCode.ABNORMAL.equalsString( payload ) ) {
                this.result = ResultCode.ABNORMAL;
                result = false;
            } else {
                result = false;
            }
        } while ( false );
        return result;
    }
}
