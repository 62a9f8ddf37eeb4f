/*
 * Shows the app's version, opens the license screen and holds two hidden switches behind repeated
 * taps. onCreate loads the layout, returns early when checkProjectorInfo has sent the app back to
 * LaunchActivity, and only then attaches the navigation and click listeners. Taps on the version
 * feed demoModeLimiter and taps on the app name feed customizeModeLimiter. When a limiter reports
 * its limit reached, the first toggles DemoMode and the second opens PasswordDialog, whose OK
 * listener stores the result in CustomizeModeManager.
 */
package com.zennolor.controlpj.gui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.HitRateLimiter;
import com.zennolor.controlpj.controller.CustomizeModeManager;
import com.zennolor.controlpj.controller.DemoMode;
import com.zennolor.controlpj.gui.PasswordDialog;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;

/**
 * The version screen of the help row: the app's name and version, and the license row.
 * Quick taps on the version switch demo mode; quick taps on the app name ask for the
 * customize-mode password.
 */
public class VersionActivity extends ProjectorCheckActivity implements NavigationViewListener {

    /**
     * Taps within the interval that switch a hidden mode.
     */
    private static final int HIT_COUNT = 5;
    private static final long HIT_INTERVAL_MILLIS = 3000;

    /**
     * Each hidden switch has its own limiter, so taps on the version never count toward the
     * password dialog, and taps on the name never count toward demo mode.
     */
    private final HitRateLimiter demoModeLimiter = new HitRateLimiter(HIT_COUNT, HIT_INTERVAL_MILLIS);
    private final HitRateLimiter customizeModeLimiter = new HitRateLimiter(HIT_COUNT, HIT_INTERVAL_MILLIS);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);

        // When false, the activity is already finishing, so no listener is attached.
        if (!checkProjectorInfo()) {
            return;
        }

        ((NavigationView) findViewById(R.id.NavigationView)).setNavigationViewListener(this);
        TextView versionTextView = (TextView) findViewById(R.id.VersionTextView);
        // A package that can't be read leaves the version part of the text empty.
        versionTextView.setText(getString(R.string.VersionActivity_Version, readVersionName()));
        versionTextView.setOnClickListener(demoModeListener);
        findViewById(R.id.AppNameTextView).setOnClickListener(customizeModeListener);
        findViewById(R.id.LicenseButton).setOnClickListener(licenseListener);
    }

    /**
     * The versionName of this package, or "" when the package can't be read.
     */
    private String readVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    View.OnClickListener demoModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (demoModeLimiter.isHitLimitReached()) {
                // Each time the limit is reached the state flips, so one burst of taps turns demo
                // mode on and the next turns it off.
                DemoMode.getInstance().setEnabled(!DemoMode.getInstance().isEnabled());
            }
        }
    };

    View.OnClickListener customizeModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (customizeModeLimiter.isHitLimitReached()) {
                PasswordDialog.getInstance().showPasswordDialog(VersionActivity.this, passwordOkListener, null);
            }
        }
    };

    /**
     * Stores the typed password as the customize-mode password; an empty one turns the mode off.
     */
    DialogInterface.OnClickListener passwordOkListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Read from the shared dialog instance after OK, not from the dialog argument.
            String password = PasswordDialog.getInstance().getPassword();
            if (password.isEmpty()) {
                CustomizeModeManager.getInstance().setSettings(false, "");
            } else {
                CustomizeModeManager.getInstance().setSettings(true, password);
            }
        }
    };

    View.OnClickListener licenseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getApplicationContext(), LicenseActivity.class));
            // Called right after startActivity so that the slide animations apply to this
            // transition.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    @Override
    public void onBackRequested() {
        finish();
    }

    @Override
    public void onRightButtonClicked() {
    }
}
