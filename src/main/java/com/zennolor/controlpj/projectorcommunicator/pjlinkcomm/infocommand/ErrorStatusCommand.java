/*
 * Builds the "ERST ?" request and parses the first six characters of the reply, one digit each,
 * into an ErrorStatusSet. A successful parse replaces the stored set. A failed parse keeps the
 * previous set, which is null before any success.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand;

import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ErrorResponse;

public class ErrorStatusCommand extends ErrorResponse {
    /**
     * Minimum reply length; characters past the sixth are ignored.
     */
    private int expectedLength = 6;
    private ErrorStatusSet statusSet = null;

    private ErrorStatus parseErrorStatus(String errValue){
        int value;
        ErrorStatus result = ErrorStatus.UNKNOWN;

        // Throws NumberFormatException for a non-digit, and checkValue catches it. A digit outside
        // 0 to 2, for example "7", falls through to UNKNOWN.
        value = Integer.parseInt(errValue);

        ErrorStatus[] statuses = ErrorStatus.values();

        for(ErrorStatus st: statuses){
           if (st.equalsValue(value)){
               result = st;
               break;
           }
        }

        return result;
    }

    public ErrorStatusCommand(){
        buildControlRequest("ERST ?");
    }

    @Override
    protected boolean checkValue(String line) {
        boolean result = false;
        if (line != null){
            try{
                if (line.length() >= expectedLength) {
                    // For example, "000210" yields NORMAL, NORMAL, NORMAL, ERROR, WARNING, NORMAL,
                    // and hasError on that set is true.
                    ErrorStatus first = parseErrorStatus("" + line.charAt(0));
                    ErrorStatus second = parseErrorStatus("" + line.charAt(1));
                    ErrorStatus third = parseErrorStatus("" + line.charAt(2));
                    ErrorStatus fourth = parseErrorStatus("" + line.charAt(3));
                    ErrorStatus fifth = parseErrorStatus("" + line.charAt(4));
                    ErrorStatus sixth = parseErrorStatus("" + line.charAt(5));

                    statusSet = new ErrorStatusSet(first, second, third, fourth, fifth, sixth);
                    result = true;
                }
            }catch(Exception ignored){

            }
        }
        return result;
    }

    public ErrorStatusSet getStatusSet() {
        return statusSet;
    }
}
