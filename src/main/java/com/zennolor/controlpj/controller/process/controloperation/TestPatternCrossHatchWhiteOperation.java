/*
 * Requests the white cross-hatch test pattern. The model's getTestPatternClossHatchWhite value
 * goes to the superclass, and createCommandForValue1 builds a TestPatternCommand set to
 * CLOSS_HATCH_WHITE without a password.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternMode;

public class TestPatternCrossHatchWhiteOperation extends ControlOperation {

	public TestPatternCrossHatchWhiteOperation(ProjectorInfo projectorInfo) {
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getTestPatternClossHatchWhite());
	}

	@Override
	protected CommState createCommandForValue1() {
		TestPatternCommand cmd = new TestPatternCommand();
		// The mode is the only setting that differs from the red and yellow cross-hatch
		// operations.
		cmd.setTestPatternMode(TestPatternMode.CLOSS_HATCH_WHITE);
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
