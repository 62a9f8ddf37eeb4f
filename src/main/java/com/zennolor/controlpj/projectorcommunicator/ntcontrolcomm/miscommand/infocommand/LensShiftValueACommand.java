/*
 * Queries with "QVX:LNSIA" and parses the reply after a six-character prefix as a signed integer.
 * The value is accepted only within -99999 to 99999 and is then kept for getValue. A wrong code, a
 * parse error or an out-of-range number returns false and leaves the old value.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public class LensShiftValueACommand extends MatchingQuery {
    private final String command = "LNSIA";
    private final int minValue = -99999;
    private final int maxValue = 99999;
    private int value = 0;


    @Override
    protected String getBody() {
        return String.format("QVX:%s", command);
    }

    @Override
    protected boolean validatePayload(String payload) {
        String value = "";
        try{
            int frompos = 0;
            int endpos = 5;
            value = payload.substring(frompos, endpos);
            if(!command.equals(value)) {
                return false;
            }
            value = payload.substring(6);
            // If value starts with "+", payload.substring(7) is the same as value without that
            // sign. For example, "LNSIA:+99999" parses to 99999, the upper bound. An empty value
            // makes charAt throw and fails.
            int num = Integer.parseInt(String.valueOf(value.charAt(0)).equals("+") ? payload.substring(7) : value);
            // A number that parses but lies outside the range, such as -999999, skips the
            // assignment and reaches the final return false.
            if (minValue <= num && maxValue >= num) {
                this.value = num;
                return true;
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

    /**
     * get value
     * @return int
     */
    public int getValue() {
        return value;
    }

}
