package com.zennolor.controlpj.projectorcommunicator.commbase;

//イーサネットのコマンド送信をハンドルする抽象クラス
//領域：プロジェクタとの通信
public abstract class CommHandler {
    //ログイン
    //戻り値：通信結果を返す。
    public abstract CommResult login();

    //ログアウト
    public abstract CommResult logout();

    //コマンドを送信
    //戻り値：判定結果を返す。
    //      ：SUCCESS=成功
    //      ：NETWORK_ERROR=ネットワークエラー
    //      ：PASSWORD_ERROR=パスワードエラー
    //      ：ERROR＝その他のエラー
    public abstract CommResult sendCommand(CommState stat);
}
