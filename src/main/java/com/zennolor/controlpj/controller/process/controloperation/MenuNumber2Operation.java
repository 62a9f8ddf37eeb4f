/*
 * Sends digit 2 as a menu number, through MenuNumberCommand for value 1 or
 * MenuNumberAlternateCommand for value 2. Each is a new object per call with the password flag
 * cleared.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.MenuNumberCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.MenuNumberAlternateCommand;

public class MenuNumber2Operation extends ControlOperation {

	public MenuNumber2Operation(ProjectorInfo projectorInfo) {
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getMenuNumber2());
	}

	@Override
	protected CommState createCommandForValue1() {
		MenuNumberCommand cmd = new MenuNumberCommand();
		// The same digit, 2, is set here and in createCommandForValue2, so only the command class
		// varies between the two.
		cmd.setValue(2);
		cmd.setPasswordRequired(false);

		return cmd;
	}

	@Override
	protected CommState createCommandForValue2() {
		MenuNumberAlternateCommand cmd = new MenuNumberAlternateCommand();
		cmd.setValue(2);
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
