/*
 * Runs NTCONTROL exchanges over the socket inherited from SocketCommunicator. Each exchange reads
 * a greeting line and derives a challenge string from it: a hash over user, password and the
 * prompt's eight-character code, or empty when the greeting reports no authentication. That string
 * is prefixed to the request the message builds, and the one-line reply is then classified. With
 * passwordless true, sendCommand opens, greets and closes the socket around each command; with
 * false, login opens it and stores the challenge, sendCommand reuses both, and logout closes the
 * socket.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm;

import com.zennolor.controlpj.common.CryptoUtils;
import com.zennolor.controlpj.network.SocketCommunicator;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommResult;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * NTCONTROLセッションを表すクラスです。
 * プロジェクタとのソケット通信を行います。
 * コマンド送信とレスポンス受信の責務を持ちます。
 * 領域：プロジェクタとのNTCONTROL通信
 */
public class NtControlSession extends SocketCommunicator {

    private final String loggedInPrefix = "NTCONTROL 1";        //認証ありを表す文字列
    private final String loggedOutPrefix = "NTCONTROL 0";       //認証なしを表す文字列
    private final String authErrorPrefix = "ERRA";              //認証エラーを表す文字列（パスワード間違い等）
    /**
     * Replies starting with any of these are reported as ERROR by trySend without reaching the
     * message's own reply check.
     */
    private ArrayList<String> errorPrefixes = new ArrayList<String>(Arrays.asList("ERR1", "ERR2", "ERR3", "ERR4", "ERR5"));    //エラーコードを表す文字列

    private final int readBufferSize = 1024;    //受信バッファサイズ
    private final int timeoutMs2 = 10 * 1000;   //通信タイムアウト（ミリ秒）

    private boolean passwordless = true;
    /**
     * Stays empty when the greeting reported no authentication, so requests then go out with no
     * prefix.
     */
    private String challenge = ""; //チャレンジコード

    //エラーコード（ERR1, ERR2...等）の場合はfalseを返す。
    private boolean isNotErrorReply(byte[] bytes)
    {
        String str = new String(bytes);
        for(String errorPrefix : errorPrefixes){
            if(str.startsWith(errorPrefix)){
                return false;
            }
        }
        return true;
    }
    //パスワードエラー（ERRA）の場合はfalseを返す。
    private boolean isNotAuthError(byte[] bytes){
        String str = new String(bytes);
        return !str.startsWith(authErrorPrefix);
    }

    //チャレンジコードを読み取る
    private AbstractMap.SimpleEntry<CommResult, String> readChallenge()
    {
        //プロジェクタからのチャレンジコードを受信する。
        Object[] recResult = readLine(readBufferSize, timeoutMs2);
        // readLine returns a two-element array: index 0 says whether a line arrived, and index 1
        // holds its bytes.
        boolean recComplete = (boolean)recResult[0];
        byte[] reply = (byte[])recResult[1];
        if (!recComplete) {
            return new AbstractMap.SimpleEntry(CommResult.NETWORK_ERROR, "");
        }

        String challenge = ""; //チャレンジコード（ダイジェスト認証）
        String recStr = new String(reply);
        if (recStr.startsWith(loggedInPrefix)) {
            //認証あり
            String promptStr = new String(reply);
            // The code sits at characters 12 to 19, so a prompt under 20 characters is an ERROR;
            // for example "NTCONTROL 1 abcd1234" yields "abcd1234".
            if (promptStr.length() < 20) {
                return new AbstractMap.SimpleEntry(CommResult.ERROR, "");
            }
            String chlgStr = promptStr.substring(12, 20); //チャレンジコード
            // The hashed text is user, password and code joined by colons; the result is returned
            // with SUCCESS.
            challenge = CryptoUtils.md5Hex(String.format("%s:%s:%s", user, password, chlgStr));
        } else if (recStr.startsWith(loggedOutPrefix)) {
            //認証なし。チャレンジコードは空のまま
        } else {
            //エラー処理
            //プロンプト待ち受けの返信がエラー
            return new AbstractMap.SimpleEntry(CommResult.ERROR, "");
        }

        return new AbstractMap.SimpleEntry(CommResult.SUCCESS, challenge);
    }

    //コマンドを送信する
    private CommResult trySend(NtControlMessage state, String challenge){
        CommResult reply = CommResult.ERROR;

        //プロジェクタへのコマンドを送信する。
        String fullMsg = challenge + state.buildRequest();
        // Example: with an empty challenge, OcdCommand in normal mode sends only "00OCD\r";
        // otherwise the hash directly precedes the header.
        boolean sent = writeBytes(fullMsg.getBytes(), timeoutMs2);
        if (!sent) {
            return CommResult.NETWORK_ERROR;
        }

        //プロジェクタからのコマンド応答を受信する
        Object[] recCmd = readLine(state.getBufferSize(), timeoutMs2);
        boolean cmdReceived = (boolean)recCmd[0];
        byte[] reply2 = (byte[])recCmd[1];

        if (cmdReceived) {
            //{ check ERRcode }
            if (isNotAuthError(reply2)) {
                //{ check ERRcode }
                //コマンド応答がエラーの場合はエラーコードを返す。
                if (isNotErrorReply(reply2)) {
                    //ステータスに従ってコマンド返答を判定する。
                    if (state.processReply(reply2)) {
                        return CommResult.SUCCESS;
                    }
                }
            } else {
                //通信結果をパスワードエラーにする
                reply = CommResult.PASSWORD_ERROR;
            }
        } else {
            //プロジェクタとのソケット通信そのもの失敗した。
            //通信結果をネットワークエラーにする
            reply = CommResult.NETWORK_ERROR;
        }
        return reply;
    }

    //コンストラクタ
    public NtControlSession(){
        passwordless = true;
    }

    //コンストラクタ
    //引数：true=コマンドごとにソケット接続する、false=login/logoutで接続を管理する
    public NtControlSession(boolean _passwordless){
        passwordless = _passwordless;
    }

    //ログイン
    //仕様：passwordlessがfalseの場合のみソケット接続を行う
    @Override
    public CommResult login(){
        //コマンドごとに接続する場合は何もしない
        if(passwordless){
            return CommResult.SUCCESS;
        }

        //ソケット接続をする
        CommResult openResult = openSocket();
        if (CommResult.SUCCESS != openResult) {
            return openResult;
        }

        //チャレンジコードを取得する
        challenge = "";
        // The stored challenge is reused by every sendCommand until the next login; a failed read
        // stores an empty string and returns its error.
        AbstractMap.SimpleEntry<CommResult, String> readResult = readChallenge();
        challenge = readResult.getValue();
        return readResult.getKey(); // returns error or success
    }

    //ログアウト
    @Override
    public CommResult logout(){
        if(passwordless){
            return CommResult.SUCCESS;
        }
        closeSocket();
        return CommResult.SUCCESS;
    }

    //コマンドを送信する
    @Override
    public CommResult sendCommand(CommState state){
        CommResult sentAndReceived = CommResult.SUCCESS;
        if(passwordless){
            // Per-command mode opens the socket and reads a fresh greeting for each command; a
            // greeting failure closes the socket before returning.
            CommResult openResult = openSocket();
            if (sentAndReceived != openResult) {
                return openResult;
            }

            //コマンドの直前にチャレンジコードを取得する
            challenge = "";
            AbstractMap.SimpleEntry<CommResult, String> readResult = readChallenge();
            challenge = readResult.getValue();
            CommResult res = readResult.getKey();
            if (sentAndReceived != res) {
                closeSocket();
                return res; // returns error or success
            }
        }

        // Throws ClassCastException for a CommState that is not an NtControlMessage.
        NtControlMessage ntControlState = (NtControlMessage)state;
        CommResult result = CommResult.SUCCESS;
        //コマンドをリトライする
        for (int i = 0; i <= retryCount; i++) {
            result = trySend(ntControlState, challenge);
            if (CommResult.SUCCESS == result) {
                break;
            }
        }

        //コマンドの実行後にソケットクローズをする
        if(passwordless){
            closeSocket();
        }
        return result;
    }
}
