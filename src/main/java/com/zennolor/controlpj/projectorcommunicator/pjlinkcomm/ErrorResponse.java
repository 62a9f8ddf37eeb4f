/*
 * Interprets a reply payload that carries a value. Only the four listed error codes count as
 * failures; anything else is treated as success.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm;

public class ErrorResponse extends PjlinkMessage {
    public ErrorResponse() {
        super();
    }

    // payload에서 결과 확인
    @Override
    protected boolean checkResult( String payload ) {
        boolean result = true;
        replyError = true;
        this.result = ResultCode.NO_RESPONSE;

        do {
            if ( ResultCode.UNDEFINED.equalsString( payload ) ) {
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
                this.result = ResultCode.OK;
                replyError  = false;
            }
        } while ( false );
        return result;
    }
}
