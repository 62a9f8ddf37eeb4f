/*
 * Switches OSD off with one OsdCommand in mode OFF, checked against the model's remote OSD off
 * entry. RemoteOsdOnOperation differs only in its mode and its status entry.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.OsdCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.OsdMode;

public class RemoteOsdOffOperation extends ControlOperation {
    public RemoteOsdOffOperation(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getRemoteOsdOff());
    }

    @Override
    protected CommState createCommandForValue1() {
        OsdCommand command = new OsdCommand();
        // OFF must match the getRemoteOsdOff entry passed to the constructor, or the status check
        // would judge a different setting.
        command.setMode(OsdMode.OFF);
        command.setPasswordRequired(false);
        return command;
    }
}
