/*
 * Reads the intake temperature into ProjectorInfo through the StatusQuery cycle. A
 * password-flagged QtmCommand is prepared only when the model's intake-temperature parameter is
 * valid and equals 1. applyResult nulls the previous temperature, then stores the command's
 * fraction once checkResult accepts the response.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.QtmCommand;

public class IntakeTempQuery extends StatusQuery {
    /**
     * Constructor
     */
    public IntakeTempQuery(ProjectorInfo projectorInfo) {
        super(
                projectorInfo.getModelInfo().getSessionCommand(),
                projectorInfo.getModelInfo().getStatusIntakeTemp()
        );
    }

    /**
     * Remove prior information
     */
    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        projectorInfo.setIntakeTemperature(null);
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected CommState createCommandForValue1() {
        CommState command = new QtmCommand();
        command.setPasswordRequired(true);
        return command;
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState command) {
        // Only the fraction from the QtmCommand is kept as the temperature.
        projectorInfo.setIntakeTemperature(((QtmCommand) command).getFraction());
        return true;
    }
}
