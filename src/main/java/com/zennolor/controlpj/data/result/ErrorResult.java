/*
 * Base result type that carries an ErrorId; each subclass here passes its ErrorId up through super
 * and stores projector data beside it.
 */
package com.zennolor.controlpj.data.result;

import com.zennolor.controlpj.common.ErrorId;

/**
 * 処理結果 基底クラス.
 */
public class ErrorResult {

//-----------------------------クラス内変数定義-------------------------

    /** エラーID  */
    private ErrorId                     errorId;

    /**
     * コンストラクタ。
     */
    public ErrorResult( ErrorId errorId ) {
        // Stored exactly as given, so a null ErrorId is accepted here.
        this.errorId = errorId;
    }

    /**
     * エラーID参照。
     * @return    エラーID
     */
    public ErrorId getErrorId(){
        return errorId;
    }
}
