/*
 * Makes a StatusQuery act as a control step. It clears nothing from the projector record and
 * reports success from the built command and the status parameter.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.controller.infosync.StatusQuery;
import com.zennolor.controlpj.data.modelinformation.ModelParameterInfo;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class ControlOperation extends StatusQuery {
    public ControlOperation(ModelParameterInfo commandParam, ModelParameterInfo statusParam) {
        super(commandParam, statusParam);
    }

    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {

    }

    @Override
    public boolean applyResult(ProjectorInfo projectorInfo) {
        clearInfo(projectorInfo);
        // With no command built there is nothing to check, so the step counts as succeeded.
        if (this.command == null) {
            return true;
        }
        // The && short-circuits, so checkResult runs only when the status parameter is valid.
        return this.statusParam.valid() && checkResult(this.command);
    }
}
