/*
 * Decides which way the focus scan should go, using a series of focus levels passed in through
 * setLevels. Once started, runLoop calls judgeDirection. judgeDirection passes the newest levels
 * (at most windowSize of them) to FocusMath.slope and turns the slope into a next phase and
 * direction. Every path through judgeDirection sets finished, so the loop judges once and exits
 * unless an abort comes first. Live samples are ignored, and reset drops the levels, so setLevels
 * must be called again before each run.
 */
package com.zennolor.controlpj.controller.autofocus.focuslevel;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;
import com.zennolor.controlpj.controller.autofocus.search.FocusLogger;
import com.zennolor.controlpj.controller.autofocus.search.FocusMath;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class DirectionTask extends FocusLevelTask {
    private int sleepMillis = 10;
    /**
     * With fewer levels than this there is too little data to judge a slope, and the task falls
     * back to Init.
     */
    private int minSamples = 8;
    private int windowSize = 12;
    /**
     * The slope must exceed this in magnitude to count as a direction; with 10.0, slopes from -10
     * to 10 inclusive are treated as undecided.
     */
    private double threshold = 10.0;
    private double[] levels = null;
    private Object lock = new Object();
    private boolean finished = false;

    public DirectionTask(ProjectorInfo p) {
        super(p);
        this.status = AutoFocusStatus.Direction3;
    }

    /**
     * Samples are not used here; the levels come only from setLevels.
     */
    @Override
    public void onSample(double value) {
    }

    @Override
    public void reset() {
        super.reset();

        this.levels = null;
        this.finished = false;
    }
    private void judgeDirection() {
        synchronized(this.lock) {
            // Example: with 5 levels and minSamples 8, this path reports Init with Minus and still
            // leaves errorId at Success, so the listener gets onComplete rather than onError.
            if (this.levels.length < this.minSamples) {
                FocusLogger.log(String.format("FocusLevelDirection3：%d未満のためInitに遷移", this.minSamples));
                this.phase = AutoFocusStatus.Init;
                this.direction = SearchDirection.Minus;
                this.finished = true;
                this.errorId = ErrorId.Success;
                return;
            }

            // Only the newest levels are used: with 20 levels, count is 12 and indices 8 to 19 are
            // copied; with 9 levels, all 9 are used.
            int count = this.levels.length < this.windowSize ? this.levels.length : this.windowSize;
            double[] levels = new double[count];
            System.arraycopy(this.levels, this.levels.length - count, levels, 0, count);

            double slope = FocusMath.slope(levels);

            FocusLogger.log(String.format("傾き確認：Count：%d, 傾き：%f", count, slope));

            // A rising slope above the threshold, for example 12.5, yields Scan with Minus.
            if (this.threshold < slope) {
                FocusLogger.log(String.format("FocusLevelDirection3傾きプラス判定　傾き：%f", slope));
                AppLogger.getInstance().logElapsed(String.format(",FocusLevelDirection3傾きプラス判定　傾き：%f", slope));
                this.phase = AutoFocusStatus.Scan;
                this.direction = SearchDirection.Minus;
            }
            else if (slope < (this.threshold * -1)) {
                FocusLogger.log(String.format("FocusLevelDirection3傾きマイナス判定　傾き：%f", slope));
                AppLogger.getInstance().logElapsed(String.format(",FocusLevelDirection3傾きマイナス判定　傾き：%f", slope));
                this.phase = AutoFocusStatus.Scan;
                this.direction = SearchDirection.Plus;
            }
            else {
                FocusLogger.log(String.format("FocusLevelDirection3傾き判定不可　傾き：%f", slope));
                AppLogger.getInstance().logElapsed(String.format(",FocusLevelDirection3傾き判定不可　傾き：%f", slope));
                this.phase = AutoFocusStatus.Init;
                this.direction = SearchDirection.Minus;
            }

            this.finished = true;
            this.errorId = ErrorId.Success;
        }
    }

    @Override
    protected void runLoop() {
        FocusLogger.log("FocusLevelDirection3開始");

        this.finished = false;
        // judgeDirection sets finished on every path, so this body runs once unless abort is
        // already set; the sleep still passes before the condition is checked again.
        while(this.abortFlag[0] == false && this.finished == false) {
            this.judgeDirection();
            try {
                Thread.sleep(this.sleepMillis);
            }
            catch(InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        // An abort seen here replaces the Success that judgeDirection set, so the listener gets
        // onAbort even if a direction was judged.
        if (this.abortFlag[0] == true) {
            FocusLogger.log("FocusLevelDirection3中止");
            this.errorId = ErrorId.FocusLevelCalulateAbort;
        }

        FocusLogger.log(String.format("FocusLevelDirection3終了：%s", this.errorId));
    }

    /**
     * Must be set before start, because judgeDirection reads the array length directly. The array
     * is kept by reference.
     */
    public void setLevels(double[] levels) {
        this.levels = levels;
    }
}
