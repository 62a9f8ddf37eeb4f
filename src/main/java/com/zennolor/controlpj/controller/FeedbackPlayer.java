/*
 * Gives user feedback as a short sound, a vibration, or both, each gated by a flag. The flags are
 * read from the "Setting" shared preferences when the singleton is first created, and the setters
 * write them back there. The constructor loads two sound resources into a one-stream SoundPool and
 * picks the vibrator service for the running API level. playEffect plays the first sound at a
 * speed chosen by its argument, and playSecondEffect plays the second sound at normal speed. Both
 * vibrate for 300 ms when vibration is on.
 */
package com.zennolor.controlpj.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import com.zennolor.controlpj.MyApplication;
import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;

public class FeedbackPlayer
{
    private static FeedbackPlayer INSTANCE;
    private SoundPool soundPool;

    /**
     * Sample IDs returned by SoundPool.load and passed to play().
     */
    private int sound1Id, sound2Id;
    // 再生速度
    private static final float[] PLAYBACK_RATES = new float[]{1f, 1.5f, 2f};

    private boolean soundEnabled;
    private boolean vibrationEnabled;

    private Vibrator vibrator;
    /**
     * Created only on API 26 and above, and every use sits behind the same version check.
     */
    private VibrationEffect vibrationEffect;

    private FeedbackPlayer()
    {
        // Load preferences from SharedPreferences
        SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // Both flags are off when the keys have never been written.
        soundEnabled = prefs.getBoolean("KEY_SOUND", false);
        vibrationEnabled = prefs.getBoolean("KEY_VIBRATION", false);

        AudioAttributes audioAttributes =
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();
        // With one stream, at most one sound plays at a time.
        soundPool =
                new SoundPool.Builder()
                        .setAudioAttributes(audioAttributes)
                        .setMaxStreams(1)
                        .build();
        sound1Id = soundPool.load(MyApplication.getInstance().getApplicationContext(), R.raw.sound1, 1);
        sound2Id = soundPool.load(MyApplication.getInstance().getApplicationContext(), R.raw.sound2, 1);
        // Initialize the vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibratorManager = (VibratorManager) MyApplication.getInstance().getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            vibrator = vibratorManager.getDefaultVibrator();
        } else {
            //noinspection deprecation
            vibrator = (Vibrator) MyApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrationEffect = VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE);
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The first call also
     * does the preference reads and sound loading.
     */
    public static synchronized FeedbackPlayer getInstance()
    {
        if (INSTANCE == null) {
            INSTANCE = new FeedbackPlayer();
        }
        return INSTANCE;
    }

    public void playDefaultEffect()
    {
        // Effect type 1 maps to rate 1f, i.e. normal speed.
        playEffect(1);
    }

    public void playSecondEffect()
    {
        if (soundEnabled) {
            // Always full volume in both channels, no loop and rate 1. The type clamp of
            // playEffect does not apply here.
            soundPool.play(sound2Id, 1, 1, 0, 0, 1);
        }

        if (vibrationEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(vibrationEffect);
            } else {
                //noinspection deprecation
                vibrator.vibrate(300);
            }
        }
    }

    public void playEffect(int _effectType)
    {
        AppLogger.getInstance().log("#effectType1x: " + _effectType,  LogLevel.NORMAL);

        // サウンドを再生
        if (soundEnabled) {
            // Out-of-range types are clamped to 1..PLAYBACK_RATES.length before indexing. E.g. 0
            // becomes 1 (rate 1f), 5 becomes 3 (rate 2f), and 2 stays 2 (rate 1.5f). The clamp
            // runs only when sound is on, and the vibration below is the same for every type.
            if (_effectType < 1) {
                _effectType = 1;
            } else if (_effectType > PLAYBACK_RATES.length) {
                _effectType = PLAYBACK_RATES.length;
            }
            soundPool.play(sound1Id, 1, 1, 0, 0, PLAYBACK_RATES[_effectType-1]);
        }

        // Play vibration
        if (vibrationEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(vibrationEffect);
            } else {
                //noinspection deprecation
                vibrator.vibrate(300);
            }
        }
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public void setSoundEnabled(boolean _enabled) {
        // The field changes at once, and apply() writes the preference asynchronously. The stored
        // value is read back only when the singleton is first created.
        soundEnabled = _enabled;
        MyApplication.getInstance().getSharedPreferences("Setting", Context.MODE_PRIVATE)
                .edit().putBoolean("KEY_SOUND", _enabled).apply();
    }

    public void setVibrationEnabled(boolean _enabled) {
        // Same in-memory update and asynchronous persistence as setSoundEnabled, under
        // KEY_VIBRATION.
        vibrationEnabled = _enabled;
        MyApplication.getInstance().getSharedPreferences("Setting", Context.MODE_PRIVATE)
                .edit().putBoolean("KEY_VIBRATION", _enabled).apply();
    }

}
