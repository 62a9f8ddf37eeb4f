/*
 * Base class for PJLink messages. Subclasses build the request text, and the client sends
 * getRequestBytes. processResponse checks the echoed header, hands the part after '=' to
 * checkResult and then checkValue, and stores the outcome in the inherited replyValid flag.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm;

import com.zennolor.controlpj.common.CryptoUtils;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;

public abstract class PjlinkMessage extends CommState {
    // 변수
    private       byte[]     requestBytes  = null;
    private       byte[]     responseBytes = null;
    protected     ResultCode result        = ResultCode.NO_RESPONSE;

    public PjlinkMessage() {
        super( 256 );
    }

    // 접두어 추가
    public void prependToRequest( String salt, String password ) {
        // A request must already be built before this is called. The hex MD5 of salt followed by
        // password is placed before the request bytes, turning for example "%1POWR 1\r" into the
        // hash followed by "%1POWR 1\r".
        String login_str = salt + password;
        String md5sum = CryptoUtils.md5Hex( login_str );
        byte[] md5bytes = md5sum.getBytes();
        int requestSize = md5bytes.length + requestBytes.length;
        byte[] newRequest = new byte[ requestSize ];
        System.arraycopy( md5bytes, 0, newRequest, 0, md5bytes.length );
        System.arraycopy( requestBytes, 0, newRequest, md5bytes.length, requestBytes.length );
        requestBytes = null;
        requestBytes = new byte[ requestSize ];
        System.arraycopy( newRequest, 0, requestBytes, 0, requestSize );
    }

    public byte[] getRequestBytes() {
        return requestBytes;
    }

    // payload에서 결과 부분 검증
    protected abstract boolean checkResult( String payload );

    // payload에서 값 부분 검증
    protected boolean checkValue( String payload ) {
        return true;
    }

    // 응답 데이터 확인
    private boolean validateResponse( byte[] data ) {
        boolean result = true;
        // 응답 데이터 저장
        responseBytes = data;
        // body 확인
        int offset = new String( requestBytes ).indexOf( '%' );
        for ( int i = 0; i < 6; i++ ) {
            if ( requestBytes[ offset + i ] != data[ i ] ) {
                result = false;
                break;
            }
        }
        // payload 확인
        if ( result ) {
            String response = new String( data );
            // 데이터 구획
            int endPos = response.indexOf( "\r" );
            if ( -1 == endPos ) return false;
            response = response.substring( 0, endPos );
            // Only the first '=' splits the reply, so "%1POWR=OK\r" passes "OK" on and any later
            // '=' stays in the payload; a reply without '\r' or without '=' fails.
            String[] cols = response.split( "=", 2 );
            if ( cols.length < 2 ) return false;
            // 결과 확인
            result = checkResult( cols[ 1 ] );
            if ( result ) {
                // checkValue runs only after checkResult accepts the payload, and its default
                // implementation accepts everything.
                result = checkValue( cols[ 1 ] );
            }
        }

        return result;
    }

    protected void buildControlRequest( String body ) {
        String request = "%1" + body + "\r";
        requestBytes = request.getBytes();
    }

    protected void buildQueryRequest( String body ) {
        String request = "%2" + body + "\r";
        requestBytes = request.getBytes();
    }

    public boolean processResponse( byte[] data ) {
        replyValid = validateResponse( data );
        return replyValid;
    }
}
