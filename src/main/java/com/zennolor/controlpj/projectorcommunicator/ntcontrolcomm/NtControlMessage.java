/*
 * Adds NTCONTROL reply handling on top of CommState: processReply rejects null or short replies,
 * then passes the rest to the subclass's checkReply, whose result becomes replyValid.
 * extractPayload gives subclasses the reply body with the two-byte header and trailing CR removed.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm;

import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;

import java.util.ArrayList;
import java.util.List;

/**
 * NTCONTROLのメッセージを表す抽象クラスです。
 * 領域：プロジェクタとのNTCONTROL通信
 */
public abstract class NtControlMessage extends CommState {
    private final int minReplyLength = 3; //返信長さの下限値
    protected NtControlCommunicationMode mode; //セッションモードかノーマルモードかの選択

    public NtControlMessage(int bufferSize) {
        super(bufferSize);
        mode = NtControlCommunicationMode.NORMAL;
    }

    //コマンドを構築する
    //戻り値：生成されたコマンド
    public abstract String buildRequest();

    //通信モードを設定する。
    public void setMode(NtControlCommunicationMode mode)
    {
        this.mode = mode;
    }

    //返信の先頭部分をチェックする抽象メソッド
    protected abstract boolean checkReply(byte[] reply);

    //返信のペイロードを取り出す（先頭2バイトを除き、CRの手前まで）
    protected byte[] extractPayload(byte[] reply)
    {
        List<Byte> bytes = new ArrayList<Byte>();
        // Starts at index 2 to skip the header and stops at the first CR; with no CR it copies to
        // the end, so "00OCD\r" yields "OCD".
        for (int i=2; i<reply.length; i++) {
            //CR（0x0D) になったら終了
            if (0x0D == reply[i]) {
                break;
            }
            bytes.add(reply[i]);
        }
        int size = bytes.size();
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = bytes.get(i);
        }
        return data;
    }

    //返信を判定する
    //引数：プロジェクタからの返信
    //戻り値：判定結果
    public boolean processReply(byte[] reply){
        // Replies under three bytes, null included, clear both flags and fail without reaching
        // checkReply, so subclasses may read bytes 0 and 1 freely.
        if (reply == null || reply.length < minReplyLength) {
            replyValid = false;
            replyError = false;
            return false;
        }
        replyValid = checkReply(reply);
        return replyValid;
    }
}
