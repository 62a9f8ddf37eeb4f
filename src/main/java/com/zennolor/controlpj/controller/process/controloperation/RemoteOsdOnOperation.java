/*
 * Switches OSD on with one OsdCommand in mode ON, checked against the model's remote OSD on entry.
 * RemoteOsdOffOperation differs only in its mode and its status entry.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.OsdCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.OsdMode;

public class RemoteOsdOnOperation extends ControlOperation {
    public RemoteOsdOnOperation(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getRemoteOsdOn());
    }

    @Override
    protected CommState createCommandForValue1() {
        OsdCommand command = new OsdCommand();
        // ON must match the getRemoteOsdOn entry passed to the constructor, or the status check
        // would judge a different setting.
        command.setMode(OsdMode.ON);
        command.setPasswordRequired(false);
        return command;
    }
}
