/*
 * Selects test pattern mode WHITE_ALL with one TestPatternCommand, using the model's matching
 * white-all entry as the status parameter that ControlOperation checks.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternMode;

public class TestPatternWhiteAllOperation extends ControlOperation {
    public TestPatternWhiteAllOperation(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getTestPatternWhiteAll());
    }

    @Override
    protected CommState createCommandForValue1() {
        TestPatternCommand command = new TestPatternCommand();
        // This mode must correspond to the getTestPatternWhiteAll entry passed to the constructor
        // so that the status check judges this pattern.
        command.setTestPatternMode(TestPatternMode.WHITE_ALL);
        command.setPasswordRequired(false);
        return command;
    }
}
