package com.zennolor.controlpj.gui.customcontrol;

import android.graphics.Rect;

import java.util.EventListener;

/**
 * An interface for a boundary listener.
 */
public interface BoundsListener extends EventListener {
    /**
     * Receives the sender and its new bounds rectangle.
     */
    void onBoundsChanged(Object sender, Rect bounds);
}
