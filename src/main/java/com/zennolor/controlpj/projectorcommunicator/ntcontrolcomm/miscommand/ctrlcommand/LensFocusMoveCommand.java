/*
 * Sends the LFEI1 body built when setFocusMode is called; for example NEAR gives
 * "VXX:LFEI1=+00100". Before that call the body is empty, and the FAR default is never written
 * into it.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.ExactMatchRequest;

/**
 * レンズフォーカスを移動端へ動かすコマンドです。
 * 領域：プロジェクタとのNTCONTROL通信
 */
public class LensFocusMoveCommand extends ExactMatchRequest {

    //コンストラクタ
    public LensFocusMoveCommand() {

    }

    //コマンド文字列のペイロード
    private String commandText = "";
    private LensFocusMoveEndMode focusMode = LensFocusMoveEndMode.FAR;
    //コマンド自身の固有部分
    @Override
    protected String getBody()
    {
       return commandText;
    }

    public void setFocusMode(LensFocusMoveEndMode focusMode) {
        this.focusMode = focusMode;
        commandText = String.format("VXX:LFEI1=+%s",focusMode.getString());
    }
}
