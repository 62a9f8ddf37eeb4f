/*
 * Turns one projector on. The constructor passes the model's session command and remote power-on
 * entry to ControlOperation. The value-1 override returns a new pjlinkcomm power command set to
 * ON, and no other value case is overridden here.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ctrlcommand.PowerCommand;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ctrlcommand.PowerMode;

/**
 * プロジェクターの電源ON操作を実施するプロセッサです。
 * 
 */
public class PowerOnOperation extends ControlOperation {

    /**
     * PowerOnOperation オブジェクトを作成します。<br>
     * 
     * @param projectorInfo 対象のプロジェクターの情報
     */
    public PowerOnOperation(ProjectorInfo projectorInfo) 
    {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getRemotePowerOn());
    }

    /**
     * 値が１の場合
     * 
     * @return 電源コマンド
     */
    @Override
    protected CommState createCommandForValue1()
    {
        PowerCommand command = new PowerCommand();
        // The same PowerCommand class also serves power-off, so ON is the only setting that makes
        // this a power-on request.
        command.setPowerMode(PowerMode.ON);
        command.setPasswordRequired(false);
        return command;
    }
}
