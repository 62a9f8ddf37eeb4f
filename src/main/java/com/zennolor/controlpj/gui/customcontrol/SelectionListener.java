/*
 * Callback that receives the sender plus the previous and newly chosen text.
 */
package com.zennolor.controlpj.gui.customcontrol;

import java.util.EventListener;

//================
// 選択リスト値変換リスナーインターフェース
//================
public interface SelectionListener extends EventListener {

    void onSelectionChanged(Object sender, String oldValue, String newValue);
}
