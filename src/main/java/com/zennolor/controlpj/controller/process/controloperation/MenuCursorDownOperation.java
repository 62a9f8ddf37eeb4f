/*
 * Gives the cursor-down menu operation two alternative commands: an OcdCommand for value 1 and an
 * RcBCommand for value 2. Each is built fresh on every call with no password required.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.OcdCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.RcBCommand;

public class MenuCursorDownOperation extends ControlOperation {

	public MenuCursorDownOperation(ProjectorInfo projectorInfo) {
		// The operation-specific value handed to ControlOperation is the model's cursor-down
		// setting, alongside its session command.
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getMenuCursorDown());
	}

	@Override
	protected CommState createCommandForValue1() {
		CommState cmd = new OcdCommand();
		cmd.setPasswordRequired(false);

		return cmd;
	}

	@Override
	protected CommState createCommandForValue2() {
		CommState cmd = new RcBCommand();
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
