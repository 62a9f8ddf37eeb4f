/*
 * Reads which lens memories are registered and writes a status to every slot of the ProjectorInfo
 * lens memory list. A LensShiftStatusCommand is sent only when the model's register parameter is
 * valid and equals 1, and its bit string is read one character per slot.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.LensMemoryRegisterStatus;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensShiftStatusCommand;

public class LensMemoryRegisterQuery extends StatusQuery {
    /**
     * Constructor
     */
    public LensMemoryRegisterQuery(ProjectorInfo projectorInfo) {
        super(
                projectorInfo.getModelInfo().getSessionCommand(),
                projectorInfo.getModelInfo().getLensMemoryGetRegister()
        );
    }

    /**
     * Remove prior information
     */
    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        if (projectorInfo.getLensMemoryInfoList() != null) {
            for (int i = 0; i < projectorInfo.getLensMemoryInfoList().getSlotCount(); i++) {
                // Before the response is known, each slot is set to UNREGISTERED when the
                // parameter is valid or UNKNOWN when it is not, so a failed read leaves that
                // baseline.
                projectorInfo.getLensMemoryInfoList().getSlot(i).setRegisterStatus(
                        statusParam.valid() ? LensMemoryRegisterStatus.UNREGISTERED : LensMemoryRegisterStatus.UNKNOWN);
            }
        }
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected CommState createCommandForValue1() {
        CommState command = new LensShiftStatusCommand();
        command.setPasswordRequired(false);
        return command;
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState command) {
        String bits = ((LensShiftStatusCommand) command).getBits();
        if (projectorInfo.getLensMemoryInfoList() != null) {
            // The bit string must have one character per slot; for example, four slots with three
            // bits fail here and keep the baseline statuses.
            if (bits.length() != projectorInfo.getLensMemoryInfoList().getSlotCount()) {
                return false; // Number of data changed
            }

            for (int i = 0; i < projectorInfo.getLensMemoryInfoList().getSlotCount(); i++) {
                // When reached from applyResult the parameter is valid, so character i sets slot
                // i: '1' gives ALREADY and any other character UNREGISTERED, making bits "101"
                // mark slots 0 and 2 ALREADY and slot 1 UNREGISTERED.
                projectorInfo.getLensMemoryInfoList().getSlot(i).setRegisterStatus(statusParam.valid() ?
                        ("1".equals(String.valueOf(bits.charAt(i))) ? LensMemoryRegisterStatus.ALREADY : LensMemoryRegisterStatus.UNREGISTERED) : LensMemoryRegisterStatus.UNKNOWN);
            }
        }
        return true;
    }
}
