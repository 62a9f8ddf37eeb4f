/*
 * Keeps the selected input in ProjectorInfo in step with the projector: the base gets the model's
 * session command and selected-input query, a mandatory query command reads the reply, and
 * applyValue1 copies the reported input.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.SelectedInputQuery;

public class SelectedInputSync extends StatusQuery {

    public SelectedInputSync(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getStatusSelectedInput());
    }

    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        // Cleared to null, so no input is recorded until a reply is applied.
        projectorInfo.setSelectedInput(null);
    }

    @Override
    protected CommState createCommandForValue1() {
        SelectedInputQuery selectedInputQuery = new SelectedInputQuery();
        selectedInputQuery.setMandatory(true);
        return selectedInputQuery;
    }

    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState commState) {
        SelectedInputQuery selectedInputQuery = (SelectedInputQuery)commState;
        // Copied without checks, and true is returned for every reply.
        projectorInfo.setSelectedInput(selectedInputQuery.getSelectedInput());
        return true;
    }
}
