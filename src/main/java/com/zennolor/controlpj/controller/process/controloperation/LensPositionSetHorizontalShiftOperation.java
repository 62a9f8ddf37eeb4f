/*
 * Sets the lens horizontal shift to a given value on one projector. The constructor passes the
 * model's session command and horizontal shift entry to ControlOperation and stores the shift. The
 * value-1 override puts that shift into a new LensNsi7Command.
 */
package com.zennolor.controlpj.controller.process.controloperation;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensNsi7Command;

/**
 * 横シフト位置設定を実施するプロセッサです。
 * 
 */
public class LensPositionSetHorizontalShiftOperation extends ControlOperation {
    /** 横シフト */
    private int horizontalShift;

    /**
     * LensPositionSetHorizontalShiftOperation オブジェクトを作成します。<br>
     * 
     * @param projectorInfo 対象のプロジェクターの情報
     * @param horizontalShift 横シフト値
     */
    public LensPositionSetHorizontalShiftOperation(ProjectorInfo projectorInfo,
            int horizontalShift) 
    {
        // getModelInfo() is called twice here, so projectorInfo and its model info must be
        // non-null, or the constructor throws NullPointerException before the shift is stored.
        super(projectorInfo.getModelInfo().getSessionCommand(), projectorInfo.getModelInfo().getLensPositionSetShiftHorizontal());
        this.horizontalShift = horizontalShift;
    }

    /**
     * 値が１の場合のコマンド
     * 
     * @return  横シフト位置設定のコマンド
     */
    @Override
    protected CommState createCommandForValue1()
    {
        LensNsi7Command command = new LensNsi7Command();
        command.setValue(this.horizontalShift);
        command.setPasswordRequired(false);
        return command;
    }

}
