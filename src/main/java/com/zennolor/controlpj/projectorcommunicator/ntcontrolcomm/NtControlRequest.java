/*
 * Frames a command body into an NTCONTROL request and judges the reply in three steps: a header
 * check against the current mode, error screening through ErrorCodeFilter, then the subclass's
 * matchesReply followed by validatePayload. buildRequest and checkReply both read mode, so mode
 * should stay the same between building a request and checking its reply.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm;

import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.network.ErrorCodeFilter;

public abstract class NtControlRequest extends NtControlMessage {

    private final byte normalPrefix = 0x30; //ノーマルモードの1番目の文字を表す（00）
    private final byte sessionPrefix = 0x32; //セッションモードの1番目の文字を表す（20）
    private final byte reserved = 0x30; //予約語を表す

    public NtControlRequest() {
        super(1024);
    }

    @Override
    public String buildRequest(){
        String body = getBody();
        //ログを出力する
        AppLogger.getInstance().logElapsed(String.format(",,,,%s", body));
        // Example: body "OCD" gives "00OCD\r" in normal mode and "20OCD\r" in session mode.
        if (NtControlCommunicationMode.NORMAL == mode) {
            return String.format("00%s\r", body); //ヘッダー「00」を追加
        } else {
            //セッションモードの場合はヘッダー「20」を追加
            return String.format("20%s\r", body);
        }
    }

    //コマンドごとの固有部分を返す
    protected abstract String getBody();
    protected abstract boolean matchesReply(String reply);
    //コマンドごとの固有部分を判定する
    //引数：固有部分の文字列
    //戻り値：判定結果を返す。
    protected abstract boolean validatePayload(String payload);

    @Override
    protected boolean checkReply(byte[] reply) {
        //ヘッダーが正しいかを判定する
        boolean headerOK = false;
        //セッションモードのときはヘッダーが「20」となる
        if (NtControlCommunicationMode.NORMAL == mode) {
            // 0x30 and 0x32 are ASCII '0' and '2', so a normal reply must start with "00" and a
            // session reply with "20".
            headerOK = normalPrefix == reply[0] && normalPrefix == reply[1];
        } else {
            headerOK = sessionPrefix == reply[0] && normalPrefix == reply[1];
        }

        if (!headerOK) {
            replyError = false;
            return false;
        }

        //詳細情報を取得する
        byte[] payload = extractPayload(reply);
        //{ check ERRcode }
        //パース前のコマンド応答の本体部をチェックしERRコードが返信されていないかチェックする。
        String bodyAll = new String(payload);
        // When the filter rejects the payload, replyError is set, so callers can tell an error
        // reply from one that merely fails to match.
        if (!ErrorCodeFilter.isReportable(bodyAll)) {
            //エラー応答と判定
            replyError = true;
            return false;
        } else {
            replyError = false;
        }

        boolean matched = matchesReply(bodyAll);
        if (matched) {
            matched = validatePayload(bodyAll);
        }
        return matched;
        }

}
