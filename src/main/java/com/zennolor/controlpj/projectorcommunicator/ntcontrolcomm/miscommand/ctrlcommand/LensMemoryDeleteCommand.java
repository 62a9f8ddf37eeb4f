/*
 * Builds the VXX:LNMI3 body for the memory slot given to setPosition; the slot is numbered from
 * one but sent counted from zero.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

//「VXX:LNMI3」のレンズ位置制御コマンドです。
//領域：プロジェクタとのNTCONTROL通信
public class LensMemoryDeleteCommand extends ExactMatchRequest {

    public void setPosition(int position) {
        this.position = position;
    }

    private int position = 0;

    //コマンド自身の固有部分
    @Override
    protected String getBody()
    {
        //コマンド文字列のペイロード
        String command = String.format("VXX:LNMI3=+%s",String.format("%05d",this.position-1));
        // For example, position 3 gives VXX:LNMI3=+00002.
        return command;
    }
}
