package com.zennolor.controlpj.gui.fragment;

import java.util.EventListener;

/**
 * The activity hosting ControlFragment must implement this; onAttach casts to it.
 */
public interface ControlListener extends EventListener {
	
	void onPowerOffRequested();	// 入力切換ボタンがタップされた
	
	void onInputSelectRequested();  // 試験パターンボタンがタップされた

}
