/*
 * Parses a reply payload of the form numerator/denominator into a FractionValue, which getFraction
 * returns after a successful check.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public abstract class FractionQuery extends MatchingQuery {
    // 변수
    private FractionValue fraction = null;

    // 응답 데이터 확인
    @Override
    protected boolean validatePayload( String payload ) {
        boolean result = false;
        String[] cols;
        int fenzi;
        int fenmu;

        do {
            try {
                // The split limit of 2 keeps everything after the first slash in the second part,
                // so "3/4" gives 3 and 4, while "3/4/5" fails when parsing "4/5"; a missing slash
                // also fails, and on any failure fraction keeps its previous value.
                cols = payload.split( "/", 2 );
                fenzi = Integer.parseInt( cols[0] );
                fenmu = Integer.parseInt( cols[1] );
                fraction = new FractionValue( fenzi, fenmu );
                result = true;
            } catch ( Exception ex ) {
                // 처리없음
            }
        } while ( false );
        return result;
    }

    public FractionValue getFraction() {
        return( fraction );
    }
}
