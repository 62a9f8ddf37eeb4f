/*
 * Keeps the power state in ProjectorInfo in step with the projector through a mandatory
 * power-status command, handing the base the model's session command and its power status query;
 * applyValue1 copies the reported status.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.PowerStatus;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.PowerStatusCommand;

public class PowerStateSync extends StatusQuery
{
    public PowerStateSync(final ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getStatusPower());
    }
    
    @Override
    protected void clearInfo(final ProjectorInfo projectorInfo) {
        // Cleared to PowerStatus.UNKNOWN, so the field is reset to a constant rather than null.
        projectorInfo.setPowerState(PowerStatus.UNKNOWN);
    }
    
    @Override
    protected CommState createCommandForValue1() {
        final PowerStatusCommand command = new PowerStatusCommand();
        command.setMandatory(true);
        return command;
    }
    
    @Override
    protected boolean applyValue1(final ProjectorInfo projectorInfo, final CommState commState) {
        final PowerStatusCommand command = (PowerStatusCommand)commState;
        // No validation; true is returned whatever status the command holds.
        projectorInfo.setPowerState(command.getPowerStatus());
        return true;
    }
}
