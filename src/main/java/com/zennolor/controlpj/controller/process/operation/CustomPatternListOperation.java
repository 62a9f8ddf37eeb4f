/*
 * Checks one custom test pattern slot, chosen by setPatternIndex before run, by sending a query
 * built from that index. When the reply marks the slot, a localized default name goes into the
 * matching public field. If the model supports pattern names, a nested name query is then sent
 * from inside the reply handler and overwrites that field with the reported name. Only the field
 * for the current index is written, so a caller wanting all three names runs the operation once
 * per index; earlier names stay in the same instance. The outer send result becomes resultId.
 */
package com.zennolor.controlpj.controller.process.operation;

import android.util.Log;

import com.zennolor.controlpj.MyApplication;
import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

import java.util.ArrayList;
import java.util.Arrays;

public class CustomPatternListOperation extends OperationBase {
    /**
     * Each stays null until a run for its slot sees the slot marked in the reply.
     */
    public String custom1Name, custom2Name, custom3Name;    // custom 1, 2, 3 names obtained when this operation ends
    /**
     * Read once from the model info at construction and used for every later run.
     */
    private final boolean hasCustomPatternName;
    /**
     * Only values 1 to 3 write a name. Other values still send queries but store nothing; the
     * default 0 builds a body ending in "=00".
     */
    private int patternIndex;

    public CustomPatternListOperation(ProjectorInfo pi) {
        super(pi);

        hasCustomPatternName = pi.getModelInfo().getCustompatternGetName().valid();
    }

    @Override
    protected void execute() {
        // Anonymous subclass so the reply handler can write this operation's fields and call
        // sendCommands on the same projector.
        MatchingQuery customPatternCheck = new MatchingQuery() {
            @Override
            protected String getBody() {
                // The index follows a literal "0", so patternIndex 2 gives body "QVX:TPES1=02",
                // and the expected reply prefix below becomes "TPES1=02:".
                return "QVX:TPES1=0" + patternIndex;
            }

            @Override
            protected boolean validatePayload(final String response) {
                Log.v("GetCustomListOp", "#onSetResponse: " + response);
                final String expected = "TPES1=0" + patternIndex + ":";

                boolean result = false;
                // The reply must begin with the expected prefix; anything else returns false and
                // writes nothing.
                if (0 != response.indexOf(expected)) {
                    return result;
                }

                try {
                    ArrayList<CommState> cmds = new ArrayList<CommState>(3);

                    // Reads the character four places past the prefix; for prefix "TPES1=02:" (9
                    // characters) that is index 13. A shorter reply throws
                    // StringIndexOutOfBoundsException, which the catch below logs, leaving result
                    // false.
                    if ('1' == response.charAt(expected.length() + 4)) {
                        switch (patternIndex) {
                            case 1:
                                custom1Name = MyApplication.getInstance().getString(R.string.custom_pattern_dialog_custom1);
                                break;
                            case 2:
                                custom2Name = MyApplication.getInstance().getString(R.string.custom_pattern_dialog_custom2);
                                break;
                            case 3:
                                custom3Name = MyApplication.getInstance().getString(R.string.custom_pattern_dialog_custom3);
                                break;
                        }
                        // get custom pattern name
                        if (hasCustomPatternName) {
                            // This subclass writes the name into this operation's field rather
                            // than only into its own patternName.
                            cmds.add(new CustomPatternNameQuery(patternIndex) {
                                @Override
                                protected boolean validatePayload(String response) {
                                    boolean ret = super.validatePayload(response);
                                    if (ret) {
                                        switch (patternIndex) {
                                            case 1:
                                                // The name is everything after the prefix and its
                                                // colon, so reply "TPNS1=01:ABC" gives "ABC".
                                                custom1Name = response.substring(commandPrefix.length() + 1);
                                                break;
                                            case 2:
                                                custom2Name = response.substring(commandPrefix.length() + 1);
                                                break;
                                            case 3:
                                                custom3Name = response.substring(commandPrefix.length() + 1);
                                                break;
                                        }
                                    }
                                    // Returns true even when the base check fails, so a reply
                                    // without the prefix keeps the default name set earlier.
                                    return true;
                                }
                            });
                        }
                    }

                    // With no nested query (slot not marked, or names unsupported) the reply is
                    // accepted as is; otherwise acceptance follows the nested send's result.
                    if (cmds.size() > 0) {
                        result = (ErrorId.Success == sendCommands(projectorInfo, cmds));
                    } else {
                        return true;
                    }
                } catch (Exception e) {
                    AppLogger.getInstance().log("response of QVX:CPSS1 format error: " + response, LogLevel.ERROR);
                }
                return result;
            }

        };
        customPatternCheck.setPasswordRequired(false);

        // The outer query is sent in a batch of one; the nested send, if any, happens during this
        // call.
        resultId = sendCommands(projectorInfo, new ArrayList<>(Arrays.asList(customPatternCheck)));
        Log.v("GetCustomListOp", "#onSetResponse end: " + resultId);


    }

    /**
     * Must be called before run, since both query bodies read the index when they are built.
     */
    public void setPatternIndex(int customPatternIndex) {
        this.patternIndex = customPatternIndex;
    }

    /**
     * Single-slot name query. It accepts only replies starting with the prefix plus a colon and
     * keeps the text after them in patternName.
     */
    static class CustomPatternNameQuery extends MatchingQuery {
        final String commandPrefix;
        String patternName;
        CustomPatternNameQuery(int patternIndex) {
            setPasswordRequired(false);
            // Index 3 gives prefix "TPNS1=03"; getBody prepends "QVX:".
            commandPrefix = "TPNS1=0" + patternIndex;
        }

        @Override
        protected String getBody() {
            return "QVX:" + commandPrefix;
        }

        @Override
        protected boolean validatePayload(final String formatPayload) {
            Log.v("AGetCustomPatternName", "#onSetResponse: " + formatPayload);
            if (0 != formatPayload.indexOf(commandPrefix + ":")) {
                return false;
            }
            patternName = formatPayload.substring(commandPrefix.length() + 1);
            return true;
        }
    }
}
