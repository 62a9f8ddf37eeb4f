/*
 * Blends raw focus values into a corrected series during the second direction phase without
 * deciding anything. onSample drops the first three values after reset, appends the rest to
 * rawValues and shifts them into a two-slot window under lock. runLoop calls updateCorrection
 * every 10 ms, which blends the newest value into the running corrected value, appends the result
 * to values and tracks maxCorrected. The loop runs until abortFlag[0] is set.
 */
package com.zennolor.controlpj.controller.autofocus.focuslevel;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.search.FocusLogger;
import com.zennolor.controlpj.controller.autofocus.search.FocusMath;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class FocusLevelDirection2 extends FocusLevelTask {

    private double smoothing;

    private int sleepIntervalMs;

    private int skipCount;

    /**
     * Two-slot raw window with the newest in latestValue; previousValue is cleared after each
     * correction and refilled by the next sample, so each new sample is corrected at most once.
     */
    private Double latestValue;

    private Double previousValue;

    private Double correctedValue;

    private int skippedCount;

    private Object lock;

    public FocusLevelDirection2(ProjectorInfo projectorInfo) {
        super(projectorInfo);
        this.smoothing = 0.05;
        this.sleepIntervalMs = 10;
        this.skipCount = 3;
        this.latestValue = null;
        this.previousValue =  null;
        this.correctedValue = null;
        this.skippedCount = 0;
        
        this.lock = new Object();

        this.status = AutoFocusStatus.Direction2;

    }

    /**
     * Example: samples 1 to 3 are skipped, sample 4 only fills latestValue, and sample 5 gives the
     * first correction, a lerp of sample 5 with sample 4; later passes use the previous corrected
     * value in place of the older raw value.
     */
    private void updateCorrection() {
        synchronized (this.lock) {

            try {
                var oldestRaw = 0.0;
                var latestRaw = 0.0;
                var nowCorrected = 0.0;

                // Returns without a correction until a new sample has arrived since the last pass.
                if (this.latestValue == null || this.previousValue == null) { return; }

                oldestRaw = this.latestValue.doubleValue();
                latestRaw = this.previousValue.doubleValue();

                if (this.correctedValue != null) {
                    nowCorrected = FocusMath.lerp(oldestRaw, this.correctedValue.doubleValue(), this.smoothing);
                } else {
                    nowCorrected = FocusMath.lerp(oldestRaw, latestRaw, this.smoothing);
                }

                this.correctedValue = nowCorrected;

                FocusLogger.log(String.format("補正後：%.3f", nowCorrected));

                // values and maxCorrected are inherited; this phase only fills them.
                this.values.add(nowCorrected);

                if (this.maxCorrected < nowCorrected) {
                    this.maxCorrected = nowCorrected;
                }

            } finally {
                this.previousValue = null;
            }
        }
    }

    @Override
    public void onSample(double value) {

        synchronized (this.lock) {

            if (this.abortFlag[0]) return;

            if (this.skippedCount < this.skipCount) {
                this.skippedCount += 1;
                return;
            }

            // Every kept sample goes into rawValues, even when two arrive between polls and only
            // the newer one is corrected.
            this.rawValues.add(value);

            this.previousValue = this.latestValue;
            this.latestValue = value;
        }
    }

    @Override
    public void reset() {
        // Clears the window, the running corrected value and the skip count, so the next three
        // samples are dropped again.
        super.reset();

        this.latestValue = null;
        this.previousValue = null;
        this.correctedValue = null;
        this.skippedCount = 0;
    }

    @Override
    protected void runLoop() {

        try {
            FocusLogger.log("FocusLevelDirection2開始");

            while (this.abortFlag[0] == false) {

                updateCorrection();

                Thread.sleep(this.sleepIntervalMs);

            }

            if (this.abortFlag[0] == true) {

                FocusLogger.log("FocusLevelDirection2中止");

                this.errorId = ErrorId.FocusLevelCalulateAbort;

            }

            FocusLogger.log(String.format("FocusLevelDirection2終了：%s", this.errorId));

        } catch (InterruptedException ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
