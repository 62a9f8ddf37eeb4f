/*
 * Reads the projector's main version into ProjectorInfo using two mandatory service-status
 * commands set to the same mode. The mode comes from the model's main-version status entry, which
 * is also the query handed to the base; both apply hooks store the command's result unchanged.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.ServiceStatusCommand;

public class MainVersionSync extends StatusQuery {

    // Mode value taken from the model's main-version status command
    private int mainVersion = 0;

    public MainVersionSync(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getStatusMainVer());

        // Copied once here, so later changes to the model entry's value do not reach commands
        // built afterwards.
        mainVersion = projectorInfo.getModelInfo().getStatusMainVer().getValue();
    }

    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        projectorInfo.setMainVersion(null);
    }

    @Override
    protected CommState createCommandForValue1() {
        ServiceStatusCommand svctagCommand = new ServiceStatusCommand();
        svctagCommand.setMode(mainVersion);
        svctagCommand.setMandatory(true);
        return svctagCommand;
    }

    @Override
    protected CommState createCommandForValue2() {
        ServiceStatusCommand svctagCommand = new ServiceStatusCommand();
        svctagCommand.setMode(mainVersion);
        svctagCommand.setMandatory(true);
        return svctagCommand;
    }

    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState commState) {
        projectorInfo.setMainVersion(((ServiceStatusCommand)commState).getResult());
        return true;
    }

    @Override
    protected boolean applyValue2(ProjectorInfo projectorInfo, CommState commState) {
        // Slot 2 writes the same field as slot 1, so whichever reply is applied last decides the
        // stored version.
        projectorInfo.setMainVersion(((ServiceStatusCommand) commState).getResult());
        return true;
    }
}
