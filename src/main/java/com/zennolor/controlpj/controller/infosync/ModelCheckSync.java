/*
 * Sends the model's status-model query with a mandatory power-info command but keeps nothing from
 * the reply: clearInfo is empty and applyValue1 returns true without touching ProjectorInfo.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.PowerInfoCommand;

public class ModelCheckSync extends StatusQuery {

    public ModelCheckSync(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getStatusModel());
    }

    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
    }

    @Override
    protected CommState createCommandForValue1() {
        PowerInfoCommand powerInfoCommand = new PowerInfoCommand();
        powerInfoCommand.setMandatory(true);
        return powerInfoCommand;
    }

    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState commState) {
        // Nothing is read from the reply; true is returned whatever it holds.
        return true;
    }
}
