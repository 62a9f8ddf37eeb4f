/*
 * Shows the all-black test pattern on one projector. The model's session command and black-all
 * test pattern entry go to ControlOperation. The value-1 override then builds a new
 * TestPatternCommand with mode BLACK_ALL and the password flag cleared.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternMode;

/**
 * 全面黒のテストパターン表示を実施するプロセッサです。
 * 
 */
public class TestPatternBlackAllOperation extends ControlOperation {

    /**
     * TestPatternBlackAllOperation オブジェクトを作成します。<br>
     * 
     * @param projectorInfo 対象のプロジェクターの情報
     */
    public TestPatternBlackAllOperation(ProjectorInfo projectorInfo) 
    {
        // A null projectorInfo or model info makes this constructor throw NullPointerException, so
        // the operation is never built without both model entries.
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getTestPatternBlackAll());
    }

    /**
     * 値が１の場合のコマンド
     * 
     * @return テストパターン表示のコマンド
     */
    @Override
    protected CommState createCommandForValue1()
    {
        TestPatternCommand command = new TestPatternCommand();
        command.setTestPatternMode(TestPatternMode.BLACK_ALL);
        command.setPasswordRequired(false);
        return command;
    }

}
