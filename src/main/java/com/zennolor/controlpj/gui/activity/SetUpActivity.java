/*
 * Settings screen with two lists: setting rows that open sub-screens, and help rows that open the
 * version screen. onCreate loads the layout and runs the projector check, then binds views,
 * attaches listeners and sets adapters. onResume refreshes the settings list so it redraws after a
 * sub-screen returns. Forward moves slide in from the right, and back slides out to the right.
 */
package com.zennolor.controlpj.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.gui.adapter.HelpListAdapter;
import com.zennolor.controlpj.gui.adapter.SetUpSettingAdapter;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;

/**
 * 設定画面
 * Handles Set up screen related activities.
 */

public class SetUpActivity extends ProjectorCheckActivity
        implements NavigationViewListener{
    /**
     * Field：ナビゲーションバー
     */
    private NavigationView navigationView = null;
    /**
     * Field：設定項目ListView
     */
    private ListView settingListView = null;

    /**
     * List of help rows; any row opens the version screen.
     */
    private ListView helpListView = null;

    /**
     * Field：設定項目ListView用Adapter
     */
    private SetUpSettingAdapter settingAdapter = null;

    /**
     * Adapter for the help list.
     */
    private HelpListAdapter helpAdapter = null;
    
    /**
     * Handles Set Up activity screen's views.
     */
    private void initSetUpViews() {
        // Assign actual view referencies.
        bindSetUpViews();        
        // Attach event listeners.
        attachListeners();
        // Create list adapter.
        createListAdapters();
    }

    /**
     * Binds views to this activity's objects.
     */
    private void bindSetUpViews() {
        navigationView = (NavigationView) findViewById(R.id.NavigationView);
        settingListView = (ListView) findViewById(R.id.SettingListView);
        helpListView = (ListView) findViewById(R.id.HelpListView);
    }

    /**
     * ListViewをセットする
     */
    private void createListAdapters() {
        // Both adapters receive this activity as their context.
        settingAdapter = new SetUpSettingAdapter(this);
        settingListView.setAdapter(settingAdapter);
        helpAdapter = new HelpListAdapter(this);
        helpListView.setAdapter(helpAdapter);
    }

    private void attachListeners() {
        navigationView.setNavigationViewListener(this);
        // The listener fields are set by field initializers when the object is built, so they
        // already exist when this runs.
        settingListView.setOnItemClickListener(settingItemClickListener);
        helpListView.setOnItemClickListener(helpItemClickListener);
    }
    
    @Override
    public void onBackRequested() {
        finish();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);     
    }

    @Override
    public void onRightButtonClicked() {
        // 右ボタンクローズしたい場合はここにFINIHを書いて下さい
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        if(!checkProjectorInfo()){
            return;
        }
        initSetUpViews();        
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the settings list to redraw its rows from the adapter.
        settingAdapter.notifyDataSetChanged();
    }
    
    /**
     * Click activity listeners setting list items.
     */
    OnItemClickListener settingItemClickListener = new OnItemClickListener() {
        /**
         * {@inheritDoc}
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Intent intent;
            // Row positions map to screens: 0 is the password bank, 1 is the early warning
            // software link, and 2 is sound and vibration. Any other position throws
            // InternalError, so the settings adapter must not show more than three rows.
            switch (position) {
            case 0:
                intent = new Intent(getApplicationContext(),
                        PasswordBankSettingActivity.class);
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(getApplicationContext(),
                        EarlyWarningSoftwareLinkSettingActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(getApplicationContext(),
                        SoundVibrationSettingActivity.class);
                startActivity(intent);
                break;
            default:
                throw new InternalError("mSettingListViewOnItemClickListener");
            }
            // Applied after startActivity so the new screen slides in from the right.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };
    
    /**
     * Ignores the position, so every help row opens VersionActivity.
     */
    OnItemClickListener helpItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent;
            intent = new Intent(getApplicationContext(),
                    VersionActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };
}
