/*
 * Callbacks for lens memory save and load/delete, test pattern and lens position requests.
 */
package com.zennolor.controlpj.gui.fragment;

import java.util.EventListener;

public interface ModeEventListener extends EventListener {
    void onLensMemorySaveRequested();

    void onTestPatternRequested();

    void onLensMemoryLoadDeleteRequested();

    void onLensPositionRequested();
}
