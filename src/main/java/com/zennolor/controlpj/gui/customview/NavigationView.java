package com.zennolor.controlpj.gui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.StyleableIds;

/**
 * A navigation bar with a return view, a title and a right button.
 */
public class NavigationView extends LinearLayout {

	private ReturnView returnView = null;
	private Space leftSpace = null;
	private TextView titleView = null;
	private Button rightButton = null;
	private Button rightTransparentButton = null;

	private NavigationViewListener listener = null;


	/**
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	/**
	 * Initialization.
	 */
	private void init(Context context, AttributeSet attrs) {

		// Set XML.
		inflate(context, R.layout.navigation_view, this);


		// Obtain views from XML.
		this.findViews();


		// Set listeners.
		this.setListeners();

		// Apply attributes from XML.
		applyAttributes(context, attrs);
	}

	/**
	 * Obtain views from XML.
	 */
	private void findViews() {

		this.returnView = (ReturnView)this.findViewById(R.id.ReturnView);
		this.leftSpace = (Space)this.findViewById(R.id.LeftSpace);
		this.titleView = (TextView)this.findViewById(R.id.TitleTextView);
		this.rightButton = (Button)this.findViewById(R.id.RightButton);
        this.rightTransparentButton = (Button)this.findViewById(R.id.RightTransparentButton);

	}

	/**
	 * Apply styles in XML.
	 */
	private void applyAttributes(Context context, AttributeSet attrs) {

		// Each index passed to ta is a position in StyleableIds.styleableUpL, so the
		// indices must follow that array's order.
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.styleableUpL);

		this.returnView.setTitle(ta.getString(3));

		// Defaults to true, so the return icon shows unless the attribute turns it off.
		this.returnView.setReturnImagevisible(ta.getBoolean(2, true));

		this.titleView.setText(ta.getString(6));

		this.rightButton.setText(ta.getString(4));

		int rightButtonVisibility;
		// INVISIBLE rather than GONE keeps the hidden button's space, so the rest of the bar does
		// not shift.
		if (ta.getBoolean(5, true)) {
			rightButtonVisibility = VISIBLE;
		} else {
			rightButtonVisibility = INVISIBLE;
		}
		this.rightButton.setVisibility(rightButtonVisibility);

		// The left space and the transparent button get zero width and share the remaining width
		// by weight. With both defaults of 50 they split it evenly.
		LayoutParams lp1 = new LayoutParams(0, LayoutParams.MATCH_PARENT, ta.getFloat(0, 50));
		leftSpace.setLayoutParams(lp1);

		LayoutParams lp2 = new LayoutParams(0, LayoutParams.MATCH_PARENT, ta.getFloat(1, 50));
		rightTransparentButton.setLayoutParams(lp2);

		ta.recycle();
	}


	/**
	 * Set listeners.
	 */
	private void setListeners() {

		// Both callbacks drop clicks while no NavigationViewListener is registered.
		this.returnView.setReturnViewListener(returnListener);

		this.rightButton.setOnClickListener(rightClickListener);
	}


	/**
	 * Set true if the left button is enabled.
	 */
	public void setLeftButtonEnabled(boolean isEnabled) {

		this.returnView.setReturnEnabled(isEnabled);
	}

	/**
	 * Set title of left button.
	 */
	public void setLeftButtonTitle(String title) {

		this.returnView.setTitle(title);
	}


	/**
	 * Set title of navigation view.
	 */
	public void setNavigationTitle(String title) {

		this.titleView.setText(title);
	}


	/**
	 * Register an listener.
	 */
	public void setNavigationViewListener(NavigationViewListener listener) {

		this.listener = listener;
	}

	public void setReturnImagevisible(boolean ret) {
		this.returnView.setReturnImagevisible(ret);
	}

	/**
	 * Set true if the right button is enabled.
	 */
	public void setRightButtonEnabled(boolean isEnabled) {

		this.rightButton.setEnabled(isEnabled);
	}


	/**
	 * Set title of right button.
	 */
	public void setRightButtonTitle(String title) {

		this.rightButton.setText(title);
	}


	/**
	 * Set visibility of right button.
	 */
	public void setRightButtonVisibility(int visibility) {

		this.rightButton.setVisibility(visibility);
	}


	/**
	 * Listener to call methods of implementations.
	 */
	ReturnViewListener returnListener = new ReturnViewListener() {
		@Override
		public void onReturnClicked() {

			// callback
			if (null != NavigationView.this.listener) {
				// Taps on either the return icon or its title arrive here.
				NavigationView.this.listener.onBackRequested();
			}
		}
	};

	/**
	 * Listener to call methods of implementations.
	 */
	View.OnClickListener rightClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {

			// callback
			if (null != NavigationView.this.listener) {
				NavigationView.this.listener.onRightButtonClicked();
			}
		}
	};
}
