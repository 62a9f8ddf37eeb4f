/*
 * Callbacks for auto focus, lens memory save and load/delete, test pattern and lens position
 * requests.
 */
package com.zennolor.controlpj.gui.fragment;

import java.util.EventListener;

public interface GroupEventListener extends EventListener {
    void onAutoFocusRequested();

    void onLensMemoryLoadDeleteRequested();

    void onLensMemorySaveRequested();

    void onTestPatternRequested();

    void onLensPositionRequested();
}
