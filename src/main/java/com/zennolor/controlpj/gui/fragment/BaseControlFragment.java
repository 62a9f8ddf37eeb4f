/*
 * Base for control fragments that repeats a command: startRepeat stores a Runnable, runs it once
 * on the caller's thread, then reposts it every 100 ms on a private looper thread until stopRepeat
 * clears it. commandLock guards repeatCommand so a stop cannot interleave with a run. That thread
 * lives from onCreate to onDestroy, so repeats may only be started or stopped in between.
 */
package com.zennolor.controlpj.gui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.controller.FeedbackPlayer;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.gui.ProgressDialogs;

import java.util.UUID;

public class BaseControlFragment extends Fragment {
    protected final int commandIntervalMs = 300;
    protected final int fastIntervalMs = 200;

    protected ImageView speedImageView;
    /**
     * Plays the effects that give feedback when a command is sent or cancelled.
     */
    private FeedbackPlayer controller = FeedbackPlayer.getInstance();

    private HandlerThread commandThread;
    private Handler commandHandler;
    private final Object commandLock = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commandThread = new HandlerThread("sendcmd");
        commandThread.start();
        // Every command run after the first one runs on this background looper, off the main
        // thread.
        commandHandler = new Handler(commandThread.getLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        speedImageView = null;
        // stopRepeat needs commandHandler, so it must come before the handler is set to null
        // below.
        stopRepeat();
        commandThread.quit();
        commandHandler = null;
    }

    protected void sendCommandOnce() {
        controller.playDefaultEffect();
    }

    public void cancelCommand() {
        controller.playSecondEffect();
    }

    protected boolean isAllLensRailControlled() {
        // レンズレール操作可能か
        UUID[] uuids = ProjectorInfoManager.getInstance().getSelectedIds();
        // No selection gives false, not a vacuous true.
        if (uuids == null || uuids.length <= 0) {
            return false;
        }

        for (UUID uuid : uuids) {
            ProjectorInfo info = ProjectorInfoManager.getInstance().getProjectorInfo(uuid);
            // Each selected projector must report exactly 1; the first one that does not ends the
            // check with false.
            if (info.getModelInfo().getLensRailControl().getValue() != 1) {
                return false;
            }
        }

        return true;
    }

    protected void startRepeat(Runnable repeatCommand) {
        AppLogger.getInstance().log("#repeatCmd: ", LogLevel.NORMAL);
        synchronized (commandLock) {
            // synchronized is reentrant, so the nested locks in stopRepeat and run do not
            // deadlock; stopping first keeps only one chain alive.
            stopRepeat();
            this.repeatCommand = repeatCommand;
            repeatRunnable.run();
        }
    }

    private Runnable repeatCommand;
    private final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            AppLogger.getInstance().log("mSendCmdRunnable #run:", LogLevel.NORMAL);
            synchronized (commandLock) {
                // Null after stopRepeat, so a run that was waiting on the lock during a stop ends
                // the chain instead of reposting.
                if (repeatCommand != null) {
                    repeatCommand.run();
                    commandHandler.postDelayed(this, 100);
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        ProgressDialogs.getInstance().dismissAll();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 速度アイコン表示
     */
    void updateSpeedIcon(int speed) {
        final int[] speedIcons = new int[] {
                R.mipmap.speedview_1x,
                R.mipmap.speedview_2x,
                R.mipmap.speedview_3x
        };

        // Zero hides the icon; otherwise the sign is dropped and the value clamped to 3, so -2
        // shows speedview_2x and 5 shows speedview_3x.
        if (speed == 0) {
            speedImageView.setVisibility(View.INVISIBLE);
        } else {
            speed = Math.abs(speed);
            if (speed > speedIcons.length) {
                speed = speedIcons.length;
            }
            speedImageView.setVisibility(View.VISIBLE);
            speedImageView.setImageResource(speedIcons[speed - 1]);
        }
    }

    protected void stopRepeat() {
        AppLogger.getInstance().log("#stopToRepeatCmd:", LogLevel.NORMAL);
        synchronized (commandLock) {
            commandHandler.removeCallbacks(repeatRunnable);
            repeatCommand = null;
        }
    }
}
