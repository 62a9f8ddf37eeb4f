/*
 * Shows the cyan cross hatch test pattern by sending a TestPatternCommand, without a password, for
 * the model's matching test pattern entry; only value 1 is given a command here.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternMode;

/**
 * テストパターン関連の操作を行うクラス
 */
public class TestPatternCrossHatchCyanOperation extends ControlOperation
{
    /**
     * コンストラクタ。
     * @param projector
     */
    public TestPatternCrossHatchCyanOperation( ProjectorInfo projector )
    {
        // The model entry passed up is the one for the cyan cross hatch pattern.
        super(
                projector.getModelInfo().getSessionCommand(),
                projector.getModelInfo().getTestPatternClossHatchCyan()
        );
    }

    /**
     * コマンドを作成して返す。
     */
    @Override
    protected CommState createCommandForValue1()
    {
        // The mode is fixed, so each call builds an identical new command.
        TestPatternCommand command = new TestPatternCommand() ;
        command.setTestPatternMode( TestPatternMode.CLOSS_HATCH_CYAN);
        command.setPasswordRequired(false);
        return command;
    }

}
