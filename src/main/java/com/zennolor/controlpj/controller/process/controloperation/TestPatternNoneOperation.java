/*
 * Selects test pattern mode NONE with one TestPatternCommand, using the model's test-pattern-none
 * entry as the status parameter that ControlOperation checks.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternMode;

public class TestPatternNoneOperation extends ControlOperation {
    public TestPatternNoneOperation(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getTestPatternNone());
    }

    @Override
    protected CommState createCommandForValue1() {
        TestPatternCommand command = new TestPatternCommand();
        // NONE is still sent as an explicit mode; the command is built the same way as for the
        // visible patterns.
        command.setTestPatternMode(TestPatternMode.NONE);
        command.setPasswordRequired(false);
        return command;
    }
}
