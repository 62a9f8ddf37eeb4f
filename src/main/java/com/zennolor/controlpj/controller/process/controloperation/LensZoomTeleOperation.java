/*
 * Builds two alternative commands for a tele zoom step, each marked as not needing a password.
 * Value 1 is a fine lens adjustment in the minus direction, and value 2 is a dedicated tele-zoom
 * command.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensAdjustment5Command;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensAdjustmentMode;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensZoomTeleCommand;

public class LensZoomTeleOperation extends ControlOperation {

	public LensZoomTeleOperation(ProjectorInfo projectorInfo) {
		// Both superclass arguments come from the projector's model info: its session command and
		// its tele-zoom setting.
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensZoomTele());
	}

	@Override
	protected CommState createCommandForValue1() {
		LensAdjustment5Command cmd = new LensAdjustment5Command();
		// LensZoomWideOperation uses FINE_ADJUSTMENT_1_PLUS here, so the sign is the only
		// difference between the two value-1 commands.
		cmd.setMode(LensAdjustmentMode.FINE_ADJUSTMENT_1_MINUS);
		cmd.setPasswordRequired(false);

		return cmd;
	}

	@Override
	protected CommState createCommandForValue2() {
		CommState cmd = new LensZoomTeleCommand();
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
