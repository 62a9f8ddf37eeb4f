package com.zennolor.controlpj.gui.customview;

import java.util.EventListener;

/**
 * An interface to handle LensMemoryNumberView's number selection.
 */
public interface LensMemoryNumberViewListener extends EventListener {
	/**
	 * Handle a LensMemoryNumberView number button's click.
	 */
	void onNumberSelected(int number);
}
