/*
 * Offers two commands for the model's lens-shift-up entry. Value 1 sends a LensAdjustment3Command
 * in FINE_ADJUSTMENT_1_PLUS mode, and value 2 sends a LensShiftUpCommand. Both are sent without a
 * password.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensAdjustment3Command;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensAdjustmentMode;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensShiftUpCommand;

/**
 *
 * 投写画像の上下を操作するクラス
 */
public class LensShiftUpOperation extends ControlOperation
{
    /**
     * コンストラクタ。
     * @param projector
     */
    public LensShiftUpOperation( ProjectorInfo projector )
    {
        super(
                projector.getModelInfo().getSessionCommand(),
                projector.getModelInfo().getLensShiftUp());
    }

    /**
     * コマンドを作成して返す。
     */
    @Override
    protected CommState createCommandForValue1()
    {
        // The fine adjustment mode is fixed to the plus direction, so this path only ever moves
        // one way.
        LensAdjustment3Command command = new LensAdjustment3Command() ;
        command.setMode(LensAdjustmentMode.FINE_ADJUSTMENT_1_PLUS);
        command.setPasswordRequired( false );
        return command;
    }

    /**
     * コマンドを作成して返す。
     */
    @Override
    protected CommState createCommandForValue2()
    {
        // Held as a plain CommState since no mode or value has to be set for this command.
        CommState command = new LensShiftUpCommand();
        command.setPasswordRequired(false);
        return command;
    }
}
