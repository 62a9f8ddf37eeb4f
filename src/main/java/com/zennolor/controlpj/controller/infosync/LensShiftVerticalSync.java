/*
 * Mirrors the horizontal case for the vertical lens shift: the base receives the model's session
 * command and vertical-shift query, a mandatory value-8 command carries the reply, and applyValue1
 * writes its value into the lens-position record.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensShiftValue8Command;

public class LensShiftVerticalSync extends StatusQuery {

    public LensShiftVerticalSync(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensPositionGetShiftVertical());
    }

    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        if (projectorInfo.getLensPositionInfo() != null) {
            projectorInfo.getLensPositionInfo().setVerticalShift(null);
        }
    }

    @Override
    protected CommState createCommandForValue1() {
        LensShiftValue8Command lensShiftValue8Command = new LensShiftValue8Command();
        lensShiftValue8Command.setMandatory(true);
        return lensShiftValue8Command;
    }

    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState commState) {
        LensShiftValue8Command lensShiftValue8Command = (LensShiftValue8Command)commState;
        // A missing lens-position record makes this a no-op, yet true is still returned, as it is
        // for every reply here.
        if (projectorInfo.getLensPositionInfo() != null) {
            projectorInfo.getLensPositionInfo().setVerticalShift(lensShiftValue8Command.getValue());
        }
        return true;
    }
}
