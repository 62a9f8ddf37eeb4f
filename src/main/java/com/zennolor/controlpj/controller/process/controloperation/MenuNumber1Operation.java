/*
 * Sends digit 1 as a menu number, using MenuNumberCommand for value 1 or
 * MenuNumberAlternateCommand for value 2. Both carry the same digit and are built new on each call
 * without a password.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.MenuNumberCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.MenuNumberAlternateCommand;

public class MenuNumber1Operation extends ControlOperation {

	public MenuNumber1Operation(ProjectorInfo projectorInfo) {
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getMenuNumber1());
	}

	@Override
	protected CommState createCommandForValue1() {
		MenuNumberCommand cmd = new MenuNumberCommand();
		// Both builders pass 1 to setValue, so value 1 and value 2 differ only in the command
		// class, never in the digit.
		cmd.setValue(1);
		cmd.setPasswordRequired(false);

		return cmd;
	}

	@Override
	protected CommState createCommandForValue2() {
		MenuNumberAlternateCommand cmd = new MenuNumberAlternateCommand();
		cmd.setValue(1);
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
