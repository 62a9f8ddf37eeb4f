package com.zennolor.controlpj.gui;

import android.widget.ListView;

import java.io.Serializable;

/**
 * List view position info.<br>
 *
 * List view position info.<br>
 */
public class ListViewPosition implements Serializable {
	private static final long serialVersionUID = 1L;

	private int mPosition = 0;

	private int mYOffset = 0;

	/**
	 * Reset list view position.
	 *
	 */
	public void reset() {
		mPosition = 0;
		mYOffset = 0;
	}

	/**
	 * Save list view position.<br>
	 *
	 * @param list
	 *            List view.
	 */
	public void saveListViewPosition(ListView list) {

		final int count = list.getCount();
		// An empty list saves the top position, because there is no child view to measure.
		if (count <= 0) {
			mPosition = 0;
			mYOffset = 0;

		} else {
			mPosition = list.getFirstVisiblePosition();
			// The top of the first visible child is its pixel offset and is negative when the item
			// is partly scrolled off. This needs the list laid out.
			mYOffset = list.getChildAt(0).getTop();
		}
	}

	/**
	 * Update list view position.<br>
	 *
	 * @param list
	 *            List view.
	 */
	public void updateListViewPosition(ListView list) {
		// For example, position 5 with offset -20 shows item 5 with its first 20 pixels hidden
		// above the list.
		list.setSelectionFromTop(mPosition, mYOffset);
	}
}
