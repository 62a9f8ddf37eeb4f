/*
 * Saves the current lens position into a memory slot on one projector, mirroring the load
 * operation. ControlOperation gets the model's session command and lens memory save entry, and the
 * value-1 override builds a LensNmi2Command for the stored slot number.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensNmi2Command;

/**
 * レンズメモリー保存操作を実施します。
 * 
 */
public class LensMemorySaveOperation extends ControlOperation{
    /** メモリ位置 */
    private int memoryNumber;
    
    /**
     * LensMemorySaveOperation オブジェクトを作成します。<br>
     * 
     * @param projectorInfo 対象のプロジェクターの情報
     * @param memoryNumber メモリ位置
     */
    public LensMemorySaveOperation(ProjectorInfo projectorInfo, int memoryNumber) {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensMemorySave());
        this.memoryNumber = memoryNumber;
    }

    /**
     *  値が１の場合のコマンド
     * 
     * @return レンズメモリーセーブコマンド
     */
    @Override
    protected CommState createCommandForValue1()
    {
        LensNmi2Command command = new LensNmi2Command();
        command.setPosition(memoryNumber);
        // Each call returns a new command object, so repeated sends never reuse one instance.
        command.setPasswordRequired(false);
        return command;
    }
}
