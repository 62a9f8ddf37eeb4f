/*
 * Sets the lens zoom position by wrapping the given integer in a LensNsiACommand, sent without a
 * password, for the model's set-zoom entry.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensNsiACommand;

/**
 *
 * レンズのズーム位置を設定するクラス
 */
public class LensPositionSetZoomOperation extends ControlOperation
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
    public LensPositionSetZoomOperation( ProjectorInfo projector, int position )
    {
        super(
                projector.getModelInfo().getSessionCommand(),
                projector.getModelInfo().getLensPositionSetZoom());
        this.position = position;
    }

    /**
     * コマンドを作成して返す。
     */
    @Override
    protected CommState createCommandForValue1()
    {
        // A new command per call, so every request carries the position given at construction.
        LensNsiACommand command = new LensNsiACommand() ;
        command.setValue(position);
        command.setPasswordRequired(false);
        return command;
    }
}
