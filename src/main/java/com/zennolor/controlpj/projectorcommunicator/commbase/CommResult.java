package com.zennolor.controlpj.projectorcommunicator.commbase;

//イーサネットの結果（成功、認証エラー、ネットワークエラー）を
//抽象的に表す列挙型
//領域：プロジェクタとの通信
public enum CommResult {
    //高水準の通信が成功した
    SUCCESS,
    //ネットワーク通信自体が失敗した
    NETWORK_ERROR,
    //ログイン時に認証が失敗した
    PASSWORD_ERROR,
    //上記以外のエラーが発生した
    ERROR
}
