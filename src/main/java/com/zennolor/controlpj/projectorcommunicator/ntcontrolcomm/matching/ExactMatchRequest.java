/*
 * Judges a reply successful only when its payload equals the getBody text exactly, case and length
 * included; validatePayload adds no further check, so body "OST" matches only payload "OST".
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.NtControlRequest;

//パース処理をせず応答文字列とコマンド文字列を完全一致で判定するコマンド
public abstract class ExactMatchRequest extends NtControlRequest {
    //返信を判定する
    //引数：プロジェクタからのコマンド応答の文字列
    //戻り値：判定結果を返す。
    @Override
    protected boolean matchesReply(String reply){
        boolean replyOK = false;
        //文字列が一致していれば正常判定
        String instruct = getBody();
        if (reply.equals(instruct)) {
            replyOK = true;
        }
        return replyOK;
    }

    //コマンドごとの固有部分を判定する
    //引数：固有部分の文字列
    //戻り値：判定結果を返す。
    @Override
    protected boolean validatePayload(String payload){
        //上位の文字列一致チェック終了のため常にtrue
        return true;
    }
}
