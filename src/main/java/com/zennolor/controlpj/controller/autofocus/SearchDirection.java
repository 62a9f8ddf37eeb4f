package com.zennolor.controlpj.controller.autofocus;

/**
 * サーチ方向
 */
public enum SearchDirection {
	/**
	 * プラス
	 */
	Plus,
	/**
	 * マイナス
	 */
	Minus,
    /**
     * 不明
     */
	Unknown,
}
