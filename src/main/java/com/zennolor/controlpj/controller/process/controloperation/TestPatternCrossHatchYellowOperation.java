/*
 * Requests the yellow cross-hatch test pattern. The model's getTestPatternClossHatchYellow setting
 * is handed to the superclass, and createCommandForValue1 builds a TestPatternCommand with
 * CLOSS_HATCH_YELLOW and no password.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternMode;

public class TestPatternCrossHatchYellowOperation extends ControlOperation {

	public TestPatternCrossHatchYellowOperation(ProjectorInfo projectorInfo) {
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getTestPatternClossHatchYellow());
	}

	@Override
	protected CommState createCommandForValue1() {
		TestPatternCommand cmd = new TestPatternCommand();
		// This is a constant mode, so the command does not depend on any instance state.
		cmd.setTestPatternMode(TestPatternMode.CLOSS_HATCH_YELLOW);
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
