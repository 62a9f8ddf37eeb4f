/*
 * Sets the lens vertical shift position by wrapping the given integer in a LensNsi8Command, sent
 * without a password, for the model's set-shift-vertical entry.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensNsi8Command;

/**
 *
 * レンズの縦方向位置を設定するクラス
 */
public class LensPositionSetShiftVerticalOperation extends ControlOperation
{
    /**
     * Passed to the command unchanged; no range check is made here, so limits are left to the
     * command or the projector.
     */
    private int position = 0;

    /**
     * コンストラクタ。
     * @param projector
     */
    public LensPositionSetShiftVerticalOperation( ProjectorInfo projector, int position )
    {
        super(
                projector.getModelInfo().getSessionCommand(),
                projector.getModelInfo().getLensPositionSetShiftVertical());
        this.position = position;
    }

    /**
     * コマンドを作成して返す。
     */
    @Override
    protected CommState createCommandForValue1()
    {
        // A new command per call, so every request carries the position given at construction.
        LensNsi8Command command = new LensNsi8Command() ;
        command.setValue(position);
        command.setPasswordRequired(false);
        return command;
    }
}
