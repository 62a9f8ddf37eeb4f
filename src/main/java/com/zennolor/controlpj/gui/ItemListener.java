package com.zennolor.controlpj.gui;

import java.util.EventListener;

/**
 * Listener of item.
 */
public interface ItemListener extends EventListener {
}
