/*
 * Tracks the zoom motor status in ProjectorInfo: the base gets the model's session command and
 * zoom-motor query, a non-mandatory info command reads the reply, and applyValue1 stores its
 * status enum.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensZoomMotorInfoCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensZoomMotorStatus;

public class LensZoomMotorSync extends StatusQuery {

    public LensZoomMotorSync(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensPositionZoomMotor());
    }

    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        // Cleared to the UNKNOWN constant, not null.
        projectorInfo.setLensZoomMotorState(LensZoomMotorStatus.UNKNOWN);
    }

    @Override
    protected CommState createCommandForValue1() {
        LensZoomMotorInfoCommand lensZoomMotorCommand = new LensZoomMotorInfoCommand();
        // Marked non-mandatory, unlike the lens shift and zoom position syncs beside it.
        lensZoomMotorCommand.setMandatory(false);
        return lensZoomMotorCommand;
    }

    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState commState) {
        LensZoomMotorInfoCommand lensZoomMotorCommand = (LensZoomMotorInfoCommand)commState;
        // The status is stored as returned, with no check, and true is returned for every reply.
        projectorInfo.setLensZoomMotorState(lensZoomMotorCommand.getStatus());
        return true;
    }
}
