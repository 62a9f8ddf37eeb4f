/*
 * Requests the vertical color-bar test pattern. The model's matching setting is passed to the
 * superclass, and createCommandForValue1 builds a TestPatternCommand fixed to COLOR_BAR_VERTICAL
 * without a password.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternMode;

public class TestPatternColorBarVerticalOperation extends ControlOperation {

	public TestPatternColorBarVerticalOperation(ProjectorInfo projectorInfo) {
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getTestPatternColorBarVertical());
	}

	@Override
	protected CommState createCommandForValue1() {
		TestPatternCommand cmd = new TestPatternCommand();
		// This mode constant is the only thing separating the command from the one
		// TestPatternColorBarHorizontalOperation builds.
		cmd.setTestPatternMode(TestPatternMode.COLOR_BAR_VERTICAL);
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
