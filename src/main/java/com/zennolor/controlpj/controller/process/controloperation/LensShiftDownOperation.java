package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensAdjustmentMode;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensAdjustment3Command;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensShiftDownCommand;

/**
 * 下方向シフト操作を実施するプロセッサです。
 * 
 */
public class LensShiftDownOperation extends ControlOperation {

    /**
     * LensShiftDownOperation オブジェクトを作成します。<br>
     * 
     * @param projectorInfo 対象のプロジェクターの情報
     */
    public LensShiftDownOperation(ProjectorInfo projectorInfo) 
    {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensShiftDown());
    }

    /**
     * 値が１の場合のコマンド
     * 
     * @return 下方向シフトのコマンド
     */
    @Override
    protected CommState createCommandForValue1()
    {
        // Down uses LensAdjustment3Command with the MINUS fine step. Left and right instead
        // share LensAdjustmentCommand and differ only by MINUS or PLUS.
        LensAdjustment3Command command = new LensAdjustment3Command();
        command.setMode(LensAdjustmentMode.FINE_ADJUSTMENT_1_MINUS);
        command.setPasswordRequired(false);
        return command;
    }
    
    /**
     * 値が２の場合のコマンド
     * 
     * @return 下方向シフトストップのコマンド
     */
    @Override
    protected CommState createCommandForValue2()
    {
        // Value 2 builds the down stop command, which pairs with the movement started by value 1.
        // It carries no adjustment mode.
        LensShiftDownCommand command = new LensShiftDownCommand();
        command.setPasswordRequired(false);
        return command;
    }

}
