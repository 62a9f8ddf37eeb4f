/*
 * Chooses normal or session framing for NTCONTROL requests; NtControlRequest compares the constant
 * itself to pick header "00" or "20".
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm;

/**
 * NTCONTROLコマンドの通信モードを表す列挙型です。
 * 領域：プロジェクタとのNTCONTROL通信
 */
public enum NtControlCommunicationMode {
    NORMAL("0"),        //ノーマルモード
    SESSION_CONTINUATION(" 1");   //セッションモード

    private final String mText;

    private NtControlCommunicationMode(final String text) {
        this.mText = text;
    }

}
