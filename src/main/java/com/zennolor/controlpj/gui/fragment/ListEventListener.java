package com.zennolor.controlpj.gui.fragment;

import java.util.EventListener;

/**
 * EventListener is only a marker; onLensConfigRequested is the sole callback.
 */
public interface ListEventListener extends EventListener {
	
	void onLensConfigRequested();

}
