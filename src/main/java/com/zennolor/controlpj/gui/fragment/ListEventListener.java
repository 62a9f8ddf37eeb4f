package com.zennolor.controlpj.gui.fragment;

import java.util.EventListener;

/**
 * EventListener is only a marker; onListChanged is the sole callback.
 */
public interface ListEventListener extends EventListener {
	
	void onListChanged();

}
