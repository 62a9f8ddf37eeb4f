/*
 * Shows the circle test pattern on one projector. The constructor hands ControlOperation the
 * model's session command and circle test pattern entry. The value-1 override returns a new
 * TestPatternCommand set to CIRCLE_PATTERN with the password flag cleared.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternMode;

/**
 * 円のテストパターン表示を実施するプロセッサです。
 * 
 */
public class TestPatternCircleOperation extends ControlOperation {

    /**
     * TestPatternCircleOperation オブジェクトを作成します。<br>
     * 
     * @param projectorInfo 対象のプロジェクターの情報
     */
    public TestPatternCircleOperation(ProjectorInfo projectorInfo) 
    {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getTestPatternCircle());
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
        command.setTestPatternMode(TestPatternMode.CIRCLE_PATTERN);
        // Every operation in this package clears the password flag the same way, so any change to
        // password handling has to be made in each class.
        command.setPasswordRequired(false);
        return command;
    }

}
