/*
 * Gives the cursor-right menu operation two alternative commands: an OcrCommand for value 1 and an
 * RcDCommand for value 2. Each is created new on every call without a password requirement.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.OcrCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.RcDCommand;

public class MenuCursorRightOperation extends ControlOperation {

	public MenuCursorRightOperation(ProjectorInfo projectorInfo) {
		// The superclass gets the model's session command and its cursor-right setting, read once
		// when the operation is constructed.
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getMenuCursorRight());
	}

	@Override
	protected CommState createCommandForValue1() {
		CommState cmd = new OcrCommand();
		cmd.setPasswordRequired(false);

		return cmd;
	}

	@Override
	protected CommState createCommandForValue2() {
		CommState cmd = new RcDCommand();
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
