/*
 * Picks its body from statusIndex: 1 sends "STS", 2 sends "VXX:NDSS1=0001:05", and any other
 * value, including the default 0, sends an empty body. Success needs the exact body echoed back.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

//「動作状態要求」のコマンドです。
//領域：プロジェクタとのNTCONTROL通信
public class StatusCommand extends ExactMatchRequest {

    public void setStatusIndex(int statusIndex) {
        this.statusIndex = statusIndex;
    }

    private int statusIndex = 0;

    //コマンド自身の固有部分
    @Override
    protected String getBody()
    {
        String result = "";
        if (1 == statusIndex) {
            result =  "STS";
        } else if (2 == statusIndex) {
            result = "VXX:NDSS1=0001:05";
        }
        return result;
    }
}
