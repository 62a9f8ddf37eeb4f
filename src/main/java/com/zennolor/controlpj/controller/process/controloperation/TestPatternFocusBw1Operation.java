/*
 * Requests the first black-and-white focus test pattern. The model's getTestPatternFocusPatternBW1
 * setting goes to the superclass, and createCommandForValue1 builds a TestPatternCommand fixed to
 * FOCUS_PATTERN_BW1 without a password.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternMode;

public class TestPatternFocusBw1Operation extends ControlOperation {

	public TestPatternFocusBw1Operation(ProjectorInfo projectorInfo) {
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getTestPatternFocusPatternBW1());
	}

	@Override
	protected CommState createCommandForValue1() {
		TestPatternCommand cmd = new TestPatternCommand();
		// The mode is fixed, so each call returns a new command configured the same way.
		cmd.setTestPatternMode(TestPatternMode.FOCUS_PATTERN_BW1);
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
