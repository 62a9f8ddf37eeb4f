/*
 * Gives its request subclasses a reply check that accepts every reply string, so any answer that
 * reaches matchesReply counts as a match.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.NtControlRequest;

public abstract class MatchingQuery extends NtControlRequest{


    //返信を判定する
    //引数：プロジェクタからのコマンド応答の文字列
    //戻り値：判定結果を返す。
    @Override
    protected boolean matchesReply(String reply){
        return true; //エラー判定以外の応答なら何でもいいので常にtrue
    }

}
