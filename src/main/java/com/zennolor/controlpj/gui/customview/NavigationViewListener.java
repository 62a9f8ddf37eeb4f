package com.zennolor.controlpj.gui.customview;

import java.util.EventListener;

/**
 * An interface to handle NavigationViews' click.
 */
public interface NavigationViewListener extends EventListener {

	/**
	 * Handle back button's click.
	 */
	public void onBackRequested();

	/**
	 * Handle right button's click.
	 */
	public void onRightButtonClicked();

}
