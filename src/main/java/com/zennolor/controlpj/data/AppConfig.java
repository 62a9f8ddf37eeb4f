/*
 * Holds one application option: whether the operation guide is enabled. The value is kept in a
 * Serializable object, and a new instance starts from DEFAULT_OPERATION_GUIDE_VALID, so the guide
 * is on until setOperationGuideValid turns it off.
 */
package com.zennolor.controlpj.data;

import java.io.Serializable;

/**
 * 本アプリ設定保持クラス
 */
public class AppConfig implements Serializable{

    //-----------------------------コンストアキー定義-------------------------
    /** 操作ガイド機能有効初期値 */
    public static final boolean DEFAULT_OPERATION_GUIDE_VALID = true;

    //-----------------------------定数定義---------------------------------------------
    private static final long serialVersionUID = 1L;

    //-----------------------------クラス内変数定義-------------------------
    /** 操作ガイド機能有効 */
    private boolean                         mOperationGuideValid    = DEFAULT_OPERATION_GUIDE_VALID ;                                      //操作ガイド

    /**
     * 「操作ガイド」機能有効設定取得
     * @return      有効:true 無効:false
     */
    public boolean getOperationGuideValid(){
        // Returns the current flag, which is true on a freshly built instance.
        return mOperationGuideValid;
    }

    /**
     * 「操作ガイド」機能有効設定変更
     * @param operationGuideValid   設定(有効:true 無効:false)
     */
    public void setOperationGuideValid(boolean operationGuideValid){
        // Replaces the flag outright; no other field depends on it.
        this.mOperationGuideValid = operationGuideValid;
    }
}
