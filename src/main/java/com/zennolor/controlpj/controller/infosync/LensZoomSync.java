/*
 * Keeps the zoom position in the lens-position record of ProjectorInfo in step with the projector:
 * the base receives the model's session command and zoom query, a mandatory value-A shift command
 * reads the reply, and applyValue1 stores its value.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensShiftValueACommand;

public class LensZoomSync extends StatusQuery {

    public LensZoomSync(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensPositionGetZoom());
    }

    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        // Null-guarded like the shift syncs: without a lens-position record neither clearing nor
        // applying writes anything.
        if (projectorInfo.getLensPositionInfo() != null) {
            projectorInfo.getLensPositionInfo().setZoom(null);
        }
    }

    @Override
    protected CommState createCommandForValue1() {
        LensShiftValueACommand lensShiftValueACommand = new LensShiftValueACommand();
        lensShiftValueACommand.setMandatory(true);
        return lensShiftValueACommand;
    }

    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState commState) {
        LensShiftValueACommand lensShiftValueACommand = (LensShiftValueACommand)commState;
        if (projectorInfo.getLensPositionInfo() != null) {
            projectorInfo.getLensPositionInfo().setZoom(lensShiftValueACommand.getValue());
        }
        return true;
    }
}
