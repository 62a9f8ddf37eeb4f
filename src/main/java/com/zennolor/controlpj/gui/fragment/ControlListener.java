/*
 * Callbacks the control tab invokes when input select or test pattern is tapped.
 */
package com.zennolor.controlpj.gui.fragment;

import java.util.EventListener;

public interface ControlListener extends EventListener {
	
	void onInputSelectRequested();	// 入力切換ボタンがタップされた
	
	void onTestPatternRequested();  // 試験パターンボタンがタップされた

}
