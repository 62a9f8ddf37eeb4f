/*
 * Keeps the horizontal lens shift held in ProjectorInfo in step with the projector, as a
 * StatusQuery subclass: the constructor passes the model's session command and its
 * horizontal-shift query to the base, one mandatory command object reads the reply, and
 * applyValue1 stores its value.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensShiftValue7Command;

public class LensShiftHorizontalSync extends StatusQuery {

    public LensShiftHorizontalSync(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensPositionGetShiftHorizontal());
    }

    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        // Clearing and applying both go through the lens-position record and do nothing when it is
        // null, so no record is created here.
        if (projectorInfo.getLensPositionInfo() != null) {
            projectorInfo.getLensPositionInfo().setHorizontalShift(null);
        }
    }

    @Override
    protected CommState createCommandForValue1() {
        LensShiftValue7Command lensShiftValue7Command = new LensShiftValue7Command();
        lensShiftValue7Command.setMandatory(true);
        return lensShiftValue7Command;
    }

    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState commState) {
        LensShiftValue7Command lensShiftValue7Command = (LensShiftValue7Command)commState;
        if (projectorInfo.getLensPositionInfo() != null) {
            projectorInfo.getLensPositionInfo().setHorizontalShift(lensShiftValue7Command.getValue());
        }
        return true;
    }
}
