/*
 * Single no-argument callback signalling that a list has been updated.
 */
package com.zennolor.controlpj.gui.fragment;

import java.util.EventListener;

public interface OnListUpdatedListener extends EventListener {

    void onListUpdated();
}
