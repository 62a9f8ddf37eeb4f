/*
 * Callback pair for the start and end of an operation, given the sender.
 */
package com.zennolor.controlpj.gui.customcontrol;

import java.util.EventListener;

public interface StateListener extends EventListener {
    void onStart(Object sender);
    void onEnd(Object sender);
}
