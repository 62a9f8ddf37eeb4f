/*
 * Shows the launch layout, waits 350 ms, then loads every stored data set in a fixed order on the
 * main thread, fades the layout out over 200 ms and opens TopActivity. loadAll stops at the first
 * load that does not return Success, leaving later data sets unloaded; the failure is only logged
 * and TopActivity opens anyway. Back key-down events are swallowed on this screen, and onDestroy
 * removes a load message still waiting so no load runs after the activity is gone.
 */
package com.zennolor.controlpj.gui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.controller.AppConfigManager;
import com.zennolor.controlpj.controller.CustomizeModeManager;
import com.zennolor.controlpj.controller.DemoMode;
import com.zennolor.controlpj.controller.EwsSettingManager;
import com.zennolor.controlpj.controller.ModelInfoManager;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.felica.NfcCardAccess;
import com.zennolor.controlpj.controller.passwordbank.PasswordBankManager;
import com.zennolor.controlpj.data.projectorinformation.LensTypeManager;
import com.zennolor.controlpj.gui.NavigationTitles;

import java.io.File;

/**
 * Launch screen.
 *
 */
public class LaunchActivity extends FragmentActivity {

    /**
     * What code of the delayed load message; the handler runs the load for any message.
     */
    private final int loadMessage;
    /**
     * Milliseconds between onCreate and the start of loading.
     */
    private final int loadDelay;
    /**
     * Fade-out length in milliseconds before TopActivity starts.
     */
    private final int fadeDuration;

    private LinearLayout mainLayout;
    private Handler handler;

    public LaunchActivity(){

        loadMessage = 1;
        loadDelay = 350;
        fadeDuration = 200;
        mainLayout = null;
    }

    private void createExternalFilesDir(){
        File f = new File(getExternalFilesDir( null ).getAbsolutePath());
    }

    /**
     * Functions for scene transition.
     */

    private void startLoading(){

        findViews();

        // Bound to the main looper, so loadAll and the fade both run on the UI thread.
        handler = new Handler(Looper.getMainLooper()){

            @Override
            public void handleMessage(Message msg){

                ErrorId result = loadAll();
                if(ErrorId.Success != result){

                    // A failed load is only logged; the screen still fades and moves on to
                    // TopActivity.
                    AppLogger.getInstance().log("Failed to load()", LogLevel.ERROR);
                }

                AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Intent
                        Intent intent = new Intent(getApplicationContext(), TopActivity.class);
                        // finish removes the launch screen, so Back from TopActivity does not come
                        // back here.
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.pinch_in, R.anim.pinch_out);
                    };
                };
                // The adapter's end callback opens TopActivity, so the switch waits until the fade
                // is done.
                NavigationTitles.fadeOut( fadeDuration, mainLayout, adapter );
            }
        };
        // Loading starts 350 ms after onCreate instead of inside it, giving the launch layout time
        // to appear before the main thread is busy loading.
        handler.sendEmptyMessageDelayed(loadMessage, loadDelay);
    }

    private ErrorId loadAll(){


        ErrorId result = ErrorId.Success;

        // Load all data.
        DemoMode.getInstance().load();

        // DemoMode's load has no result to check; from here each load must return Success for the
        // next to run, e.g. if ProjectorInfoManager fails, the link setting, password bank, app
        // config, crypt table, lens types and customize mode are all skipped.
        result = ModelInfoManager.getInstance().load(this);
        if(ErrorId.Success != result){

            return result;
        }

        result = ProjectorInfoManager.getInstance().load(this);
        if(ErrorId.Success != result){

            return result;
        }

        result = EwsSettingManager.getInstance().load(this);
        if(ErrorId.Success != result){

            return result;
        }

        result = PasswordBankManager.getInstance().load(this);
        if(ErrorId.Success != result){

            return result;
        }

        result = AppConfigManager.getInstance().load(this);
        if(ErrorId.Success != result){

            return result;
        }

        result = NfcCardAccess.loadCryptTable(this);
        if(ErrorId.Success != result){

            return result;
        }

        // Lens type
        LensTypeManager.getInstance().initialize(this);

        // Customize mode
        result = CustomizeModeManager.getInstance().load(this);

        // Lens type setup returns nothing, so the customize-mode result alone decides the return
        // value once the earlier loads succeed.
        return result;
    }

    private void findViews(){

        mainLayout = (LinearLayout)findViewById(R.id.MainLinearLayout);
    }

    /**
     * Override functions for activity.
     */

    @Override
    public boolean dispatchKeyEvent(KeyEvent event){

        // Only Back key-down is consumed; Back key-up and all other keys go to the default
        // handling.
        if( (KeyEvent.ACTION_DOWN == event.getAction()) && (KeyEvent.KEYCODE_BACK == event.getKeyCode()) ){

            // Ignore pressing back button.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        startLoading();
        createExternalFilesDir();
    }

    @Override
    protected void onDestroy() {
        // handler is set in startLoading during onCreate; the check covers destruction before that
        // point.
        if(handler != null){
            handler.removeMessages(loadMessage);
        }
        super.onDestroy();
    }
}
