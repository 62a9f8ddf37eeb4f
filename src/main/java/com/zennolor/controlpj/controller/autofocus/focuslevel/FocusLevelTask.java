/*
 * Holds the shared state of one focus-level phase: its own status, the phase and direction it
 * decides, the recorded values, an error code and an abort flag. start marks the task as running
 * and spawns a thread that calls execute. execute runs the subclass runLoop and maps a thrown
 * exception to Undefined. It then clears running and passes the outcome to the listener through
 * notifyResult. Samples may arrive through onSample while runLoop polls on its own thread, and
 * abort only sets a flag that the subclass loops check. reset returns the per-run state to its
 * defaults between runs.
 */
package com.zennolor.controlpj.controller.autofocus.focuslevel;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

import java.util.ArrayList;

/**
 * Base for focus-level phases. start runs runLoop on a new thread, and the result goes to the
 * listener. Subclasses must override onSample and runLoop because the base versions throw.
 */
public class FocusLevelTask {
    /**
     * Names which phase this task is; each subclass constructor sets it and reset keeps it. phase,
     * by contrast, holds the phase the task reports as next.
     */
    protected AutoFocusStatus status = AutoFocusStatus.Unknown;
    protected AutoFocusStatus phase = AutoFocusStatus.Unknown;

    protected SearchDirection lastDirection = SearchDirection.Unknown;
    protected SearchDirection direction = SearchDirection.Unknown;

    /**
     * The -1 start values let any first value above -1 become the maximum; reset restores
     * maxCorrected but leaves maxRaw, which subclasses clear themselves.
     */
    protected double maxCorrected = -1;
    protected double maxRaw = -1;

    protected ArrayList<Double> values = new ArrayList<>();
    protected ArrayList<Double> rawValues = new ArrayList<>();
    protected ErrorId errorId = ErrorId.Success;

    protected ProjectorInfo projectorInfo = null;

    private Thread thread = null;
    /**
     * A one-element array that runLoop reads through the current field on each check; abort writes
     * element 0, and reset swaps in a fresh array.
     */
    protected boolean[] abortFlag = {false};

    private boolean running = false;

    private FocusLevelListener listener = null;

    public FocusLevelTask(ProjectorInfo p) {
        this.projectorInfo = p;
    }

    public void onSample(double level) {
        throw new NullPointerException();
    }

    /**
     * Copies the recorded values into a new primitive array, so callers get a snapshot rather than
     * the live list.
     */
    public double[] getValues() {
        double[] result = new double[this.values.size()];

        for(int i = 0; i < result.length; i++) {
            result[i] = this.values.get(i);
        }

        return result;
    }

    public AutoFocusStatus getStatus() {
        return this.status;
    }

    public double[] getRawValues() {
        double[] result = new double[this.rawValues.size()];

        for(int i = 0; i < result.length; i++) {
            result[i] = this.rawValues.get(i);
        }
        return result;
    }

    public double getMaxRawValue() {
        return this.maxRaw;
    }

    public void reset() {
        this.phase = AutoFocusStatus.Unknown;
        this.lastDirection = SearchDirection.Unknown;//ここでクリア
        this.direction = SearchDirection.Unknown;

        this.maxCorrected = -1;

        this.values.clear();
        this.rawValues.clear();

        this.errorId = ErrorId.Success;
        this.abortFlag = new boolean[]{false};
        this.running = false;
    }

    public final boolean isRunning() {
        return this.running;
    }

    private void execute() {
        try {
            this.runLoop();
        }
        catch(Exception e) {
            // Keeps any errorId that runLoop already set, such as the abort code, and only turns
            // an unchanged Success into Undefined; an InterruptedException reaches here wrapped in
            // a RuntimeException.
            if (ErrorId.Success == this.errorId) {
                this.errorId = ErrorId.Undefined;
            }
        }
        finally {
            // Running in finally means running is cleared and the listener is told once per run,
            // even when runLoop throws.
            this.running = false;
            this.notifyResult();
        }
    }

    private final void notifyResult() {
        // Success is checked first, so a Success errorId reports onComplete even if the abort flag
        // is set. Otherwise the abort code or a set flag gives onAbort, and anything else gives
        // onError. A null listener drops the result.
        if (ErrorId.Success == this.errorId) {
            if (this.listener != null) {
                this.listener.onComplete(this, this.errorId, this.status, this.phase, this.direction);
            }
        }
        else if ((ErrorId.FocusLevelCalulateAbort == this.errorId) || this.abortFlag[0] == true) {
            if (this.listener != null) {
                this.listener.onAbort(this, this.status);
            }
        }
        else {
            if (this.listener != null) {
                this.listener.onError(this, this.errorId, this.status);
            }
        }
    }

    private void startThread() {
        this.thread = new Thread() {
            @Override
            public void run() {
                FocusLevelTask.this.execute();
            }
        };

        this.thread.start();
    }

    protected void runLoop() {
        throw new NullPointerException();
    }

    public void setLastDirection(SearchDirection direction) {
        this.lastDirection = direction;
    }

    public void setListener(FocusLevelListener l) {
        this.listener = l;
    }

    public final void start() {
        // Starts only when the task is not running and any earlier thread has ended; calling start
        // again during a run throws InternalError.
        if (this.running == false && (null == this.thread || this.thread.isAlive() == false)) {
            // Set before the thread starts, so an abort right after start is kept.
            this.running = true;
            this.abortFlag[0] = false;
            this.startThread();
        }
        else {
            throw new InternalError("start");
        }
    }

    public final void abort() {
        // Only requests a stop: the run ends when runLoop next checks the flag, and the listener
        // is told from the task thread.
        this.abortFlag[0] = true;
    }
}
