/*
 * Supplies the threading, logging and listener notification for processes such as DualControlTask.
 * start refuses to run while an earlier worker thread is alive, then runs runProcess on a new
 * thread. runProcess logs STARTED, calls execute unless demo mode is on, and always logs FINISHED
 * and notifies listeners. In demo mode nothing runs and result keeps its current value.
 */
package com.zennolor.controlpj.controller.task;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.ProcessLogType;
import com.zennolor.controlpj.controller.DemoMode;
import com.zennolor.controlpj.controller.events.LensFocusListener;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

import java.util.ArrayList;

/**
 * Base for projector work that runs on its own thread each time start() is called. execute() sets
 * result, and listeners are told when it ends.
 */
public abstract class ProjectorProcess {
  /**
   * Starts as Success, so a demo mode run, or an execute that never sets it, reports success.
   */
  protected ErrorId result = ErrorId.Success;
  protected ProjectorInfo projectorInfo = null;

  private Thread thread = null;
  /**
   * Guarded by its own lock for adding, removing and notifying, because these happen on different
   * threads.
   */
  private ArrayList<LensFocusListener> arrangedListameners = new ArrayList<LensFocusListener>();

  private void notifyFinished() {
    ControllerLog.logProcess(this, ProcessLogType.FINISHED);
    synchronized (this.arrangedListameners) {
      // Listeners are called on the worker thread in reverse order of registration. The lock is
      // held during all callbacks, so other threads cannot add or remove listeners until every
      // callback has run.
      for (int i = (this.arrangedListameners.size() - 1); i >= 0; i--) {
        LensFocusListener listener = this.arrangedListameners.get(i);
        listener.onControllerF(this);
      }
    }
  }

  private void startWorker() {
    this.thread = new Thread() {
      public void run() {
        runProcess();
      }
    };
    this.thread.start();
  }

  public ProjectorProcess(ProjectorInfo projectorInfo) {
    this.projectorInfo = projectorInfo;
  }

  protected final void runProcess() {
    try {
      ControllerLog.logProcess(this, ProcessLogType.STARTED);
      if (!DemoMode.getInstance().isEnabled()) {
        execute();
      }
    }
    catch (Exception e) {

      // Exceptions from execute are swallowed here. A failure already stored in result is kept,
      // and only Success is replaced with Undefined.
      if (ErrorId.Success == this.result) {

        this.result = ErrorId.Undefined;
      }
    }
    finally {
      notifyFinished();
    }
  }

  protected abstract void execute();

  public ProjectorInfo getProjectorInfo() {
    return this.projectorInfo;
  }

  public ErrorId getResult() {
    return this.result;
  }

  public void addListener(LensFocusListener listener) {
    synchronized (this.arrangedListameners) {
      this.arrangedListameners.add(listener);
    }
  }

  public void removeListener(LensFocusListener listener) {
    synchronized (this.arrangedListameners) {
      this.arrangedListameners.remove(listener);
    }
  }

  public final void start() {
    if (null != this.thread && this.thread.isAlive()) {

      // A second start while the worker is running is refused. Once the worker has finished, start
      // runs execute again on a new thread, and result carries over from the previous run.
      throw new InternalError("start");
    }

    startWorker();
  }
}
