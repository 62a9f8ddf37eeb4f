package com.zennolor.controlpj.data.projectorinformation;

/**
 * Read-only after construction: there are no setters. Null arguments are stored as given and
 * replace the "" defaults.
 */
public class EnabledLabel {

	/** 有効フラグ */
	private boolean enabled = false;

	/** ラベル */
	private String label = "";

	/** 設定値 */
	private String value = "";

	/** コンストラクタ */
	public EnabledLabel(String label, String value, boolean enabled) {
		this.enabled = enabled;
		this.value = value;
		this.label = label;
	}

	/**
	 * ラベル 取得
	 * @return ラベル
	 */
	public String getLabel() {
		return this.label;
	}


	/**
	 *  有効 取得
	 *  @return 有効状態
	 */
	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * 設定値 取得
	 * @return 設定値
	 */
	public String getValue() {
		return this.value;
	}





}
