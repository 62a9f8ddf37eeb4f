/*
 * Reads the name of one lens memory into the matching slot of the ProjectorInfo lens memory list
 * through the StatusQuery cycle. The memory number fixed at construction is sent in a
 * LensMemoryNameQuery command, built only when the model's memory-name parameter is valid and
 * equals 1. The slot's name is nulled before a checked response supplies the new one.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensMemoryNameQuery;

public class LensMemoryNameQuery2 extends StatusQuery {
    /**
     * Memory number to be changed
     */
    private int memoryIndex = 0;

    /**
     * Constructor
     */
    public LensMemoryNameQuery2(ProjectorInfo projectorInfo, int index) {
        super(
                projectorInfo.getModelInfo().getSessionCommand(),
                projectorInfo.getModelInfo().getLensMemoryGetName()
        );

        memoryIndex = index;
    }

    /**
     * Remove prior information
     */
    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        if (projectorInfo.getLensMemoryInfoList() != null) {
            projectorInfo.getLensMemoryInfoList().getSlot(memoryIndex - 1).setName(null);
        }
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected CommState createCommandForValue1() {
        LensMemoryNameQuery command = new LensMemoryNameQuery();
        command.setMemoryNumber(memoryIndex);
        // No password is required for this read.
        command.setPasswordRequired(false);
        return command;
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState command) {
        LensMemoryNameQuery lensMemoryNameQuery = (LensMemoryNameQuery) command;
        // With no lens memory list the fetched name is discarded, but true is still returned.
        if (projectorInfo.getLensMemoryInfoList() != null) {
            projectorInfo.getLensMemoryInfoList().getSlot(
                    memoryIndex - 1).setName(lensMemoryNameQuery.getMemoryName());
        }
        return true;
    }
}
