/*
 * Ties the model's menu-enter setting to two parameterless commands. Each builder ignores instance
 * state and allocates a new command on every call, so no two calls share an object.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.Rc7ACommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.OenCommand;

/**
 * Menu enter operation. Value 1 builds an OenCommand and value 2 builds an Rc7ACommand,
 * both without a password.
 */
public class MenuEnterOperation extends ControlOperation {

	public MenuEnterOperation(ProjectorInfo projectorInfo) {
		// Both superclass arguments are read from getModelInfo(): the session command and the
		// menu-enter value.
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getMenuEnter());
	}

	@Override
	protected CommState createCommandForValue1() {
		CommState cmd = new OenCommand();
		// The password flag is cleared here, so the returned command needs no further setup by the
		// caller.
		cmd.setPasswordRequired(false);

		return cmd;
	}

	@Override
	protected CommState createCommandForValue2() {
		CommState cmd = new Rc7ACommand();
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
