/*
 * Sends a LensNsiCommand, which gets no setting beyond the password flag. The model's lens home
 * position config entry is the status parameter that ControlOperation checks.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensNsiCommand;

public class LensConfigHomePositionOperation extends ControlOperation {
    public LensConfigHomePositionOperation(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensConfigHomePosition());
    }

    @Override
    protected CommState createCommandForValue1() {
        // The command is typed as CommState because no setter specific to LensNsiCommand is
        // called.
        CommState command = new LensNsiCommand();
        command.setPasswordRequired(false);
        return command;
    }
}
