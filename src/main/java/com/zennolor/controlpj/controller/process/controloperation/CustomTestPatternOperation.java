/*
 * Sends a test-pattern command whose mode is chosen once, in the constructor, from the control id.
 * createCommandForValue1 only reads that stored mode, so every command built by one instance
 * carries the same pattern.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternMode;

public class CustomTestPatternOperation extends ControlOperation {
	private TestPatternMode testPatternMode;

	public CustomTestPatternOperation(ProjectorInfo projectorInfo, ProjectorControlId controlId) {
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().setCustompattern());
		// Set before the switch so that the early return in the default branch still leaves a
		// defined mode instead of null.
		testPatternMode = TestPatternMode.NONE;

		TestPatternMode tempMode = TestPatternMode.NONE;
		// For example, TestPatternCustom2 gives CUSTOM2_PATTERN. Any other id returns early, the
		// mode stays NONE, and NONE is then sent as the pattern.
		switch (controlId) {
		case TestPatternCustom1:
			tempMode = TestPatternMode.CUSTOM1_PATTERN;
			break;
		case TestPatternCustom2:
			tempMode = TestPatternMode.CUSTOM2_PATTERN;
			break;
		case TestPatternCustom3:
			tempMode = TestPatternMode.CUSTOM3_PATTERN;
			break;
		default:
			return;
		}

		this.testPatternMode = tempMode;
	}

	@Override
	protected CommState createCommandForValue1() {
		TestPatternCommand cmd = new TestPatternCommand();
		cmd.setTestPatternMode(testPatternMode);
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
