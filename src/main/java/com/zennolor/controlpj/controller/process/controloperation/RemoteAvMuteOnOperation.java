/*
 * Turns audio and video mute on through a PJLink AvMuteCommand, built for the model's remote AV
 * mute on entry and sent without a password.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ctrlcommand.AvMuteCommand;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.ctrlcommand.AvMuteMode;

/**
 *
 * AVミュートを開始するクラス
 */
public class RemoteAvMuteOnOperation extends ControlOperation
{
    /**
     * コンストラクタ。
     * @param projector
     */
    public RemoteAvMuteOnOperation( ProjectorInfo projector ) {
        super(
                projector.getModelInfo().getSessionCommand(),
                projector.getModelInfo().getRemoteAvMuteOn());
    }

    /**
     * コマンドを作成して返す。
     */
    @Override
    protected CommState createCommandForValue1() {
        // A new command per call, with the mode fixed to AUDIO_VIDEO_MUTE_ON so this operation can
        // only mute.
        AvMuteCommand command = new AvMuteCommand();
        command.setAvMuteMode( AvMuteMode.AUDIO_VIDEO_MUTE_ON );
        command.setPasswordRequired( false );
        return command;
    }
}
