/*
 * Starts and stops a leftward lens shift on one projector. ControlOperation receives the model's
 * session command and lens shift left entry. The value-1 override returns a lens adjustment at the
 * minus fine step, and the value-2 override returns the command its doc names as the stop for the
 * left adjustment.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensAdjustmentCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensAdjustmentMode;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensShiftLeftCommand;

/**
 * 左方向シフト操作を実施するプロセッサです。
 * 
 */
public class LensShiftLeftOperation extends ControlOperation{

    /**
     * LensShiftLeftOperation オブジェクトを作成します。<br>
     * 
     * @param projectorInfo 対象のプロジェクターの情報
     */
    public LensShiftLeftOperation(ProjectorInfo projectorInfo) 
    {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensShiftLeft());
    }

    /**
     *  値が１の場合のコマンド
     * 
     * @return レンズ調整コマンド
     */
    @Override
    protected CommState createCommandForValue1()
    {
        LensAdjustmentCommand command = new LensAdjustmentCommand();
        // The MINUS fine step is what makes this leftward, since the right operation builds the
        // same command class with PLUS.
        command.setAdjustmentMode(LensAdjustmentMode.FINE_ADJUSTMENT_1_MINUS);
        command.setPasswordRequired(false);
        return command;
    }

    /**
     *  値が２の場合のコマンド
     * 
     * @return レンズ左調整ストップコマンド
     */
    @Override
    protected CommState createCommandForValue2()
    {
        // No mode is set here; the command class alone selects the action.
        LensShiftLeftCommand command = new LensShiftLeftCommand();
        command.setPasswordRequired(false);
        return command;
    }

}
