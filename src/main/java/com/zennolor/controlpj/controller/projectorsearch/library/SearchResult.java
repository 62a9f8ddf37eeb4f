package com.zennolor.controlpj.controller.projectorsearch.library;

/**
* 検索結果管理用のロッシクラス.
*/
public class SearchResult {
	/**
	* プロジェクターIPアドレス.
	*/
	public String ipAddress;

	/**
	* プロジェクター名.
	*/
	public String name;

	/**
	* プロジェクターバージョン.
	*/
	public String version;

	/**
	* プロジェクター型番.
	*/
	public String modelName;

	/**
	* シリアルナンバー.
	*/
	public String serialNumber;
	
	/**
	* パスワード設定.
	*/
	public boolean passwordRequired;
}
// -----------------------------------------------------------------------------EOF-----------------------------------------------------------------------------------------
