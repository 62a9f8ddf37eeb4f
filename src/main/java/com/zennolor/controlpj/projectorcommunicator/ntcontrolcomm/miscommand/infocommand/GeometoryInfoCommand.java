/*
 * Builds the query "QVX:GMMI0" and matches its reply against the GeometoryStatus constants. The
 * first five characters must echo the command code, and the text from index 7 on is the status.
 * The constant that matches is kept for getGeometry; any other reply returns false and leaves the
 * earlier value.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public class GeometoryInfoCommand extends MatchingQuery {
    private final String command = "GMMI0";
    private GeometoryStatus geometry = GeometoryStatus.UNKNOWN;

    @Override
    protected String getBody() {
        return String.format("QVX:%s", command);
    }

    @Override
    protected boolean validatePayload(String payload) {
        String value="";
        try{
            int frompos = 0;
            int endpos = 5;
            // A reply shorter than five characters makes substring throw, which is caught and
            // treated as a mismatch.
            value = payload.substring(frompos, endpos);
            if(!command.equals(value)) {
                return false;
            }
        }catch (Exception e){
            return false;
        }
        try{
            int frompos = 7;
            // Indexes 5 and 6 are skipped without a check. A reply of five or six characters
            // throws here and fails, while one of exactly seven gives an empty value to look up.
            value = payload.substring(frompos);
        }catch (Exception e){
            return false;
        }
        for (GeometoryStatus mode: GeometoryStatus.values()) {
            if (mode.equalsString(value)) {
                geometry = mode;
                return true;
            }
        }
        return false;
    }

    /**
     * get Geometory Status
     * @return GeometoryStatus
     */
    public GeometoryStatus getGeometry() {
        return geometry;
    }
}
