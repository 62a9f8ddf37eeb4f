/*
 * Reads the input voltage into ProjectorInfo through the StatusQuery cycle. A password-flagged
 * command is prepared only when the model's input-voltage parameter is valid and equals 1.
 * applyResult nulls the voltage first and stores the command's value only after the response
 * passes checkResult.
 */
package com.zennolor.controlpj.controller.infosync;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.MonitorOutputIndexCommand;

public class InputVoltageQuery extends StatusQuery {
    /**
     * Constructor
     */
    public InputVoltageQuery(ProjectorInfo projectorInfo) {
        super(
                projectorInfo.getModelInfo().getSessionCommand(),
                projectorInfo.getModelInfo().getStatusInputVol()
        );
    }

    /**
     * Remove prior information
     */
    @Override
    protected void clearInfo(ProjectorInfo projectorInfo) {
        // Null marks the voltage unknown; it stays null when the parameter is not 1 or the
        // response fails.
        projectorInfo.setInputVoltage(null);
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected CommState createCommandForValue1() {
        // The voltage is read with a MonitorOutputIndexCommand, whose getValue result becomes the
        // stored voltage.
        CommState command = new MonitorOutputIndexCommand();
        command.setPasswordRequired(true);
        return command;
    }

    /**
     * @see StatusQuery
     */
    @Override
    protected boolean applyValue1(ProjectorInfo projectorInfo, CommState command) {
        projectorInfo.setInputVoltage(((MonitorOutputIndexCommand) command).getValue());
        return true;
    }
}
