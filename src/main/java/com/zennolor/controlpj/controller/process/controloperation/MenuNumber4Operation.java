/*
 * Selects menu number 4 through one of two command classes, MenuNumberCommand or
 * MenuNumberAlternateCommand. Both carry the value 4 and no password, and the model's
 * getMenuNumber4 entry is the status parameter that ControlOperation checks.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.MenuNumberAlternateCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.MenuNumberCommand;

public class MenuNumber4Operation extends ControlOperation {
    public MenuNumber4Operation(ProjectorInfo projectorInfo) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getMenuNumber4());
    }

    @Override
    protected CommState createCommandForValue1() {
        MenuNumberCommand command = new MenuNumberCommand();
        // This literal must agree with the getMenuNumber4 entry chosen in the constructor and with
        // the value in the alternate command.
        command.setValue(4);
        command.setPasswordRequired(false);
        return command;
    }

    @Override
    protected CommState createCommandForValue2() {
        MenuNumberAlternateCommand command = new MenuNumberAlternateCommand();
        // The alternate form repeats the same value, so either factory targets menu number 4.
        command.setValue(4);
        command.setPasswordRequired(false);
        return command;
    }
}
