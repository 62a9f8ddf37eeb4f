/*
 * Keeps the projector name in ProjectorInfo in step with the projector: the base receives the
 * model's session command and name query, a mandatory name command reads the reply, and
 * applyValue1 copies the name across.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.ProjectorNameCommand;

public class ProjectorNameSync extends StatusQuery {

    public ProjectorNameSync(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getStatusPjName());
    }

    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        // Cleared to null, whereas the model name sync clears to an empty string.
        projectorInfo.setProjectorName(null);
    }

    @Override
    protected CommState createCommandForValue1() {
        ProjectorNameCommand projectorNameCommand = new ProjectorNameCommand();
        projectorNameCommand.setMandatory(true);
        return projectorNameCommand;
    }

    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState commState) {
        ProjectorNameCommand projectorNameCommand = (ProjectorNameCommand)commState;
        // Stored unchanged; true is returned for every reply.
        projectorInfo.setProjectorName(projectorNameCommand.getProjectorName());
        return true;
    }
}
