/*
 * Holds the first direction phase open without judging anything: onSample ignores every value, and
 * runLoop sleeps in 100 ms steps until abortFlag[0] is set, then records FocusLevelCalulateAbort
 * as errorId.
 */
package com.zennolor.controlpj.controller.autofocus.focuslevel;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.search.FocusLogger;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class FocusLevelDirection1 extends FocusLevelTask {

    private final int sleepIntervalMs;

    public FocusLevelDirection1(ProjectorInfo projectorInfo) {
        super(projectorInfo);

        this.sleepIntervalMs = 100;

        this.status = AutoFocusStatus.Direction1;

    }

    @Override
    public void onSample(double value) {

    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    protected void runLoop() {

        try {
            FocusLogger.log("FocusLevelDirection1開始");

            // Only abort or interruption ends the loop, so the abort branch below runs on every
            // normal exit.
            while (this.abortFlag[0] == false) {

                Thread.sleep(this.sleepIntervalMs);
            }

            if (this.abortFlag[0]) {

                FocusLogger.log("FocusLevelDirection1中止");
                this.errorId = ErrorId.FocusLevelCalulateAbort;

            }

            FocusLogger.log(String.format("FocusLevelDirection1終了：%s", this.errorId));

        } catch (InterruptedException ex) {
            // InterruptedException propagates as an unchecked throw.
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
