/*
 * Selects test pattern mode FOCUS_PATTERN_BW2 with one TestPatternCommand, using the model's
 * matching test pattern entry as the status parameter. The TestPattern operations differ only in
 * their mode and their status entry.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternMode;

public class TestPatternFocusPatternBW2Operation extends ControlOperation {
    public TestPatternFocusPatternBW2Operation(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getTestPatternFocusPatternBW2());
    }

    @Override
    protected CommState createCommandForValue1() {
        TestPatternCommand command = new TestPatternCommand();
        // This mode must correspond to the getTestPatternFocusPatternBW2 entry passed to the
        // constructor so that the status check judges this pattern.
        command.setTestPatternMode(TestPatternMode.FOCUS_PATTERN_BW2);
        command.setPasswordRequired(false);
        return command;
    }
}
