/*
 * Pairs a parameter string with an integer value, where a value of zero means the parameter is not
 * valid. Instances can be cloned and serialized.
 */
package com.zennolor.controlpj.data.modelinformation;

import java.io.Serializable;

/**
 * モデルパラメータ情報
 */
public class ModelParameterInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** パラメータ */
    private String mParameter = "";
    /** 値 */
    private int mValue = 0;

    /* package */ ModelParameterInfo(String parameter) {
        mParameter = parameter;
        // The package-private constructor always starts at zero, so valid reports false until a
        // value is given.
        mValue = 0;
    }

    /**
     * コンストラクタ
     * @param parameter パラメータ
     * @param value　値
     */
    public ModelParameterInfo(String parameter, int value) {
        mParameter = parameter;
        mValue = value;
    }

    @Override
    public ModelParameterInfo clone() {
        ModelParameterInfo ret = null;
        try {
            // super.clone copies both fields; the String is shared.
            ret = (ModelParameterInfo)super.clone();
        } catch (CloneNotSupportedException e) {
        	// Cloneableを実装しているため発生しない
        }
        return ret;
    }

    /**
     * パラメータを取得します。
     * @return パラメータ
     */
    public String getParameter() {
        return mParameter;
    }

    /**
     * 値を取得します。
     * @return 値
     */
    public int getValue() {
        return mValue;
    }
    
    /**
     * 有効性を検証します。
     * @return 値が0以外の場合は true、0の場合は false
     */
    public boolean valid(){
    	// Any nonzero value counts, including negative values.
    	return mValue != 0;
    }
}
