/*
 * Records raw focus values for the second adjustment pass without making any judgement. onSample
 * logs each value and appends it to rawValues under lock, and since skipCount is 0 none are
 * dropped. runLoop only sleeps in 10 ms steps until abortFlag[0] is set.
 */
package com.zennolor.controlpj.controller.autofocus.focuslevel;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.search.FocusLogger;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class FocusLevelAdjust2 extends FocusLevelTask {

    private int sleepIntervalMs;

    private int skipCount;

    private int skippedCount;

    private Object lock;

    public FocusLevelAdjust2(ProjectorInfo projectorInfo) {
        super(projectorInfo);

        this.sleepIntervalMs = 10;
        this.skipCount = 0;
        this.skippedCount = 0;
        this.lock = new Object();

        this.status = AutoFocusStatus.Adjust2;

    }

    /**
     * Has no body, so each loop pass does nothing but sleep.
     */
    private void idleStep() {
    }

    @Override
    public void onSample(double rawValue) {

        synchronized (this.lock) {
            if (this.abortFlag[0]) return;

            if (this.skippedCount < this.skipCount) {
                this.skippedCount += 1;
                return;
            }

            FocusLogger.log(String.format("生：%.3f", rawValue));

            this.rawValues.add((double)rawValue);

        }
    }

    @Override
    public void reset() {
        // Beyond the base reset, only skippedCount is cleared.
        super.reset();
        this.skippedCount = 0;
    }

    @Override
    protected void runLoop() {

        try {
            FocusLogger.log("FocusLevelAdjust2開始");

            // The loop ends only on abort or interruption, so on a normal exit errorId is always
            // FocusLevelCalulateAbort.
            while (!(this.abortFlag[0])) {

                idleStep();

                Thread.sleep(this.sleepIntervalMs);
            }

            if (this.abortFlag[0] == true) {

                FocusLogger.log("FocusLevelAdjust2中止");
                this.errorId = ErrorId.FocusLevelCalulateAbort;

            }

            FocusLogger.log(String.format("FocusLevelAdjust2終了：%s", this.errorId));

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
