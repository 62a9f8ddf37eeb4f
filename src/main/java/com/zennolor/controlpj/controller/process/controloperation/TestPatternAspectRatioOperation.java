/*
 * Shows the aspect-ratio test pattern on one projector. ControlOperation receives the model's
 * session command and aspect-ratio test pattern entry, and the value-1 override returns a new
 * TestPatternCommand in ASPECT_RATIO mode. The black-all, black-window and circle operations
 * differ from this one only in those two choices.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternCommand;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.TestPatternMode;

/**
 * アスペクト比のテストパターン表示を実施するプロセッサです。
 * 
 */
public class TestPatternAspectRatioOperation extends ControlOperation {

    /**
     * TestPatternAspectRatioOperation オブジェクトを作成します。<br>
     * 
     * @param projectorInfo 対象のプロジェクターの情報
     */
    public TestPatternAspectRatioOperation(ProjectorInfo projectorInfo) 
    {
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getTestPatternAspectRatio());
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
        // The mode is the only pattern-specific setting on the command.
        command.setTestPatternMode(TestPatternMode.ASPECT_RATIO);
        command.setPasswordRequired(false);
        return command;
    }

}
