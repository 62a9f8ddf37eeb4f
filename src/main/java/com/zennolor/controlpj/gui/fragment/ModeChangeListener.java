/*
 * Callbacks for search start and finish, a register request, and each change of ModeState.
 */
package com.zennolor.controlpj.gui.fragment;

import com.zennolor.controlpj.data.search.ModeState;

import java.util.EventListener;

public interface ModeChangeListener extends EventListener {

    void onSearchStarted();

    void onSearchFinished();

    void onRegisterRequested();

    void onStateChanged(ModeState state);

}
