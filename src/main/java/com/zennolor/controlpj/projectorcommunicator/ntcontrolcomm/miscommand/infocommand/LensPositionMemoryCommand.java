/*
 * Reads one lens position memory slot. setPosition picks the slot, and getBody turns it into a
 * two-digit channel sent as "QVX:LMDS1=NN". It also stores that channel, which validatePayload
 * later requires the reply to echo. The reply must hold exactly five colon-separated items: the
 * channel, then four integers. Each integer may be the placeholder "---", which clears the
 * matching value to null, so getBody must run before validatePayload for the channel check to mean
 * anything.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public class LensPositionMemoryCommand extends MatchingQuery {
    private final String command = "LMDS1";
    /**
     * Marks an item with no value; such an item becomes null rather than a number.
     */
    private final String placeholder = "---";
    /**
     * One channel item plus four values.
     */
    private final int expectedCount = 5;
    private int position = 0;
    private String channel = "";
    private Integer value1 = null;
    private Integer value2 = null;
    private Integer value3 = null;
    private Integer value4 = null;


    @Override
    protected String getBody() {
        // For example, position 3 becomes "03" and position 12 stays "12"; a position of 100 or
        // more gives three digits.
        channel = String.format("%02d", position);
        return String.format("QVX:%s=%s", command, channel);
    }

    @Override
    protected boolean validatePayload(String payload) {
        try{
            String value = payload.substring(0, command.length());
            if(!command.equals(value)) {
                return false;
            }
            // Skips the code and the one character after it. For example, "LMDS1=03:+120:---:-5:0"
            // leaves "03:+120:---:-5:0", which splits into five items.
            value = payload.substring(command.length() + 1);
            String[] items = value.split(":");
            if (expectedCount != items.length) {
                // invalid data.
                return false;
            }
            // Rejects a reply for a slot other than the one last requested by getBody.
            if (!channel.equals(items[0])) {
                return false;
            }
            if (placeholder.equals(items[1])) {
                value1 = null;
            } else {
                // A leading "+" is removed before parsing, so "+120" gives 120 and "-5" gives -5.
                // An empty item makes charAt throw and the call fails. Values set before a failing
                // item keep their new contents.
                value1 = Integer.parseInt(String.valueOf(items[1].charAt(0)).equals("+") ? items[1].substring(1) : items[1]);
            }
            if (placeholder.equals(items[2])) {
                value2 = null;
            } else {
                value2 = Integer.parseInt(String.valueOf(items[2].charAt(0)).equals("+") ? items[2].substring(1) : items[2]);
            }
            if (placeholder.equals(items[3])) {
                value3 = null;
            } else {
                value3 = Integer.parseInt(String.valueOf(items[3].charAt(0)).equals("+") ? items[3].substring(1) : items[3]);
            }
            if (placeholder.equals(items[4])) {
                value4 = null;
            } else {
                value4 = Integer.parseInt(String.valueOf(items[4].charAt(0)).equals("+") ? items[4].substring(1) : items[4]);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * get value3
     * @return Integer
     */
    public Integer getValue3() {
        return value3;
    }

    /**
     * get value1
     * @return Integer
     */
    public Integer getValue1() {
        return value1;
    }

    /**
     * get value2
     * @return Integer
     */
    public Integer getValue2() {
        return value2;
    }

    /**
     * get value4
     * @return Integer
     */
    public Integer getValue4() {
        return value4;
    }

    /**
     * set memory position
     * @param position memory position
     */
    public void setPosition(int position) {
        // Takes effect on the next getBody call, which rebuilds channel from it.
        this.position = position;
    }
}
