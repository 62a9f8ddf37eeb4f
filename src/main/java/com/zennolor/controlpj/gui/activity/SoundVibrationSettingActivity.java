/*
 * Screen with two switches that turn sound and vibration feedback on or off in the FeedbackPlayer
 * singleton. Each switch is first set from the player's current state, and its listener is
 * attached after that, so the initial setChecked does not write the value back. After setup, every
 * toggle goes straight to the player. Back finishes the screen with a slide to the right. Unlike
 * the other screens, onCreate does not call checkProjectorInfo.
 */
package com.zennolor.controlpj.gui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Switch;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.controller.FeedbackPlayer;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;

/**
 * 音類設定画面。
 */
public class SoundVibrationSettingActivity extends ProjectorCheckActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_vibration_setting);
        final FeedbackPlayer feedbackPlayer = FeedbackPlayer.getInstance();
        Switch soundSwitch = (Switch) findViewById(R.id.swh_sound);
        // Setting the state before attaching the listener keeps the initial value from calling
        // setSoundEnabled.
        soundSwitch.setChecked(feedbackPlayer.isSoundEnabled());
        soundSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                feedbackPlayer.setSoundEnabled(isChecked);
            }
        });
        Switch vibrationSwitch = (Switch) findViewById(R.id.swh_vibration);
        // Done before the listener is attached for the same reason as the sound switch.
        vibrationSwitch.setChecked(feedbackPlayer.isVibrationEnabled());
        vibrationSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                feedbackPlayer.setVibrationEnabled(isChecked);
            }
        });
        ((NavigationView) findViewById(R.id.NavigationView)).setNavigationViewListener(new NavigationViewListener() {

            @Override
            public void onRightButtonClicked() {
                // 右ボタンクローズしたい場合はここにFINISHを実装する
            }

            // Only back is handled; the right button does nothing.
            @Override
            public void onBackRequested() {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }
}
