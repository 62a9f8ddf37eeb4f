/*
 * Sends "QVX:SVRS0" or "QVX:SVRSE", chosen by setMode, and keeps everything after the command code
 * and one more character as the result text. validatePayload checks the reply against the command
 * that the latest getBody call chose. setMode should therefore be followed by getBody before a
 * reply is validated, or the prefix check uses the earlier code.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public class ServiceStatusCommand extends MatchingQuery {
    private String command = "SVRS0";
    private int mode2 = 0;
    private String result = "";

    @Override
    protected String getBody() {
        // Mode 1 selects SVRS0 and mode 2 selects SVRSE. Any other mode, including the initial 0,
        // keeps whatever command was last chosen, so the default is SVRS0.
        if (mode2 == 1) {
            command = "SVRS0";
        } else if (mode2 == 2) {
            command = "SVRSE";
        }
        return String.format("QVX:%s", command);
    }

    @Override
    protected boolean validatePayload(String payload) {
        String value = "";
        try{
            int frompos = 0;
            // Both codes are five characters, so the prefix length is the same either way.
            int endpos = command.length();
            value = payload.substring(frompos, endpos);
            if(!command.equals(value)) {
                return false;
            }
        }catch (Exception e){
            return false;
        }
        try{
            // A reply that is exactly the code plus one character stores an empty result and still
            // succeeds. A reply of only the code throws and fails, keeping the old result.
            value = payload.substring(command.length() + 1);
            result = value;
        }catch (Exception e){
            return false;
        }
        return true;
    }

    /**
     * get result
     * @return String
     */
    public String getResult() {
        return result;
    }

    /**
     * mode 1 : SVRS0
     * mode 2 : SVRSE
     * @param mode mode
     */
    public void setMode(int mode) {
        // Only 1 and 2 change the command, and the change applies at the next getBody call.
        this.mode2 = mode;
    }
}
