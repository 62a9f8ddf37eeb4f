/*
 * Draws one tab as an icon, a background image and a title, switching between normal and selected
 * resources read from XML attributes. init stores the context, inflates the layout, finds the
 * three views and attaches one click listener to all of them. applyAttributes then sets the kind,
 * the title, the resource ids and the initial selected state. A click on an unselected tab only
 * reports its kind to the TabSelectedListener; the look changes when setSelectedTab is called, as
 * TabView's listener does.
 */
package com.zennolor.controlpj.gui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.StyleableIds;

public class OneTabView extends LinearLayout {

	private Context context = null;
	private TabSelectedListener tabSelectedListener = null;
	private TabKind tabKind = null;

	private ImageView iconView = null;
	private ImageView backgroundView = null;
	private TextView titleView = null;

	/**
	 * Filled by applyAttributes, falling back to the tab_control and tab_background mipmaps when
	 * XML sets none.
	 */
	private int normalIconResId = 0;
	private int selectedIconResId = 0;
	private int normalBackgroundResId = 0;
	private int selectedBackgroundResId = 0;

	private boolean selected = false;

	/**
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public OneTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}


	private void init(Context context, AttributeSet attrs) {

		// Stored first because setSelectedTab, called from applyAttributes, reads this field for
		// the text colours.
		this.context = context;

		inflate(context, R.layout.one_tab_view, this);

		findViews();

		setListeners();

		applyAttributes(context, attrs);

	}


	private void findViews() {

		iconView = (ImageView)findViewById(R.id.IconImageView);
		backgroundView = (ImageView)findViewById(R.id.TabBackgroundImageView);
		titleView = (TextView)findViewById(R.id.TitleTextView);

	}


	private void applyAttributes(Context context, AttributeSet attrs) {

		int kind = 0;

		// Each index passed to ta is a position in StyleableIds.styleableUpO, so the indices must
		// follow that array's order.
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.styleableUpO);

		kind = ta.getInteger(5, 0);
		// An absent attribute gives 0 and so CONTROL; a value matching no TabKind leaves tabKind
		// null.
		for(TabKind tabKindEnum : TabKind.values()){
			if(tabKindEnum.equalsValue(kind)){
				tabKind = tabKindEnum;
				break;
			}
		}

		titleView.setText(ta.getString(6));

		normalIconResId = ta.getResourceId(1, R.mipmap.tab_control_n);
		selectedIconResId = ta.getResourceId(3, R.mipmap.tab_control_s);
		normalBackgroundResId = ta.getResourceId(0, R.mipmap.tab_background_n);
		selectedBackgroundResId = ta.getResourceId(2, R.mipmap.tab_background_s);

		setSelectedTab(ta.getBoolean(4, false));

		ta.recycle();
	}


	/**
	 * Set listeners.
	 */
	private void setListeners() {

		iconView.setOnClickListener(clickListener);
		backgroundView.setOnClickListener(clickListener);
		titleView.setOnClickListener(clickListener);
	}


	/**
	 * Listener to call methods of implementations.
	 */
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {

			// Clicking the tab that is already selected sends no callback.
			if (selected) {
				return;
			}

			// callback
			if (null != tabSelectedListener) {
				tabSelectedListener.onTabSelected(tabKind);
			}
		}
	};


	/**
	 * @return the tab kind set by XML (CONTROL if not set).
	 */
	public TabKind getTabKind() {

		return tabKind;
	}


	/**
	 * Set the tab as 'selected' if isSelected is true.
	 */
	public void setSelectedTab(boolean isSelected) {

		selected = isSelected;

		if (selected) {
			iconView.setImageResource(selectedIconResId);
			backgroundView.setImageResource(selectedBackgroundResId);
			titleView.setTextColor(ContextCompat.getColor(context, R.color.tabSelect));
		} else {
			iconView.setImageResource(normalIconResId);
			backgroundView.setImageResource(normalBackgroundResId);
			titleView.setTextColor(ContextCompat.getColor(context, R.color.tabNormal));
		}
	}


	/**
	 * Register a listener.
	 */
	public void setTabSelectedListener(TabSelectedListener listener) {

		tabSelectedListener = listener;
	}
}
