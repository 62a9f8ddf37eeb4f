package com.zennolor.controlpj.controller.projectorsearch.library;

/**
* プロジェクター検索画面用の列挙体クラス.
*/
public enum SearchEnum {

	/**
	* エラーなし.
	*/
	SEARCHDISPLAY_RESULT_OK(0),

	/**
	* キャンセルボタン押下.
	*/
	SEARCHDISPLAY_RESULT_CANCEL(1),

	/**
	* 検出なし.
	*/
	SEARCHDISPLAY_RESULT_NOT_FOUND(2),

	/**
	* ネットワークから来る、エラー.
	*/
	SEARCHDISPLAY_RESULT_NETWORK_ERROR(3);

	/**
	* コンストラクター.
	* @param resId 結果コード
	*/
	private SearchEnum(int resId) {
		// The code is stored separately from ordinal(), so reordering constants leaves every
		// getInt value unchanged.
		this.id = resId;
	}

	/**
	* 結果コードを取得する.
	* @return 結果コード
	*/
	public int getInt() {
		return this.id;
	}

	/**
	* 結果コード.
	*/
	private final int id;

}
// -----------------------------------------------------------------------------EOF-----------------------------------------------------------------------------------------
