/*
 * Fills ProjectorInfo's lens type from five reply slots, each read by its own command object:
 * slots 1, 4 and 5 use a text command and slots 2 and 3 an edge-info command, none marked
 * mandatory. Every applyValueN reads the text from its reply, checks it with the LensTypeManager
 * singleton against the model in ProjectorInfo, and stores it only when it passes, returning false
 * otherwise. The constructor hands the base the model's session command and its lens-type query.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.LensTypeManager;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensEdgeInfoCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensTextCommandPlaceholder;

public class LensTypeSync extends StatusQuery {

    public LensTypeSync(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensConfigGetType());
    }

    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        // Unlike the lens-position syncs there is no null guard here, since the lens type is a
        // direct field of ProjectorInfo.
        projectorInfo.setLensType(null);
    }

    @Override
    protected CommState createCommandForValue1() {
        LensTextCommandPlaceholder command = new LensTextCommandPlaceholder();
        // Not mandatory, unlike the single-command syncs in this package.
        command.setMandatory(false);
        return command;
    }

    @Override
    protected CommState createCommandForValue2() {
        // Slots 2 and 3 build the same edge-info command type, and their apply methods run the
        // same check on its text.
        LensEdgeInfoCommand command = new LensEdgeInfoCommand();
        command.setMandatory(false);
        return command;
    }

    @Override
    protected CommState createCommandForValue3() {
        LensEdgeInfoCommand command = new LensEdgeInfoCommand();
        command.setMandatory(false);
        return command;
    }

    @Override
    protected CommState createCommandForValue4() {
        LensTextCommandPlaceholder command = new LensTextCommandPlaceholder();
        command.setMandatory(false);
        return command;
    }

    @Override
    protected CommState createCommandForValue5() {
        LensTextCommandPlaceholder command = new LensTextCommandPlaceholder();
        command.setMandatory(false);
        return command;
    }

    // Each reply is accepted only if it is a lens type known for this model.
    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState commState) {
        String lensType = ((LensTextCommandPlaceholder)commState).getText();
        // A rejected text leaves any earlier lens type in place, because the setter is reached
        // only after the check passes.
        if (!LensTypeManager.getInstance().isValid(projectorInfo.getModelInfo(), lensType)) {
            return false;
        }
        projectorInfo.setLensType(lensType);
        return true;
    }

    @Override
    protected boolean applyValue2(ProjectorInfo projectorInfo, CommState commState) {
        String lensType = ((LensEdgeInfoCommand)commState).getText();
        if (!LensTypeManager.getInstance().isValid(projectorInfo.getModelInfo(), lensType)) {
            return false;
        }
        projectorInfo.setLensType(lensType);
        return true;
    }

    @Override
    protected boolean applyValue3(ProjectorInfo projectorInfo, CommState commState) {
        String lensType = ((LensEdgeInfoCommand)commState).getText();
        if (!LensTypeManager.getInstance().isValid(projectorInfo.getModelInfo(), lensType)) {
            return false;
        }
        projectorInfo.setLensType(lensType);
        return true;
    }

    @Override
    protected boolean applyValue4(ProjectorInfo projectorInfo, CommState commState) {
        // Same check as slot 1 for a text-command reply; an invalid value returns false before
        // anything is written.
        String lensType = ((LensTextCommandPlaceholder)commState).getText();
        if (!LensTypeManager.getInstance().isValid(projectorInfo.getModelInfo(), lensType)) {
            return false;
        }
        projectorInfo.setLensType(lensType);
        return true;
    }

    @Override
    protected boolean applyValue5(ProjectorInfo projectorInfo, CommState commState) {
        String lensType = ((LensTextCommandPlaceholder)commState).getText();
        if (!LensTypeManager.getInstance().isValid(projectorInfo.getModelInfo(), lensType)) {
            return false;
        }
        projectorInfo.setLensType(lensType);
        return true;
    }
}
