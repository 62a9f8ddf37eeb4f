package com.zennolor.controlpj.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zennolor.controlpj.R;

/**
 * A tab bar made of four {@link OneTabView}s.
 */
public class TabView extends LinearLayout {

	private TabSelectedListener tabSelectedListener = null;

	private OneTabView controlTab = null;
	private OneTabView menuOperationTab = null;
	private OneTabView lensTab = null;
	private OneTabView statusTab = null;

	private OneTabView[] tabs = null;

	/**
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}


	/**
	 * Initialization.
	 */
	private void init(Context context) {

		// Set XML.
		inflate(context, R.layout.tab_view, this);


		// Obtain views from XML.
		this.findViews();


		// Set listeners.
		this.setListeners();
	}

	/**
	 * Obtain views from XML.
	 */
	private void findViews() {

		controlTab = (OneTabView)this.findViewById(R.id.TabControl);
		menuOperationTab = (OneTabView)this.findViewById(R.id.TabMenuOperation);
		lensTab = (OneTabView)this.findViewById(R.id.TabLens);
		statusTab = (OneTabView)this.findViewById(R.id.TabStatus);

	    // setSelectedTab walks this array, so a tab left out would never change its selected look.
	    tabs= new OneTabView[]{controlTab,menuOperationTab,lensTab,statusTab};
	}


	/**
	 * Set listeners.
	 */
	private void setListeners() {

		this.controlTab.setTabSelectedListener(tabListener);
		this.menuOperationTab.setTabSelectedListener(tabListener);
		this.lensTab.setTabSelectedListener(tabListener);
		this.statusTab.setTabSelectedListener(tabListener);
	}

	/**
	 * Listener to call methods of implementations.
	 */
	TabSelectedListener tabListener = new TabSelectedListener() {
	    // The tabs are updated before the outer listener runs, so that listener already sees the
	    // new tab selected.
	    @Override
	    public void onTabSelected(TabKind kind) {

	        // set the tab selected
	        setSelectedTab(kind);

	        // callback
	        if (null != tabSelectedListener) {
	            tabSelectedListener.onTabSelected(kind);
	        }
	    }
	};


	/**
	 * Select the tab by kind.
	 */
	public void setSelectedTab(TabKind kind) {

		// Each tab is selected exactly when its kind equals kind. Calling this directly does not
		// notify the listener.
		for(OneTabView tab: tabs){
		    tab.setSelectedTab(kind == tab.getTabKind());
		}
	}


	/**
	 * Register a listener.
	 */
	public void setTabSelectedListener(TabSelectedListener listener) {

		tabSelectedListener = listener;
	}

}
