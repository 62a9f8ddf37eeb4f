/*
 * Builds the "LAMP ?" request and parses the space-separated reply as time and status pairs into
 * LampInfo entries.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand;

import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ErrorResponse;

import java.util.ArrayList;

public class LampStatusCommand extends ErrorResponse {
    /**
     * Never cleared, so each accepted reply appends to the entries from earlier replies.
     */
    private ArrayList<LampInfo> lamps = new ArrayList<>();

    public LampStatusCommand(){
        buildControlRequest("LAMP ?");
    }

    @Override
    protected boolean checkValue(String line) {
        boolean result = false;

        try{
            // For example, "1200 1 300 0" splits into four items and gives two lamps, (1200, ON)
            // and (300, OFF). An odd trailing item is dropped by the halving. A non-number ends
            // the parse with false, and lamps already added stay in the list.
            String[] items = line.split(" ", -1);

            int count = items.length / 2;

            for (int i=0; i<count; i++){
                int timeStr = Integer.parseInt(items[i*2]);
                LampStatus status = LampStatus.UNKNOWN;
                int onOfState = Integer.parseInt(items[i*2+1]);
                status = LampStatus.ON.equalsValue(onOfState)?LampStatus.ON:LampStatus.OFF;

                LampInfo info = new LampInfo(timeStr, status);
                lamps.add(info);
            }
            result = true;
        }catch (Exception ignored){

        }

        return result;
    }

    public LampInfo[] getLamps() {
        if (lamps.isEmpty()) return null;
        LampInfo[] result = new LampInfo[lamps.size()];
        return lamps.toArray(result);
    }
}
