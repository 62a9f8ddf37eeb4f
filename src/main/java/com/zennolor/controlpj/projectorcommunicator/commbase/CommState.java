package com.zennolor.controlpj.projectorcommunicator.commbase;

//プロジェクタ本体との通信状態（ステート）を表すクラス
//領域：プロジェクタとの通信
public class CommState {

    /**
     * Field initializers run before this body, so the passed size replaces 1024. It limits how
     * much of a command reply NtControlSession reads.
     */
    public CommState(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    //メンバ変数
    private int bufferSize = 1024;          //バッファサイズ
    protected boolean replyValid = false;   //返信が真かどうかのフラグ
    protected boolean replyError = false;   //返信がエラーかどうかのフラグ
    protected boolean passwordRequired = false; //パスワード要求があるかどうかのフラグ

    //返信結果
    public boolean isReplyError()
    {
        return replyError;
    }

    public int getBufferSize()
    {
        return bufferSize;
    }

    public boolean isPasswordRequired()
    {
        return passwordRequired;
    }

    public boolean isReplyValid() {
       return replyValid;
    }

    public void setPasswordRequired(boolean value)
    {
        passwordRequired = value;
    }

    // A command that is not mandatory is one whose failure the sender skips over.
    public void setMandatory(boolean mandatory)
    {
        passwordRequired = !mandatory;
    }
}
