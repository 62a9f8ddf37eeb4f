/*
 * Supplies the threading, logging and listener notification for the tasks in this package. start
 * refuses to run while an earlier worker thread is alive, then runs runProcess on a new thread.
 * runProcess logs STARTED, calls execute unless demo mode is on, and always logs FINISHED and
 * calls onControllerG on each listener. Subclasses implement execute and set result, and they may
 * also replace projectorInfo, which getProjectorInfo then returns.
 */
package com.zennolor.controlpj.controller.task;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.ProcessLogType;
import com.zennolor.controlpj.controller.DemoMode;
import com.zennolor.controlpj.controller.events.LensMemoryListener;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

import java.util.ArrayList;

/**
 * Base for projector work that runs on its own thread each time start() is called. execute() sets
 * result, and LensMemoryListener instances are told when it ends.
 */
public abstract class ProjectorTask {
  protected ProjectorInfo projectorInfo = null;
  /**
   * Starts as Success, so a demo mode run, or an execute that never assigns it, reports success.
   */
  protected ErrorId result = ErrorId.Success;

  private Thread thread = null;
  /**
   * Guarded by its own lock, because other threads may add or remove listeners while the worker
   * thread is notifying them.
   */
  private ArrayList<LensMemoryListener> arrangedListameners = new ArrayList<LensMemoryListener>();

  public ProjectorTask(ProjectorInfo pjInfo) {
    projectorInfo = pjInfo;
  }

  private void notifyFinished() {
    ControllerLog.logTask(this, ProcessLogType.FINISHED);
    synchronized (this.arrangedListameners) {
      // Listeners run on the worker thread in reverse order of registration, and the lock is held
      // throughout.
      for (int i = (this.arrangedListameners.size() - 1); i >= 0; i--) {
        LensMemoryListener listener = this.arrangedListameners.get(i);
        listener.onControllerG(this);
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


  protected final void runProcess() {
    try {
      ControllerLog.logTask(this, ProcessLogType.STARTED);
      if (!DemoMode.getInstance().isEnabled()) {
        execute();
      }
    }
    catch (Exception e) {

      // Exceptions from execute are swallowed. A failure already stored in result is kept and only
      // Success becomes Undefined, so listeners always see a failure.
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

  public void addListener(LensMemoryListener listener) {
    synchronized (this.arrangedListameners) {
      this.arrangedListameners.add(listener);
    }
  }

  public void removeListener(LensMemoryListener listener) {
    synchronized (this.arrangedListameners) {
      this.arrangedListameners.remove(listener);
    }
  }

  public final void start() {
    if (null != this.thread && this.thread.isAlive()) {

      // Restarting while the worker is running is refused. After the worker ends, start may run
      // execute again on a new thread, and result starts from the previous run's value.
      throw new InternalError("start");
    }

    startWorker();
  }
}
