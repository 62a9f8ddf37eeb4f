package com.zennolor.controlpj.gui.customview;

import java.util.EventListener;

/**
 * An interface to handle TabViews' click.
 */
public interface TabSelectedListener extends EventListener {

    /**
     * Handle tab's click.
     *
     * @param kind of the tab clicked.
     */
    void onTabSelected(TabKind kind);
}
