/*
 * Builds two alternative commands for a wide zoom step, each marked as not needing a password.
 * Value 1 is a fine lens adjustment in the plus direction, and value 2 is a dedicated wide-zoom
 * command.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensAdjustment5Command;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensAdjustmentMode;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensZoomWideCommand;

public class LensZoomWideOperation extends ControlOperation {

	public LensZoomWideOperation(ProjectorInfo projectorInfo) {
		// Session command and wide-zoom setting are both read from the projector's model info when
		// the operation is created.
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensZoomWide());
	}

	@Override
	protected CommState createCommandForValue1() {
		LensAdjustment5Command cmd = new LensAdjustment5Command();
		// LensZoomTeleOperation sets FINE_ADJUSTMENT_1_MINUS at this point, so only the sign
		// separates the two value-1 commands.
		cmd.setMode(LensAdjustmentMode.FINE_ADJUSTMENT_1_PLUS);
		cmd.setPasswordRequired(false);

		return cmd;
	}

	@Override
	protected CommState createCommandForValue2() {
		CommState cmd = new LensZoomWideCommand();
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
