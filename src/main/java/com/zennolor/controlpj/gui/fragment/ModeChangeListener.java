package com.zennolor.controlpj.gui.fragment;

import com.zennolor.controlpj.data.mode.ModeState;

import java.util.EventListener;

public interface ModeChangeListener extends EventListener {

    void onModeN();

    void onModeI();

    void onModeY();

    /**
     * Only onStateChanged takes an argument, the new ModeState.
     */
    void onStateChanged(ModeState state);

}
