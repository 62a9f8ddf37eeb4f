/*
 * Selects test pattern mode FOCUS_PATTERN with one TestPatternCommand, using the model's matching
 * test pattern entry as the status parameter. This is the sibling of the BW2 variant and differs
 * from it only in mode and entry.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternMode;

public class TestPatternFocusPatternOperation extends ControlOperation {
    public TestPatternFocusPatternOperation(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getTestPatternFocusPattern());
    }

    @Override
    protected CommState createCommandForValue1() {
        TestPatternCommand command = new TestPatternCommand();
        // This mode must correspond to the getTestPatternFocusPattern entry passed to the
        // constructor so that the status check judges this pattern.
        command.setTestPatternMode(TestPatternMode.FOCUS_PATTERN);
        command.setPasswordRequired(false);
        return command;
    }
}
