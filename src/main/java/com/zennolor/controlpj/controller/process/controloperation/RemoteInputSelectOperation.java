/*
 * Selects a projector input by slot index. The constructor captures the model name, the index and
 * the model's remote PJLink value. createCommandForValue1 then turns the model name and index into
 * a command parameter through ModelInfoManager before building an InputSelectCommand.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.controller.ModelInfoManager;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ctrlcommand.InputSelectCommand;

public class RemoteInputSelectOperation extends ControlOperation {
	/**
	 * These initial values are always overwritten by the constructor.
	 */
	private String modelName = "";
	private int index = 0;
	private int pjlinkValue = 0;

	public RemoteInputSelectOperation(ProjectorInfo projectorInfo, int index) {
		super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getRemoteInputSelectWindow());
		this.modelName = projectorInfo.getModelName();
		this.index = index;
		this.pjlinkValue = projectorInfo.getModelInfo().getRemotePJLink().getValue();
	}

	@Override
	protected CommState createCommandForValue1() {
		// The parameter is looked up at command-build time from the stored model name and index,
		// not from projectorInfo again.
		String cmdParameter = ModelInfoManager.getInstance().getInputSelectCommandParameter(this.modelName, this.index);
		// For a parameter of "0", the method returns null and no command is built.
		if (cmdParameter.equals("0")) {
			return null;
		}

		InputSelectCommand cmd = new InputSelectCommand();
		// The PJLink value captured at construction is passed along with the looked-up parameter.
		cmd.setInputSelection(cmdParameter, this.pjlinkValue);
		cmd.setPasswordRequired(false);

		return cmd;
	}

}
