/*
 * Turns one projector off. ControlOperation gets the model's session command and remote power-off
 * entry. The value-1 override returns a power command from the pjlinkcomm package with mode OFF,
 * built fresh on each call.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ctrlcommand.PowerCommand;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ctrlcommand.PowerMode;

/**
 * プロジェクターの電源OFF操作を実施するプロセッサです。
 * 
 */
public class PowerOffOperation extends ControlOperation {

    /**
     * PowerOffOperation オブジェクトを作成します。<br>
     * 
     * @param projectorInfo 対象のプロジェクターの情報
     */
    public PowerOffOperation(ProjectorInfo projectorInfo) 
    {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getRemotePowerOff());
    }

    /**
     * 値が１の場合のコマンド
     * 
     * @return 電源コマンド
     */
    @Override
    protected CommState createCommandForValue1()
    {
        PowerCommand command = new PowerCommand();
        // Only this mode separates the request from PowerOnOperation, which builds the same
        // command class with ON.
        command.setPowerMode(PowerMode.OFF);
        command.setPasswordRequired(false);
        return command;
    }

}
