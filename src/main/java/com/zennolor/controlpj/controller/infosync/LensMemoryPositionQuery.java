/*
 * Reads the stored lens position of one memory into its slot in the ProjectorInfo lens memory list
 * through the StatusQuery cycle. A LensPositionMemoryCommand carrying the memory number is
 * prepared only when the model's memory-position parameter is valid and equals 1. The slot's four
 * position fields are nulled first and refilled from the command's four values after checkResult
 * passes.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.LensMemorySlot;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensPositionMemoryCommand;

public class LensMemoryPositionQuery extends StatusQuery {
    /**
     * Memory number to be changed
     */
    private int memoryIndex = 0;

    /**
     * Constructor
     */
    public LensMemoryPositionQuery(ProjectorInfo projectorInfo, int index) {
        super(
                projectorInfo.getModelInfo().getSessionCommand(),
                projectorInfo.getModelInfo().getLensMemoryGetPosition()
        );

        memoryIndex = index;
    }

    /**
     * Remove prior information
     */
    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        if (projectorInfo.getLensMemoryInfoList() != null) {
            // All four position fields are nulled, so a failed or unsupported read leaves no
            // values from an earlier run.
            LensMemorySlot lensMemorySlot = projectorInfo.getLensMemoryInfoList().getSlot(memoryIndex - 1);
            lensMemorySlot.setHorizontalShift(null);
            lensMemorySlot.setVerticalShift(null);
            lensMemorySlot.setFocus(null);
            lensMemorySlot.setZoom(null);
        }
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected CommState createCommandForValue1() {
        LensPositionMemoryCommand command = new LensPositionMemoryCommand();
        // The command receives the one-based number as is; only slot lookups subtract one.
        command.setPosition(memoryIndex);
        command.setPasswordRequired(false);
        return command;
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState command) {
        LensPositionMemoryCommand lensPositionMemoryCommand = (LensPositionMemoryCommand) command;
        if (projectorInfo.getLensMemoryInfoList() != null) {
            LensMemorySlot lensMemorySlot = projectorInfo.getLensMemoryInfoList().getSlot(memoryIndex - 1);
            // The command's values 1 to 4 map in order to horizontal shift, vertical shift, focus
            // and zoom.
            lensMemorySlot.setHorizontalShift(lensPositionMemoryCommand.getValue1());
            lensMemorySlot.setVerticalShift(lensPositionMemoryCommand.getValue2());
            lensMemorySlot.setFocus(lensPositionMemoryCommand.getValue3());
            lensMemorySlot.setZoom(lensPositionMemoryCommand.getValue4());
        }
        return true;
    }
}
