package com.zennolor.controlpj.controller.projectorsearch.library;

import java.util.EventListener;

/**
* プロジェクター検索の結果を戻す為のリスナ.
*/
public interface SearchListener extends EventListener {

	/**
	* 検索結果メソッド.
	* @param p_state 列挙体
	* @param p_pResult 検索結果
	*/
	public void onSearchResult(SearchEnum p_state, SearchResult[] p_pResult);
}
// -----------------------------------------------------------------------------EOF-----------------------------------------------------------------------------------------
