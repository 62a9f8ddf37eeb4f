/*
 * Reads the per-lamp status list, replacing both halves of the StatusQuery cycle. The model's
 * light-source-count parameter, from 1 to 4, decides whether a LampStatusCommand is sent, and the
 * same number must equal the count of LampInfo entries returned. The lamp list is nulled at the
 * start of applyResult, so any failure leaves it null.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.LampInfo;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.LampStatusCommand;

public class LampListQuery extends StatusQuery {
    /**
     * Constructor
     */
    public LampListQuery(ProjectorInfo projectorInfo) {
        super(
                projectorInfo.getModelInfo().getSessionCommand(),
                projectorInfo.getModelInfo().getStatusLightSourceNum()
        );
    }

    /**
     * Remove prior information
     */
    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        projectorInfo.setLampList(null);
    }

    /**
     * @see StatusQuery
     */
    @Override
    public CommState prepareCommand() {
        // Resetting command first keeps a command from an earlier call from being applied when
        // this call finds the parameter invalid.
        command = null;
        if (!statusParam.valid()) {
            return command;
        }

        // Values 1 to 4 all share one command type, and the base class's session-mode step is
        // skipped here.
        if (1 == statusParam.getValue() || 2 == statusParam.getValue() ||
                3 == statusParam.getValue() || 4 == statusParam.getValue()) {
            command = new LampStatusCommand();
        }
        return command;
    }

    /**
     * @see StatusQuery
     */
    @Override
    public boolean applyResult(ProjectorInfo projectorInfo) {
        clearInfo(projectorInfo);

        if (command == null) {
            return true; // No error if not supported
        }

        if (!statusParam.valid() || !checkResult(command)) {
            return false; // Internal error or affirmation failure
        }

        if (1 != statusParam.getValue() && 2 != statusParam.getValue() &&
                3 != statusParam.getValue() && 4 != statusParam.getValue()) {
            return false;
        }

        LampInfo[] lamps = ((LampStatusCommand) command).getLamps();
        if (lamps == null) {
            return false;
        }
        // For example, a parameter of 2 with three LampInfo entries returned fails here, leaving
        // the lamp list null.
        if (lamps.length != statusParam.getValue()) {
            return false; // Number of data changed
        }

        projectorInfo.setLampList(lamps);
        return true;
    }
}
