/*
 * Sends a version query with the body QVX:NSGS1 and keeps the text that follows that prefix in the
 * reply.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public class NsgsVersionQuery extends MatchingQuery {
    // 변수
    private final String prefix     = "NSGS1";
    private       String ntvalue    = "";

    public NsgsVersionQuery() {
        super();
    }

    // 식별자 문자열 작성
    @Override
    protected String getBody() {
        return String.format( "QVX:%s", prefix );
    }

    // 응답 데이터 확인
    @Override
    protected boolean validatePayload( String payload ) {
        String value = null;
        int prefixLength = prefix.length();
        boolean result = true;
        try {
            // The payload must start with NSGS1; a shorter payload throws inside substring, which
            // is reported as false.
            if ( prefix.equals( payload.substring( 0, prefixLength ) ) ) {
                // One character after the prefix is skipped, so "NSGS1 abc" stores "abc"; a
                // payload exactly equal to the prefix throws here and fails.
                value = payload.substring( prefixLength + 1 );
            } else {
                result = false;
            }
        } catch (Exception ex) {
            result = false;
        }
        // ntvalue is replaced only on success, so a failed reply leaves the previous value in
        // place.
        if ( result ) {
            ntvalue = value;
        }
        return result;
    }

    public String getValue() {
        return( ntvalue );
    }
}
