/*
 * Requests the horizontal color-bar test pattern. The model's matching setting goes to the
 * superclass, and createCommandForValue1 builds a TestPatternCommand fixed to COLOR_BAR_HORIZONTAL
 * with no password.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternMode;

public class TestPatternColorBarHorizontalOperation extends ControlOperation {

	public TestPatternColorBarHorizontalOperation(ProjectorInfo projectorInfo) {
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getTestPatternColorBarHorizontal());
	}

	@Override
	protected CommState createCommandForValue1() {
		TestPatternCommand cmd = new TestPatternCommand();
		// The mode is a constant here, unlike CustomTestPatternOperation, which chooses it from a
		// control id.
		cmd.setTestPatternMode(TestPatternMode.COLOR_BAR_HORIZONTAL);
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
