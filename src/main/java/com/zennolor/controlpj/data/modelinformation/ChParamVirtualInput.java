package com.zennolor.controlpj.data.modelinformation;

import java.io.Serializable;

/**
 * 仮想入力のパラメーターを保持するクラスです。
 *
 */
public class ChParamVirtualInput implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    //フィールド
    //入力切替接点シナリオID
    private int mVirtualInputNumber = 0;

    //パラメーター
    //NoneはNTControlコマンドが存在しないので"0"
    private String mCommandParameter = "0";

    /**
     * コンストラクタ。
     * @param virtualInputNumber    入力切替接点シナリオID
     * @param commandParameter            パラメーター
     */
    public ChParamVirtualInput(int virtualInputNumber, String commandParameter) {
        mVirtualInputNumber = virtualInputNumber;
        mCommandParameter = commandParameter;
    }

    /**
     *入力切替接点シナリオIDを取得します。
     * @return 入力切替接点シナリオID
     */
    public int getVirtualInputNumber() {
        return mVirtualInputNumber;
    }

    /**
     *仮想入力のコマンドパラメーター（"1" or "2" or・・・）を取得します。
     * @return コマンドパラメーター
     */
    public String getCommandParameter() {
        return mCommandParameter;
    }

    /**
     * 定義の有無を確認します。
     * ※コマンド種別がNoneの場合は、
     * NTControlコマンドが存在しないためコマンドパラメーターには"0"が設定されます。
     * また「0」は存在しないパラメーターのため、
     * パラメーターが「0」の仮想入力名称は定義が存在しない（not valid）と判断します
     * @return true:有効 false（コマンドパラメーターが"0"）:無効
     */
    public boolean valid() {
        // Only the exact string "0" counts as undefined, so "00" or "" count as valid. A null
        // parameter from the constructor throws NullPointerException here.
        return !mCommandParameter.equals("0");
    }

    /**
     * クローンを作成します。
     * @return クローンインスタンス
     */
    @Override
    public ChParamVirtualInput clone() {
        ChParamVirtualInput obj = null;
        try {
            // This cannot fail because the class implements Cloneable, so obj is never null. The
            // copy shares the String field, which is immutable.
            obj = (ChParamVirtualInput) super.clone();
        }
        catch (CloneNotSupportedException e) {
        }
        return obj;
    }
}
