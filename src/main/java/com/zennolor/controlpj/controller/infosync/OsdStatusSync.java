/*
 * Keeps the OSD status in ProjectorInfo in step with the projector: the base gets the model's
 * session command and OSD status query, a mandatory OSD status command reads the reply, and
 * applyValue1 copies its status.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.OsdStatus;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.OsdStatusCommand;

public class OsdStatusSync extends StatusQuery {

    public OsdStatusSync(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getStatusOsd());
    }

    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        // Reset to the UNKNOWN constant rather than null.
        projectorInfo.setOsdStatus(OsdStatus.UNKNOWN);
    }

    @Override
    protected CommState createCommandForValue1() {
        OsdStatusCommand osdStatusCommand = new OsdStatusCommand();
        osdStatusCommand.setMandatory(true);
        return osdStatusCommand;
    }

    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState commState) {
        OsdStatusCommand osdStatusCommand = (OsdStatusCommand)commState;
        // Stored with no check, and true is returned for every reply.
        projectorInfo.setOsdStatus(osdStatusCommand.getStatus());
        return true;
    }
}
