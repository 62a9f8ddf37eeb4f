/*
 * Shows the black-window test pattern on one projector. ControlOperation receives the model's
 * session command and black-window test pattern entry, and the value-1 override returns a new
 * TestPatternCommand in BLACK_WINDOW mode. It has the same shape as the other test pattern
 * operations and differs only in the model entry and the mode.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternMode;

/**
 * 四角だけ黒のテストパターン表示を実施するプロセッサです。
 * 
 */
public class TestPatternBlackWindowOperation extends ControlOperation {

    /**
     * TestPatternBlackWindowOperation オブジェクトを作成します。<br>
     * 
     * @param projectorInfo 対象のプロジェクターの情報
     */
    public TestPatternBlackWindowOperation(ProjectorInfo projectorInfo) 
    {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getTestPatternBlackWindow());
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
        // BLACK_WINDOW is the only line that sets this command apart from the black-all one.
        command.setTestPatternMode(TestPatternMode.BLACK_WINDOW);
        command.setPasswordRequired(false);
        return command;
    }

}
