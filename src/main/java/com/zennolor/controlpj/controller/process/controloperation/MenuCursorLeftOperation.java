/*
 * Gives the cursor-left menu operation two alternative commands: an OclCommand for value 1 and an
 * RcCCommand for value 2. Each is created new on every call with the password flag cleared.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.OclCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.RcCCommand;

public class MenuCursorLeftOperation extends ControlOperation {

	public MenuCursorLeftOperation(ProjectorInfo projectorInfo) {
		// ControlOperation receives the model's session command and its cursor-left setting, both
		// taken from getModelInfo().
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getMenuCursorLeft());
	}

	@Override
	protected CommState createCommandForValue1() {
		CommState cmd = new OclCommand();
		cmd.setPasswordRequired(false);

		return cmd;
	}

	@Override
	protected CommState createCommandForValue2() {
		CommState cmd = new RcCCommand();
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
