/*
 * Pairs a button definition number with a virtual input scenario number as a Serializable value.
 * The constructor sets both ints once, and the two getters only read them back, so an instance
 * never changes after construction.
 */
package com.zennolor.controlpj.data.modelinformation;

import java.io.Serializable;

/**
 * ダミー入力ボタン定義情報を保持するクラスです。
 *
 */
public class ChVirtualInputButton implements Serializable{

    /**
     * Keep this value on compatible field changes, because a different UID makes earlier
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    //フィールド
    //ボタン定義番号
    private int mButtonNumber = 0;

    //入力切替接点シナリオID。
    private int mVirtualInputNumber = 0;

    /**
     * コンストラクタ。
     * @param buttonNumber    ボタン定義番号
     * @param virtualInputNumber            入力切替接点シナリオID
     */
    public ChVirtualInputButton(int buttonNumber, int virtualInputNumber) {
        mButtonNumber = buttonNumber;

        mVirtualInputNumber = virtualInputNumber;
    }

    /**
     * ボタン定義番号参照。
     * @return    ボタン定義番号
     */
    public int getButtonNumber() {
        return mButtonNumber;
    }

    /**
     * 入力切替接点シナリオID参照。
     * @return    入力切替接点シナリオID
     */
    public int getVirtualInputNumber() {
        return mVirtualInputNumber;
    }
}
