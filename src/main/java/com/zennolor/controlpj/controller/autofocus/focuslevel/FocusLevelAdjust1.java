/*
 * Watches raw focus values and decides when the first adjustment pass has reached its turning
 * point, then picks the next phase and direction. onSample, under lock, drops the first few values
 * after reset, appends each later one to rawValues and shifts it into a three-slot window. runLoop
 * polls evaluateSample every 10 ms, which blends the window into a corrected series and, once a
 * raw value reaches a threshold scaled from the slope given through setSlope, looks for a low
 * enough fitted slope (checkFlatness) or four non-rising corrected values in a row. Either success
 * sets judged and errorId, and judgeSlope then fits the newest raw values to choose phase and
 * direction.
 */
package com.zennolor.controlpj.controller.autofocus.focuslevel;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;
import com.zennolor.controlpj.controller.autofocus.search.FocusLogger;
import com.zennolor.controlpj.controller.autofocus.search.FocusMath;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class FocusLevelAdjust1 extends FocusLevelTask {

    /**
     * Smallest maxCorrected (1000) the non-rising rule needs before it may declare success.
     */
    private double peakThreshold;

    /**
     * Weight passed to FocusMath.lerp when blending a new raw value with the previous corrected
     * value.
     */
    private double smoothing;

    /**
     * Multiplier applied to slope for the raw threshold when slope is above upperSlopeLimit;
     * lowerSlopeFactor is used below lowerSlopeLimit, and between the limits the factor is
     * interpolated.
     */
    private double upperSlopeFactor;

    private double lowerSlopeFactor;

    private double defaultIntervalValue;

    /**
     * Bounds on slope that choose the threshold factor; upperSlopeLimit also anchors the flat
     * limit in checkFlatness.
     */
    private double upperSlopeLimit;

    private double lowerSlopeLimit;

    /**
     * Amount the flat limit is lowered for each unit that slope lies below upperSlopeLimit.
     */
    private double flatSlopeCoefficient;

    /**
     * Number of newest raw values fitted in checkFlatness; with fewer stored, flatness is never
     * reported.
     */
    private int flatSampleCount;

    /**
     * Largest number of raw values fitted in judgeSlope; fewer are used when fewer exist.
     */
    private int slopeSampleCount;

    /**
     * A fitted slope beyond plus or minus this value picks a direction; within it the search
     * finishes.
     */
    private double slopeThreshold;

    private int sleepIntervalMs;

    /**
     * Samples discarded by onSample after each reset before any are recorded.
     */
    private int skipCount;

    /**
     * Set on success; makes onSample ignore further values and ends runLoop.
     */
    private boolean judged;

    /**
     * Latches true once any raw value in the window reaches the threshold, so the peak checks keep
     * running even after values fall below it.
     */
    private boolean checked;

    private Double latestValue = null;

    private Double previousValue = null;

    /**
     * Cleared by evaluateSample after every pass and refilled only when onSample shifts a new
     * value in, so a non-null value marks a sample not yet evaluated.
     */
    private Double olderValue = null;

    /**
     * Last corrected value, fed back into the next lerp so the corrected series is a running blend
     * of the raw values.
     */
    private Double correctedValue = null;

    /**
     * Last three corrected values, newest in correctedPrevious, compared for a non-rising run.
     */
    private Double correctedPrevious = null;

    private Double correctedOlder = null;

    private Double correctedOldest = null;

    /**
     * Counts down from 4 for each pass whose last three corrected values do not rise; success is
     * possible once it reaches zero.
     */
    private int monotonicCount;

    /**
     * Given from outside through setSlope and -1.0 until then; scales both the raw threshold and
     * the flat limit.
     */
    private double slope;

    private int skippedCount;

    /**
     * Guards the raw window and corrected history shared between onSample and evaluateSample.
     */
    private Object lock;

    /**
     * Base of the flat limit, read from the model info in the constructor.
     */
    private double judgeInterval;

    public FocusLevelAdjust1(ProjectorInfo projectorInfo) {
        super(projectorInfo);
        this.peakThreshold = 1000.0;
        this.smoothing = 0.05;
        this.upperSlopeFactor = 0.9;
        this.lowerSlopeFactor = 0.85;
        this.upperSlopeLimit = 200000.0;
        this.lowerSlopeLimit = 1000.0;
        this.flatSampleCount = 16;
        this.flatSlopeCoefficient = 0.00004;
        this.defaultIntervalValue = -40;
        this.slopeSampleCount = 12;
        this.slopeThreshold = 100.0;
        this.sleepIntervalMs = 10;
        this.skipCount = 3;
        this.latestValue = null;
        this.previousValue = null;
        this.olderValue = null;
        this.correctedValue = null;
        this.correctedPrevious = null;
        this.correctedOlder = null;
        this.correctedOldest = null;
        this.slope = -1.0;
        this.skippedCount = 0;
        this.lock = new Object();
        this.judged = false;
        this.checked = false;
        this.monotonicCount = 4;
        this.judgeInterval = 0.0;

        this.status = AutoFocusStatus.Adjust1;

        // A model value of 0 means "not set": fall back to the default interval
        if (0.0 == (this.judgeInterval = this.projectorInfo.getModelInfo().getLensFocusAdjust1JudgeInterval().getValue())) {
            this.judgeInterval = this.defaultIntervalValue;
        }
    }

    /**
     * Runs one detection step; returns without action until three raw values are present and a new
     * sample has arrived since the last pass.
     */
    private void evaluateSample() {
        synchronized (this.lock) {
            try {
                if (this.latestValue == null || this.previousValue == null || this.olderValue == null) { return; }

                // oldestRaw is read from latestValue, the newest sample, and latestRaw from
                // olderValue, two samples back.
                var oldestRaw = this.latestValue.doubleValue();
                var middleRaw = this.previousValue.doubleValue();
                var latestRaw = this.olderValue.doubleValue();

                double nowCorrected = 0.0;
                // The first correction blends the two newest raw values; later ones blend the
                // newest raw value into the previous corrected value.
                if (this.correctedValue != null) {
                    nowCorrected = FocusMath.lerp(oldestRaw, this.correctedValue.doubleValue(), this.smoothing);
                } else {
                    nowCorrected = FocusMath.lerp(oldestRaw, middleRaw, this.smoothing);
                }

                this.correctedValue = nowCorrected;

                // Every corrected value is appended to values and tracked in maxCorrected, whether
                // or not a check follows.
                this.values.add(nowCorrected);

                if (this.maxCorrected < nowCorrected) {
                    this.maxCorrected = nowCorrected;
                }

                // Shifting the corrected history means three passes must complete before the
                // comparison below has all three values.
                this.correctedOldest = this.correctedOlder;
                this.correctedOlder = this.correctedPrevious;
                this.correctedPrevious = nowCorrected;

                if (this.correctedPrevious == null || this.correctedOlder == null || this.correctedOldest == null) {
                    return;
                }

                var nowCorrectedValue = this.correctedPrevious.doubleValue();
                var middleCorrectedValue = this.correctedOlder.doubleValue();
                var oldestCorrectedValue = this.correctedOldest.doubleValue();

                double thresholdValue = 0.0;

                // Example: slope 100500 lies between the limits, so the factor is 0.85 + (0.05 /
                // 199000) × 99500 = 0.875 and the threshold is 87937.5; with the default slope of
                // -1.0 the threshold is -0.85, so any raw value at or above that passes.
                if (this.slope > this.upperSlopeLimit) {
                    thresholdValue = (this.slope) * this.upperSlopeFactor;
                }
                else if (this.slope < this.lowerSlopeLimit) {
                    thresholdValue = (this.slope) * this.lowerSlopeFactor;
                }
                else {
                    // Interpolate the factor linearly between the lower and upper limits
                    var range = this.upperSlopeLimit - this.lowerSlopeLimit;
                    var rate = this.upperSlopeFactor - this.lowerSlopeFactor;
                    var factorStep = rate / range;
                    thresholdValue = (this.slope) * (this.lowerSlopeFactor + factorStep * (this.slope - this.lowerSlopeLimit));
                }

                FocusLogger.log(String.format(
                        "生(今)：%.3f 1点目(今)：%.3f 2点目：%.3f 3点目：%.3f 補正後Max：%.3f ScanMax*閾値：%.3f",
                        oldestRaw,
                        nowCorrectedValue,
                        middleCorrectedValue,
                        oldestCorrectedValue,
                        this.maxCorrected,
                        thresholdValue));

                AppLogger.getInstance().logElapsed(String.format(",,%f,%f", oldestRaw, nowCorrected));

                // True when any of the three raw values in the window reaches the threshold.
                var isThreasholdCheck = (thresholdValue <= oldestRaw) || (thresholdValue <= middleRaw) || (thresholdValue <= latestRaw);

                if (isThreasholdCheck || this.checked) {
                    this.checked = true;

                    // A low enough fitted slope on the newest raw values ends the search at once;
                    // otherwise the non-rising run is counted.
                    if (this.checkFlatness()) {
                        this.judgeSlope();
                    } else {
                        // Non-rising means newest ≤ middle ≤ oldest corrected value; equal values
                        // count, and any rise restarts the count at 4.
                        if (nowCorrectedValue <= middleCorrectedValue && middleCorrectedValue <= oldestCorrectedValue) {
                            this.monotonicCount -= 1;
                        } else {
                            this.monotonicCount = 4;
                        }

                        // The count keeps falling below zero while the run lasts, so success can
                        // still come on a later pass once maxCorrected reaches peakThreshold.
                        if (monotonicCount <= 0) {
                            if (this.peakThreshold <= this.maxCorrected) {
                                FocusLogger.log(String.format(
                                        "FocusLevelAdjust1判定成功(4回連続で単調減少検出) 補正後：%f, 補正後Max：%f",
                                        nowCorrectedValue,
                                        this.maxCorrected));
                                AppLogger.getInstance().logElapsed(",FocusLevelAdjust1判定(4回連続で単調減少検出)");

                                this.judged = true;
                                this.errorId = ErrorId.Success;

                                // judgeSlope runs after judged is set, so the loop ends after this
                                // pass with phase and direction already chosen.
                                this.judgeSlope();
                            }
                        }
                    }
                }
            } finally { this.olderValue = null; }
        }
    }

    /**
     * Fits the newest raw values and maps the sign of the fit together with lastDirection to the
     * next phase and direction. Example: with 20 raw values it copies positions 8 to 19; with 5 it
     * uses all 5.
     */
    private void judgeSlope() {
        var slopeCount = (this.rawValues.size() < this.slopeSampleCount) ? this.rawValues.size() : this.slopeSampleCount;
        var sampleValues = new double[slopeCount];
        System.arraycopy(this.getRawValues(), this.rawValues.size() - slopeCount, sampleValues, 0, slopeCount);

        var slope = FocusMath.slope(sampleValues);
        FocusLogger.log(String.format("傾き確認：Count：%d, 傾き：%f", slopeCount, slope));
        {
            // While moving Plus, a rising fit keeps Plus and a falling fit switches to Minus;
            // while moving Minus the mapping is mirrored. A fit within plus or minus
            // slopeThreshold finishes with direction Unknown.
            if (SearchDirection.Plus == this.lastDirection) {
                if (slope > this.slopeThreshold) {
                    FocusLogger.log(String.format("FocusLevelAdjust1傾きプラス判定　nowDirection：%s 傾き：%f", this.lastDirection,
                            slope));
                    AppLogger.getInstance().logElapsed(
                            String.format("FocusLevelAdjust1傾きプラス判定　nowDirection：%s 傾き：%f", this.lastDirection,
                                    slope));

                    this.phase = AutoFocusStatus.Adjust2;
                    this.direction = SearchDirection.Plus;
                    return;
                }
                else if (slope < (this.slopeThreshold * -1.0)) {
                    FocusLogger.log(String.format("FocusLevelAdjust1傾きマイナス判定　nowDirection：%s 傾き：%f",
                            this.lastDirection, slope));
                    AppLogger.getInstance().logElapsed(String.format(
                            "FocusLevelAdjust1傾きマイナス判定　nowDirection：%s 傾き：%f", this.lastDirection, slope));

                    this.phase = AutoFocusStatus.Adjust2;
                    this.direction = SearchDirection.Minus;
                    return;
                }
                else {
                    FocusLogger.log(String.format("FocusLevelAdjust1傾き判定不可　nowDirection：%s 傾き：%f", this.lastDirection,
                            slope));
                    AppLogger.getInstance().logElapsed(
                            String.format("FocusLevelAdjust1傾き判定不可　nowDirection：%s 傾き：%f", this.lastDirection,
                                    slope));

                    this.phase = AutoFocusStatus.Finish;
                    this.direction = SearchDirection.Unknown;
                }
            } else if (SearchDirection.Minus == this.lastDirection) {
                if (slope > this.slopeThreshold) {
                    FocusLogger.log(String.format("FocusLevelAdjust1傾きプラス判定　nowDirection：%s 傾き：%f", this.lastDirection,
                            slope));
                    AppLogger.getInstance().logElapsed(
                            String.format("FocusLevelAdjust1傾きプラス判定　nowDirection：%s 傾き：%f", this.lastDirection,
                                    slope));

                    this.phase = AutoFocusStatus.Adjust2;
                    this.direction = SearchDirection.Minus;
                    return;
                }
                else if (slope < (this.slopeThreshold * -1.0)) {
                    FocusLogger.log(String.format("FocusLevelAdjust1傾きマイナス判定　nowDirection：%s 傾き：%f",
                            this.lastDirection, slope));
                    AppLogger.getInstance().logElapsed(String.format(
                            "FocusLevelAdjust1傾きマイナス判定　nowDirection：%s 傾き：%f", this.lastDirection, slope));

                    this.phase = AutoFocusStatus.Adjust2;
                    this.direction = SearchDirection.Plus;
                    return;
                }
                else {
                    FocusLogger.log(String.format("FocusLevelAdjust1傾き判定不可　nowDirection：%s 傾き：%f", this.lastDirection,
                            slope));
                    AppLogger.getInstance().logElapsed(
                            String.format("FocusLevelAdjust1傾き判定不可　nowDirection：%s 傾き：%f", this.lastDirection,
                                    slope));

                    this.phase = AutoFocusStatus.Finish;
                    this.direction = SearchDirection.Unknown;
                }
            } else {
                // Only Plus and Minus are handled; any other lastDirection throws InternalError.
                throw new InternalError("judgeSlope");
            }
        }
    }

    /**
     * Reports success when the fitted slope of the last 16 raw values is at or below a limit,
     * setting judged and errorId; returns false while fewer than 16 values are stored.
     */
    private boolean checkFlatness() {
        if (this.flatSampleCount > this.rawValues.size()) {
            return false;
        }

        var sampleValues = new double[this.flatSampleCount];

        System.arraycopy(this.getRawValues(), (this.rawValues.size() - this.flatSampleCount),
                sampleValues, 0, this.flatSampleCount);

        var slope = FocusMath.slope(sampleValues);
        FocusLogger.log(String.format("フラット確認：Count：%d, 傾き：%f", sampleValues.length, slope));
        {
            // Below the upper limit the flat threshold is lowered in proportion to the distance from it
            var slopeInt = (this.slope < this.upperSlopeLimit)
                    ? this.judgeInterval - (this.flatSlopeCoefficient * (this.upperSlopeLimit - this.slope))
                    : this.judgeInterval;

            // Example: judgeInterval -40 and slope 100000 give a limit of -40 - 0.00004 × 100000 =
            // -44, so a fit of -50 succeeds and -30 does not; at or above upperSlopeLimit the
            // limit is judgeInterval itself.
            if (slope > slopeInt) return false;

            FocusLogger.log(String.format("FocusLevelAdjust1判定成功(傾きフラット検出) 傾き：%f", slope));
            AppLogger.getInstance().logElapsed(String.format(",FocusLevelAdjust1判定成功(傾きフラット検出) 傾き：%f", slope));

            this.judged = true;
            this.errorId = ErrorId.Success;

            return true;
        }
    }

    @Override
    public void onSample(double value) {
        synchronized (this.lock) {
            // Values are ignored once judged or aborted; after that the first skipCount (3) values
            // after reset are dropped.
            if (this.judged || this.abortFlag[0]) return;

            if (this.skippedCount < this.skipCount) {
                this.skippedCount += 1;
                return;
            }

            // Every kept sample goes into rawValues, even when two arrive between polls and the
            // loop corrects only the newer one.
            this.rawValues.add(value);

            this.olderValue = this.previousValue;
            this.previousValue = this.latestValue;
            this.latestValue = value;
        }
    }

    @Override
    public void reset() {
        // Clears the window, corrected history, slope and skip count; judgeInterval and the tuning
        // values set in the constructor stay as they are.
        super.reset();

        this.latestValue = null;
        this.previousValue = null;
        this.olderValue = null;
        this.correctedValue = null;
        this.correctedPrevious = null;
        this.correctedOlder = null;
        this.correctedOldest = null;
        this.slope = -1.0;
        this.skippedCount = 0;

        this.judged = false;
        this.checked = false;
        this.monotonicCount = 4;
    }

    @Override
    protected void runLoop() {
        try {
            FocusLogger.log("FocusLevelAdjust1開始");

            // Only the judgement state is cleared here; the window and corrected history carry
            // over unless reset was called first.
            this.judged = false;
            this.checked = false;
            this.monotonicCount = 4;

            // Polls every sleepIntervalMs (10 ms) until aborted or judged; a judged run keeps the
            // errorId set on the success path.
            while (this.abortFlag[0] == false && this.judged == false) {
                this.evaluateSample();
                Thread.sleep(this.sleepIntervalMs);
            }

            // An abort overrides any earlier result and sets errorId to FocusLevelCalulateAbort.
            if (this.abortFlag[0]) {
                FocusLogger.log("FocusLevelAdjust1中止");
                this.errorId = ErrorId.FocusLevelCalulateAbort;
            }

            FocusLogger.log(String.format("FocusLevelAdjust1終了：%s", this.errorId));
        } catch (InterruptedException e) {
            // InterruptedException leaves as an unchecked throw, so runLoop need not declare it.
            throw sneakyThrow(e);
        }
    }

    /**
     * Read on every evaluateSample and checkFlatness pass, so a new value takes effect at the next
     * pass; reset returns it to -1.0.
     */
    public void setSlope(double slope) {
        this.slope = slope;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
