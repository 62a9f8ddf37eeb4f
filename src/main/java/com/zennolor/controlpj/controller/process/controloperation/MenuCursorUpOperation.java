/*
 * Maps the model's cursor-up setting onto two parameterless commands. Neither builder reads any
 * state of the operation, so each call returns a new, separately configured object.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.Rc5ACommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.OcuCommand;

/**
 * Menu cursor-up operation. Value 1 builds an OcuCommand and value 2 builds a
 * Rc5ACommand, both without a password.
 */
public class MenuCursorUpOperation extends ControlOperation {

	public MenuCursorUpOperation(ProjectorInfo projectorInfo) {
		// The session command and the cursor-up value both come from getModelInfo() and are read
		// once at construction.
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getMenuCursorUp());
	}

	@Override
	protected CommState createCommandForValue1() {
		CommState cmd = new OcuCommand();
		// The password flag is set on the new object before it is returned, so every command
		// handed back already carries it.
		cmd.setPasswordRequired(false);

		return cmd;
	}

	@Override
	protected CommState createCommandForValue2() {
		CommState cmd = new Rc5ACommand();
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
