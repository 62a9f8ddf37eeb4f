/*
 * Callbacks for a state becoming prepared, waiting or hidden.
 */
package com.zennolor.controlpj.gui;

import java.util.EventListener;

/**
 * Listener of state.
 */
public interface StateListener extends EventListener {

  void onStatePrepared();

  void onStateWaiting();

  void onStateHidden();
}
