/*
 * Queries with "QVX:VMOI2" and parses the reply text from index 7 on as a decimal integer for
 * getValue. A failure leaves the earlier value.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public class MonitorOutputIndexCommand extends MatchingQuery {
    private final String command = "VMOI2";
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
        }catch (Exception e){
            return false;
        }
        try {
            // A reply of seven characters leaves an empty string, which parseInt rejects, so the
            // call fails. For example, "VMOI2:=3" with any two characters at indexes 5 and 6
            // yields 3.
            value = payload.substring(7);
            this.value = Integer.parseInt(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * get Monitor Output
     * @return int
     */
    public int getValue() {
        return value;
    }

}
