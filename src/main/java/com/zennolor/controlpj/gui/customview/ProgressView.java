package com.zennolor.controlpj.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.controlpj.R;

/**
 * A view with a message {@link TextView}.
 */
public class ProgressView extends LinearLayout {

	private TextView messageView = null;


	/**
	 * @see android.view.View#View(Context)
	 */
	public ProgressView(Context context) {
		// This is the only constructor, so init always receives null attributes.
		super(context);

		this.init(context, null);
	}

	/**
	 * Initialization.
	 */
	private void init(Context context, AttributeSet attrs) {

		// Set XML.
		inflate(context, R.layout.progress_view, this);


		this.findViews();


		this.setListeners();


		this.resetMessage(context, attrs);
	}


	/**
	 * Obtain views from XML.
	 */
	private void findViews() {

		this.messageView = (TextView)this.findViewById(R.id.MessageTextView);
	}


	/**
	 * attrs is not read; the message always starts empty.
	 */
	private void resetMessage(Context context, AttributeSet attrs) {

		String defaultMessage = "";


		this.messageView.setText(defaultMessage);
	}


	/**
	 * Set listeners.
	 */
	private void setListeners() {

		// No event.
	}


	/**
	 * Set the message and show this view.
	 *
	 * @param resourceId in strings.xml for the message string.
	 */
	public void setMessage(int resourceId) {

		// Only the text changes; visibility is left to the caller.
		this.messageView.setText(resourceId);
	}
}
