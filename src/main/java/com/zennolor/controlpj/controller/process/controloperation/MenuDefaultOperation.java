/*
 * Ties the model's menu-default setting to two commands that take no parameters. Both builders
 * ignore instance state and create a new object on each call, so results can be used
 * independently.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.Rc72Command;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.OstCommand;

/**
 * Menu default operation. Value 1 builds an OstCommand and value 2 builds a
 * Rc72Command, both without a password.
 */
public class MenuDefaultOperation extends ControlOperation {

	public MenuDefaultOperation(ProjectorInfo projectorInfo) {
		// The session command and the menu-default value are taken from the projector's model info
		// at construction.
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getMenuDefault());
	}

	@Override
	protected CommState createCommandForValue1() {
		CommState cmd = new OstCommand();
		// The password flag is cleared before returning, so callers receive a command that is
		// ready to send.
		cmd.setPasswordRequired(false);

		return cmd;
	}

	@Override
	protected CommState createCommandForValue2() {
		CommState cmd = new Rc72Command();
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
