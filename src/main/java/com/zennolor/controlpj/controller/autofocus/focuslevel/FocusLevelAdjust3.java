/*
 * Makes a single decision from a supplied series: setSamples hands over the values, then runLoop
 * calls evaluateFocus, which fits the newest of them and sets phase and direction. A fit within
 * plus or minus threshold finishes the search; a steeper one sends it back to Adjust2 in
 * lastDirection. Both outcomes set done and Success, so the loop ends after its first pass unless
 * abortFlag[0] is already set. Values arriving through onSample are ignored.
 */
package com.zennolor.controlpj.controller.autofocus.focuslevel;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;
import com.zennolor.controlpj.controller.autofocus.search.FocusLogger;
import com.zennolor.controlpj.controller.autofocus.search.FocusMath;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class FocusLevelAdjust3 extends FocusLevelTask {

    /**
     * Largest number of samples fitted; fewer when the array is shorter.
     */
    private int sampleCount;

    /**
     * An absolute fitted slope at or below this (100) counts as flat.
     */
    private double threshold;

    private int sleepIntervalMs;

    private double[] samples;

    private Object lock;

    private boolean done;

    public FocusLevelAdjust3(ProjectorInfo projectorInfo) {
        super(projectorInfo);
        this.sampleCount = 12;
        this.threshold = 100.0;
        this.sleepIntervalMs = 10;
        this.samples = null;
        this.lock = new Object();
        this.done = false;

        this.status = AutoFocusStatus.Adjust3;

    }

    /**
     * samples must have been set through setSamples before the loop runs, since its length is read
     * here. Example: a 20-element array gives the fit positions 8 to 19; a 7-element array is
     * fitted whole.
     */
    private void evaluateFocus() {
        synchronized (this.lock) {

            var sampleCount = (this.samples.length < this.sampleCount) ? this.samples.length : this.sampleCount;

            double[] sampleValues = new double[sampleCount];
            System.arraycopy(this.samples, this.samples.length - sampleCount, sampleValues, 0, sampleCount);

            var slope = FocusMath.slope(sampleValues);
            FocusLogger.log(String.format("フラット確認：Count：%d, 傾き：%f", sampleCount, slope));

            if (Math.abs(slope) <= this.threshold) {
                FocusLogger.log(String.format("FocusLevelAdjust3判定成功(傾きフラット検出) 傾き：%f", slope));
                AppLogger.getInstance().logElapsed(String.format(",FocusLevelAdjust3判定成功(傾きフラット検出) 傾き：%f", slope));

                this.phase = AutoFocusStatus.Finish;
                this.direction = SearchDirection.Unknown;
                this.done = true;
                this.errorId = ErrorId.Success;
            }
            else {

                // A non-flat fit still counts as Success; the search returns to Adjust2 keeping
                // the last direction.
                this.phase = AutoFocusStatus.Adjust2;
                this.direction = this.lastDirection;
                this.done = true;
                this.errorId = ErrorId.Success;
            }
        }
    }

    @Override
    public void onSample(double value) {
    }

    @Override
    public void reset() {
        super.reset();

        this.samples = null;
        this.done = false;
    }

    @Override
    protected void runLoop() {

        try {
            FocusLogger.log("FocusLevelAdjust3開始");

            // Cleared so a second run evaluates again; samples stay as they are unless reset or
            // setSamples replaces them.
            this.done = false;

            while (this.abortFlag[0] == false && this.done == false) {

                this.evaluateFocus();

                Thread.sleep(this.sleepIntervalMs);
            }

            if (this.abortFlag[0]) {

                FocusLogger.log("FocusLevelAdjust3中止");
                this.errorId = ErrorId.FocusLevelCalulateAbort;

            }

            FocusLogger.log(String.format("FocusLevelAdjust3終了：%s", this.errorId));

        } catch (InterruptedException ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * The array is kept by reference, so later changes to the caller's array are seen by
     * evaluateFocus.
     */
    public void setSamples(double[] samples) {
        this.samples = samples;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
