/*
 * Home screen with four navigation buttons leading to projector management, NFC, control and setup
 * screens. initialize binds the views and listeners, makes the transparent button visible, sets
 * the NFC button from the device's NFC state, and fades in the main layout, hiding the transparent
 * button again when the animation ends. The NFC and control buttons check their preconditions at
 * click time and show an error dialog instead of navigating when these fail. The demo label is
 * refreshed on every resume, and the log is saved when the screen is destroyed.
 */
package com.zennolor.controlpj.gui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ApplicationInfo;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.controller.DemoMode;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.NavigationTitles;

public class TopActivity extends ProjectorCheckActivity {
    /**
     * Passed to NavigationTitles.fadeIn as the timing value for the main layout's fade-in.
     */
    private final int connectDelayMillis = 500;

    private LinearLayout mainLayout = null;

    private Button projectorManagerButton = null;
    private Button nfcButton = null;
    private Button controlButton = null;
    private Button setUpButton = null;
    private Button transparentButton = null;

    private void initialize() {
        bindViews();
        bindClickListeners();

        // 透明ボタンの表示
        showTransparentButton();

        // NFC state is read once here; the click listener reads it again because the user can
        // switch NFC off after this runs.
        updateNfcButton();

        // メインレイアウトのフェードイン
        NavigationTitles.fadeIn(connectDelayMillis, mainLayout, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The transparent button stays visible only until the fade-in finishes.
                transparentButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void bindViews() {
        mainLayout = (LinearLayout) findViewById(R.id.MainLinearLayout);
        projectorManagerButton = (Button) findViewById(R.id.ProjectorManagerButton);
        nfcButton = (Button) findViewById(R.id.NfcButton);
        controlButton = (Button) findViewById(R.id.ControlButton);
        setUpButton = (Button) findViewById(R.id.SetUpButton);
        transparentButton = (Button) findViewById(R.id.TransparentButton);
    }

    private void showTransparentButton() {
        transparentButton.setVisibility(View.VISIBLE);
    }

    private void updateNfcButton() {
        // NFCのサポート状況
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
        // A null adapter means the device has no NFC, so the button stays disabled and its click
        // handler cannot run.
        if (nfcAdapter == null) {
            // NFC非搭載端末
            nfcButton.setEnabled(false);
        } else {
            boolean nfcIsEnabled = nfcAdapter.isEnabled();//NFCの有効状態
            nfcButton.setEnabled(nfcIsEnabled);
        }
    }

    private void bindClickListeners() {
        projectorManagerButton.setOnClickListener(projectorManagerListener);
        nfcButton.setOnClickListener(nfcListener);
        controlButton.setOnClickListener(controlListener);
        setUpButton.setOnClickListener(setUpListener);
    }

    View.OnClickListener projectorManagerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), ProjectorManagerActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    View.OnClickListener nfcListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // NFCの有効状態
            boolean nfcIsEnabled = NfcAdapter.getDefaultAdapter(getApplicationContext()).isEnabled();
            if (!nfcIsEnabled) {
                ExportDialogs.showError(TopActivity.this, R.string.NfcActivity_Message_NfcDisabled);
                return;
            }

            Intent intent = new Intent(getApplicationContext(), NfcActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    View.OnClickListener controlListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //　投影機器が設定されていない場合は登録を要求します.
            if (!ProjectorInfoManager.getInstance().hasProjectors()) {
                ExportDialogs.showError(TopActivity.this, R.string.TopActivity_Message_ProjectorRegister);
                return;
            }

            // The shared flag is set only after the projector check passes, just before
            // ControlActivity starts.
            ApplicationInfo.projectorSelectRequested = true;

            Intent intent = new Intent(getApplicationContext(), ControlActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    View.OnClickListener setUpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), SetUpActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);
        // When the inherited projector check fails, initialize is skipped, leaving the buttons
        // without listeners.
        if (!checkProjectorInfo()) {
            return;
        }
        initialize();
    }

    @Override
    protected void onDestroy() {
        // The log is saved after the superclass teardown, each time this screen is destroyed.
        super.onDestroy();

        // ログファイルのセーブ
        AppLogger.getInstance().saveLog(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The demo label is updated on every resume, so a demo mode change made on another screen
        // shows when the user returns here.
        super.onResume();
        // デモの場合、「DEMO」を表示
        findViewById(R.id.txt_demo).setVisibility((DemoMode.getInstance().isEnabled() ? View.VISIBLE : View.INVISIBLE));
    }
}
