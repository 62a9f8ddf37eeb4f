package com.zennolor.controlpj.data.modelinformation;

import java.io.Serializable;

/**
 *
 * Ch/Ctrlグループの＜一筆定義＞に利用する入力名称定義を保持するクラスです。
 */
public class ChCtrlGroupDefinedName implements Serializable{

    private static final long serialVersionUID = 1L;


    //フィールド
    // ボタン定義番号
    private int mButtonNumber = 0;

    //入力名称
    private String mInputName = "";

    /**
     * コンストラクタ。
     * @param buttonNumber    ボタン定義番号
     * @param inputName            入力名称
     */
    public ChCtrlGroupDefinedName(int buttonNumber, String inputName) {
        // Both values are stored as given, with no range or null check. A null inputName replaces
        // the empty-string default.
        mButtonNumber = buttonNumber;

        mInputName = inputName;
    }

    /**
     * ボタン定義番号参照。
     * @return    ボタン定義番号
     */
    public int getButtonNumber() {
        return mButtonNumber;
    }

    /**
     * 入力名称参照。
     * @return    入力名称
     */
    public String getInputName() {
        return mInputName;
    }

}
