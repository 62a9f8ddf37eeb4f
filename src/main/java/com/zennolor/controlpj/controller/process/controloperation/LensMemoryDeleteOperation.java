/*
 * Deletes one lens memory slot chosen at construction. The index reaches the command unchanged,
 * and the model's lens memory delete entry is the status parameter.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensMemoryDeleteCommand;

public class LensMemoryDeleteOperation extends ControlOperation {
    /**
     * Whatever int the caller gives, for example 3, is exactly what setPosition receives; this
     * class does not adjust it.
     */
    private int memoryIndex;

    public LensMemoryDeleteOperation(ProjectorInfo projectorInfo, int index) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensMemoryDelete());
        this.memoryIndex = index;
    }

    @Override
    protected CommState createCommandForValue1() {
        LensMemoryDeleteCommand command = new LensMemoryDeleteCommand();
        // The position is read from the field on each call, so every command built carries the
        // same slot.
        command.setPosition(memoryIndex);
        command.setPasswordRequired(false);
        return command;
    }
}
