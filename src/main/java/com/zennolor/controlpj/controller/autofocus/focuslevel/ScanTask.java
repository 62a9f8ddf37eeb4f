/*
 * Watches live focus-level samples for a peak. onSample, under a lock shared with judgeScan, drops
 * the first skipCount samples, records the rest in rawValues and keeps the last two. runLoop calls
 * judgeScan every 10 ms to smooth each new pair with FocusMath.lerp and track the raw and smoothed
 * maxima. It stops once the smoothed value falls a set ratio below a large enough peak. The result
 * is Adjust1 with the direction opposite to lastDirection, so setLastDirection must be given Plus
 * or Minus before a peak is found.
 */
package com.zennolor.controlpj.controller.autofocus.focuslevel;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;
import com.zennolor.controlpj.controller.autofocus.search.FocusLogger;
import com.zennolor.controlpj.controller.autofocus.search.FocusMath;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class ScanTask extends FocusLevelTask {
    /**
     * A peak counts only when the smoothed maximum is at least this value.
     */
    private double minPeak = 2_000.0;
    private double smoothing = 0.05;
    /**
     * A drop below 98% of the smoothed maximum marks the peak as passed.
     */
    private double decayRatio = 0.98;
    private int sleepMillis = 10;
    private int skipCount = 3;

    private Double current = null;
    private Double previous = null;
    private Double corrected = null;

    private int skipped = 0;
    private Object lock = new Object();
    private boolean finished = false;

    public ScanTask(ProjectorInfo p) {
        super(p);
        this.status = AutoFocusStatus.Scan;
    }

    @Override
    public void onSample(double value) {
        synchronized (this.lock) {
            if (this.finished || this.abortFlag[0] == true) {
                return;
            }

            // With skipCount 3, samples 1 to 3 are dropped and the fourth is the first one
            // recorded.
            if (this.skipped < this.skipCount) {
                this.skipped++;
                return;
            }

            this.rawValues.add(value);

            this.previous = this.current;
            this.current = value;
        }
    }

    @Override
    public void reset() {
        super.reset();

        this.current = null;
        this.previous = null;
        this.corrected = null;

        this.skipped = 0;
        this.finished = false;
        this.maxCorrected = -1;
        // maxRaw is cleared here because the base reset leaves it unchanged.
        this.maxRaw = -1;
    }

    private void judgeScan() {
        synchronized (this.lock) {
            try {
                // There is nothing to judge until a fresh pair exists: the first recorded sample
                // sets only current, and after each judgment previous stays null until the next
                // sample arrives.
                if (this.current == null || this.previous == null) {
                    return;
                }

                double current = this.current;
                double previous = this.previous;

                if (this.maxRaw < current) {
                    this.maxRaw = current;
                }

                //補正値
                double correctedValue = FocusMath.lerp(current, this.corrected != null ? this.corrected : previous, this.smoothing);
                // The first judgment blends against the previous raw sample; later ones blend
                // against the last smoothed value, so corrected carries the running smoothed
                // level.
                this.corrected = correctedValue;
                this.values.add(correctedValue);

                if (this.maxCorrected < correctedValue) {
                    this.maxCorrected = correctedValue;
                }

                FocusLogger.log(String.format("生：%.3f 補正後：%.3f 補正後Max：%.3f", current, correctedValue, this.maxCorrected));
                AppLogger.getInstance().logElapsed(String.format(",,,%f", correctedValue));

                // Example: with a smoothed maximum of 2500, any smoothed value below 2450 ends the
                // scan; with a maximum of 1800, the scan keeps running however far the value
                // drops.
                if (correctedValue < this.maxCorrected * this.decayRatio && this.minPeak <= this.maxCorrected) {
                    FocusLogger.log(String.format("FocusLevelScan判定成功 補正後：%f, 補正後Max：%f", correctedValue, this.maxCorrected));
                    AppLogger.getInstance().logElapsed(",FocusLevelScan判定");
                    this.finished = true;
                    this.phase = AutoFocusStatus.Adjust1;

                    SearchDirection dir = SearchDirection.Plus;
                    // A lastDirection of Plus gives Minus, and Minus keeps Plus; any other value,
                    // including the Unknown left by reset, throws InternalError while the lock is
                    // held.
                    if (dir == this.lastDirection) {
                        dir = SearchDirection.Minus;
                    }
                    else if (SearchDirection.Minus == this.lastDirection) {
                    }
                    else {
                        throw new InternalError("judge");
                    }
                    this.direction = dir;
                    this.errorId = ErrorId.Success;
                }
            }
            finally {
                // Clearing previous makes each sample judged at most once, so the 10 ms poll does
                // not add the same pair to values again.
                this.previous = null;
            }
        }
    }

    @Override
    protected void runLoop() {
        FocusLogger.log("FocusLevelScan開始");

        this.finished = false;
        // Ends on abort or on a detected peak; with neither, it keeps polling indefinitely.
        while(this.abortFlag[0] == false && this.finished == false) {
            this.judgeScan();
            try {
                Thread.sleep(this.sleepMillis);
            }
            catch(InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        if (this.abortFlag[0] == true) {
            FocusLogger.log("FocusLevelScan中止");
            this.errorId = ErrorId.FocusLevelCalulateAbort;
        }

        FocusLogger.log(String.format("FocusLevelScan終了：%s", this.errorId));
    }
}
