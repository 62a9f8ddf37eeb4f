/*
 * Idle task for the Init phase: runLoop ignores samples and sleeps in 500 ms steps until abort is
 * called. It then records the abort code, so the listener receives onAbort.
 */
package com.zennolor.controlpj.controller.autofocus.focuslevel;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.search.FocusLogger;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class InitTask extends FocusLevelTask {
    private final int sleepMillis = 500;

    public InitTask(ProjectorInfo p) {
        super(p);
        this.status = AutoFocusStatus.Init;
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
        FocusLogger.log("FocusLevelInit開始");

        // Only abort ends this wait, so an abort can take up to 500 ms to be noticed.
        while(this.abortFlag[0] == false) {
            try {
                Thread.sleep(this.sleepMillis);
            }
            catch(InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        // The loop leaves normally only after the flag is set; an interrupt instead escapes as a
        // RuntimeException, which execute turns into Undefined.
        if (this.abortFlag[0] == true) {
            FocusLogger.log("FocusLevelInit中止");
            this.errorId = ErrorId.FocusLevelCalulateAbort;
        }

        FocusLogger.log(String.format("FocusLevelInit終了：%s", this.errorId));
    }
}
