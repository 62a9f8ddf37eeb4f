/*
 * Recalls a stored lens position on one projector. The constructor hands the model's session
 * command and lens memory load entry to ControlOperation and keeps the slot number. The value-1
 * override wraps that number in a new LensNmi1Command.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensNmi1Command;

/**
 * レンズメモリーロード操作を実施するプロセッサです。
 * 
 */
public class LensMemoryLoadOperation  extends ControlOperation{
    /** メモリ位置 */
    private int memoryNumber;

    /**
     * LensMemoryLoadOperation オブジェクトを作成します。<br>
     * 
     * @param projectorInfo 対象のプロジェクターの情報
     * @param memoryNumber メモリ位置
     */
    public LensMemoryLoadOperation(ProjectorInfo projectorInfo, int memoryNumber) 
    {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensMemoryLoad());
        this.memoryNumber = memoryNumber;
    }
    

    /**
     * 値が１の場合のコマンド
     * 
     * @return レンズメモリーロードのコマンド
     */
    @Override
    protected CommState createCommandForValue1()
    {
        LensNmi1Command command = new LensNmi1Command();
        // The slot number is passed through exactly as given; nothing in this class checks its
        // range.
        command.setPosition(memoryNumber);
        command.setPasswordRequired(false);
        return command;
    }
}
