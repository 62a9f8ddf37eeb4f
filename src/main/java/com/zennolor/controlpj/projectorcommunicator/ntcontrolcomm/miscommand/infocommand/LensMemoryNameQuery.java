/*
 * Queries the name stored in a numbered lens memory. setMemoryNumber picks the slot, getBody turns
 * it into a prefix and a request, and validatePayload checks a reply against that prefix and keeps
 * the text after it for getMemoryName. getBody must run before validatePayload, because it sets
 * the expected prefix.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import java.util.HashMap;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public class LensMemoryNameQuery extends MatchingQuery {
    private final String basePrefix = "NCGS";
    private String expectedPrefix = "";
    private int memoryNumber = 0;
    private String memoryName = "";

    private HashMap<Integer, String> memoryCodes = new HashMap<Integer, String>() {{
        put (1,  "5");
        put (2,  "6");
        put (3,  "7");
        put (4,  "9");
        put (5,  "A");
        put (6,  "B");
        put (7,  "C");
        put (8,  "D");
        put (9,  "E");
        put (10, "F");
    }};

    // Contstructor
    public LensMemoryNameQuery() {
        super();
    }

    @Override
    protected String getBody() {
        // Slot 3 gives the prefix NCGS7 and the request QVX:NCGS7. A slot outside 1 to 10 makes
        // the map return null, and concatenation puts the text null into the prefix.
        expectedPrefix = basePrefix + memoryCodes.get(memoryNumber);
        return "QVX:" + expectedPrefix;
    }

    @Override
    protected boolean validatePayload(String payload) {
        try {
            // A payload that is too short throws and is rejected by the catch, and so is one that
            // ends right after the prefix.
            String beginString = payload.substring(0, expectedPrefix.length());
            if (!expectedPrefix.equals(beginString)) {
                return false;
            }

            // Skip the prefix and the separator that follows it
            memoryName = payload.substring(expectedPrefix.length() + 1);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Getter
    public String getMemoryName() {
        return memoryName;
    }

    // Setter
    public void setMemoryNumber(int num) {
        memoryNumber = num;
    }
}
