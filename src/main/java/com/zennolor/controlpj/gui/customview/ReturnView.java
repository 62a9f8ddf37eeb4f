package com.zennolor.controlpj.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zennolor.controlpj.R;

/**
 * A set of {@link ImageButton} and {@link Button} for [Return] button.
 */
public class ReturnView extends LinearLayout {

	private ImageButton iconButton = null;
	private LinearLayout iconLayout = null;
	private Button titleButton = null;

	private ReturnViewListener listener = null;

	/**
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public ReturnView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}


	/**
	 * Initialization.
	 */
	private void init(Context context) {

		// Set XML.
		inflate(context, R.layout.return_view, this);

		// Obtain views from XML.
		this.findViews();


		// Set listeners.
		this.setListeners();

	}


	/**
	 * Obtain views from XML.
	 */
	private void findViews() {
		this.iconButton = (ImageButton)this.findViewById(R.id.ReturnIconImageButton);
		this.iconLayout = (LinearLayout)this.findViewById(R.id.ReturnIconLinearLayout);
		this.titleButton = (Button)this.findViewById(R.id.ReturnTitleButton);
	}


	/**
	 * Register the listener.
	 */
	private void setListeners() {
		// Icon and title share one listener, so a tap on either reports the same onReturnClicked.
		this.iconButton.setOnClickListener(this.clickListener);
		this.titleButton.setOnClickListener(this.clickListener);
	}


	/**
	 * Set true if this view is enabled.
	 */
	public void setReturnEnabled(boolean isEnabled) {
		// Both parts are switched together so neither stays tappable on its own.
		this.iconButton.setEnabled(isEnabled);
		this.titleButton.setEnabled(isEnabled);
	}


	/**
	 * Set visibility of return button icon.
	 */
	public void setReturnImagevisible(boolean ret) {
		// GONE also removes the icon's space from the layout, unlike INVISIBLE.
		this.iconLayout.setVisibility((ret == true)?LinearLayout.VISIBLE : LinearLayout.GONE);
	}


	/**
	 * Register an listener.
	 */
	public void setReturnViewListener(ReturnViewListener listener) {
		this.listener = listener;
	}


	/**
	 * Set title of this view.
	 */
	public void setTitle(String title) {
		this.titleButton.setText(title);
	}


	/**
	 * Listener to call methods of implementations.
	 */
	View.OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {

			// callback
			if (null != ReturnView.this.listener) {
				ReturnView.this.listener.onReturnClicked();
			}
		}
	};
}
