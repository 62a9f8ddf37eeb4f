/*
 * Starts and stops a rightward lens shift on one projector, matching the left operation step for
 * step. ControlOperation receives the model's session command and lens shift right entry. Value 1
 * yields a plus fine-step lens adjustment, and value 2 yields the command its doc names as the
 * right-adjustment stop.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensAdjustmentCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensAdjustmentMode;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensShiftRightCommand;

/**
 * 右方向シフト操作を実施するプロセッサです。
 * 
 */
public class LensShiftRightOperation extends ControlOperation{

    /**
     * LensShiftRightOperation オブジェクトを作成します。<br>
     * 
     * @param projectorInfo 対象のプロジェクターの情報
     */
    public LensShiftRightOperation(ProjectorInfo projectorInfo) 
    {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensShiftRight());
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
        // PLUS is the only difference from the left operation's value-1 command, so swapping it
        // would reverse the direction.
        command.setAdjustmentMode(LensAdjustmentMode.FINE_ADJUSTMENT_1_PLUS);
        command.setPasswordRequired(false);
        return command;
    }

    /**
     *  値が２の場合のコマンド
     * 
     * @return レンズ右調整ストップコマンド
     */
    @Override
    protected CommState createCommandForValue2()
    {
        // As with value 1, a fresh command is built per call, and no mode is set on it.
        LensShiftRightCommand command = new LensShiftRightCommand();
        command.setPasswordRequired(false);
        return command;
    }
}
