package com.zennolor.controlpj.gui.customview;

import java.util.EventListener;

/**
 * An interface to handle ReturnViews' click.
 *
 */
public interface ReturnViewListener extends EventListener {

	/**
	 * Handle this view's click.
	 */
	void onReturnClicked();
}
