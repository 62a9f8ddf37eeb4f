/*
 * Opens the on-screen menu through one of two commands: an OsdMenuCommand for value 1 and an
 * Rc3BCommand for value 2. Both are built fresh per call and marked as not needing a password.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.OsdMenuCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.Rc3BCommand;

public class MenuMenuOperation extends ControlOperation {

	public MenuMenuOperation(ProjectorInfo projectorInfo) {
		// The superclass receives the model's session command and its menu setting, both from
		// getModelInfo().
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getMenuMenu());
	}

	@Override
	protected CommState createCommandForValue1() {
		CommState cmd = new OsdMenuCommand();
		cmd.setPasswordRequired(false);

		return cmd;
	}

	@Override
	protected CommState createCommandForValue2() {
		CommState cmd = new Rc3BCommand();
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
