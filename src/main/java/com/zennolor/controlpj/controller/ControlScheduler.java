/*
 * Keeps two independent pairs of first-in-first-out lists: one pair for ProjectorTask single
 * controls and one for ProjectorProcess combined operations, each with a waiting list and a
 * running list capped at maxConcurrent. A submit rejects the task if its projector already has an
 * entry in the waiting list, and then checks the running list the same way. Otherwise it appends
 * the task and starts as many waiting entries as the cap allows. The scheduler listens on each
 * task it starts, and that task's completion callback (onControllerG for tasks, onControllerF for
 * operations) frees the running slot and starts the next waiting ones. Whenever both locks of a
 * pair are held, the waiting-list lock is taken first.
 */
package com.zennolor.controlpj.controller;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.task.ProjectorProcess;
import com.zennolor.controlpj.controller.task.ProjectorTask;
import com.zennolor.controlpj.controller.events.LensFocusListener;
import com.zennolor.controlpj.controller.events.LensMemoryListener;

import java.util.ArrayList;

/** 制御スケジューラ.
 *
 */
public class ControlScheduler implements LensMemoryListener, LensFocusListener
{
    /** インスタンス（シングルトン）. */
    private static ControlScheduler INSTANCE = new ControlScheduler();
    /** 最大同時実行数. */
    private int maxConcurrent = 10;
    /** 非同期プロセスタスクの待機キュー. */
    private ArrayList<ProjectorTask> waitingProcesses = new ArrayList<>();
    /** 同期プロセスタスクの待機キュー. */
    private ArrayList<ProjectorProcess> waitingOperations = new ArrayList<>();
    /** 非同期プロセスタスクの送出済みキュー. */
    private ArrayList<ProjectorTask> runningProcesses = new ArrayList<>();
    /** 同期プロセスタスクの送出済みキュー. */
    private ArrayList<ProjectorProcess> runningOperations = new ArrayList<>();

    /**
     * コンストラクタ.
     *
     */
    private ControlScheduler()
    {}

    /**
     * Check a conflict of same or different process on running queue (running operations).
     * 
     * @param _process operation process
     * @return Success if no conflict, otherwise error id
     */
    private ErrorId checkRunningOperationConflict(ProjectorProcess _process)
    {
        ErrorId result = ErrorId.Success;
        for (ProjectorProcess process : this.runningOperations) {
            // Matching is on projector ID alone, and the class comparison only picks which error
            // is reported. E.g. a DualControlTask for a projector that is already running another
            // DualControlTask gives AlreadyRunningProjectorSameProcess, even if the control IDs
            // differ. The first match ends the scan.
            if (_process.getProjectorInfo().getProjectorId().equals(process.getProjectorInfo().getProjectorId())) {
                if (_process.getClass().equals(process.getClass())) {
                    result = ErrorId.AlreadyRunningProjectorSameProcess;
                } else {
                    result = ErrorId.AlreadyRunningProjectorDifferentProcess;
                }
                break;
            }
        }
        return result;
    }

    /**
     * Check a conflict of same or different process on running queue (running task).
     * 
     * @param _process task
     * @return Success if no conflict, otherwise error id
     */
    private ErrorId checkRunningProcessConflict(ProjectorTask _process)
    {
        ErrorId result = ErrorId.Success;
        for (ProjectorTask process : this.runningProcesses) {
            // As with operations, the control ID plays no part, so two ControlTask objects with
            // different control IDs for one projector still conflict.
            if (_process.getProjectorInfo().getProjectorId().equals(process.getProjectorInfo().getProjectorId())) {
                if (_process.getClass().equals(process.getClass())) {
                    result = ErrorId.AlreadyRunningProjectorSameProcess;
                } else {
                    result = ErrorId.AlreadyRunningProjectorDifferentProcess;
                }
                break;
            }
        }
        return result;
    }

    /**
     * Check a conflict of same or different process on wait queue (queued operations).
     * 
     * @param _process operation process
     * @return Success if no conflict, otherwise error id
     */
    private ErrorId checkQueuedOperationConflict(ProjectorProcess _process)
    {
        ErrorId result = ErrorId.Success;
        for (ProjectorProcess process : this.waitingOperations) {
            // submitOperation runs this queued check before the running check. A projector that is
            // both queued and running therefore reports the AlreadyQueuing error.
            if (_process.getProjectorInfo().getProjectorId().equals(process.getProjectorInfo().getProjectorId())) {
                if (_process.getClass().equals(process.getClass())) {
                    result = ErrorId.AlreadyQueuingProjectorSameProcess;
                } else {
                    result = ErrorId.AlreadyQueuingProjectorDifferentProcess;
                }
                break;
            }
        }
        return result;
    }

    /**
     * Check a conflict of same or different process on wait queue (queued tasks).
     * 
     * @param _process task
     * @return Success if no conflict, otherwise error id
     */
    private ErrorId checkQueuedProcessConflict(ProjectorTask _process)
    {
        ErrorId result = ErrorId.Success;

        for (ProjectorTask process : this.waitingProcesses) {
            if (_process.getProjectorInfo().getProjectorId().equals(process.getProjectorInfo().getProjectorId())) {
                if (_process.getClass().equals(process.getClass())) {
                    result = ErrorId.AlreadyQueuingProjectorSameProcess;
                } else {
                    result = ErrorId.AlreadyQueuingProjectorDifferentProcess;
                }
                break;
            }
        }
        return result;
    }

    /**
     * The waiting lock is held for the whole step, so no submit can add an entry between freeing
     * the running slot and dispatching. indexOf compares with equals. An operation that is not
     * found is simply skipped, and dispatch still runs.
     */
    @Override
    public void onControllerF(ProjectorProcess _operation)
    {
        synchronized (this.waitingOperations) {
            // remove listener
            _operation.removeListener(this);
            // removing from running queue
            synchronized (this.runningOperations) {
                int index = this.runningOperations.indexOf(_operation);
                if (-1 != index) {
                    this.runningOperations.remove(index);
                }
            }

            // dispatch waiting operations
            dispatchOperations();
        }
    }

    /** 非同期プロセスを待機/送出キューに投入する.
     *
     * @param _process 非同期プロセス
     * @return エラーＩＤ（成功 or エラー）
     */
    public ErrorId submitProcess(ProjectorTask _process)
    {
        // Undefined never reaches the caller, because the queued check below always replaces it.
        ErrorId errorId = ErrorId.Undefined;
        synchronized (this.waitingProcesses) {
            // 待機キューと送出済みキュー両方をチェック
            errorId = checkQueuedProcessConflict(_process);
            if (ErrorId.Success == errorId) {
                // The running list is read under its own lock, nested inside the waiting lock, in
                // the same order onControllerG uses.
                synchronized (this.runningProcesses) {
                    errorId = checkRunningProcessConflict(_process);
                }
            }
            if (ErrorId.Success == errorId) {
                this.waitingProcesses.add(_process);
                // Dispatch may call start() on this very task before submitProcess returns, while
                // the waiting lock is still held.
                dispatchProcesses();
            }
        }
        return errorId;
    }

    /** 同期プロセスをキューに投入する.
     *
     *
     * @param _operation 同期プロセス
     * @return エラーＩＤ（成功 or エラー）
     */
    public ErrorId submitOperation(ProjectorProcess _operation)
    {
        ErrorId errorId = ErrorId.Undefined;
        synchronized (this.waitingOperations) {
            // 待機キューと送出済みキューを両方チェック
            errorId = checkQueuedOperationConflict(_operation);
            if (ErrorId.Success == errorId) {
                synchronized (this.runningOperations) {
                    errorId = checkRunningOperationConflict(_operation);
                }
            }
            if (ErrorId.Success == errorId) {
                this.waitingOperations.add(_operation);
                // As in submitProcess, the operation may already be started when this returns
                // Success.
                dispatchOperations();
            }
        }
        return errorId;
    }

    /** 待機キューに積まれた同期プロセスを送出する.
     *
     */
    private void dispatchOperations()
    {
        // 最大同時プロセス数を制限する
        while ((0 < this.waitingOperations.size()) && (this.runningOperations.size() < this.maxConcurrent)) {
            // The oldest entry (index 0) is taken, so operations start in submit order. It is
            // added to the running list and gets the scheduler as listener before start(), so a
            // completion callback finds it there. Java monitors are reentrant, so a callback on
            // this same thread can take the waiting lock again.
            ProjectorProcess operation = this.waitingOperations.get(0);
            this.waitingOperations.remove(0);
            synchronized (this.runningOperations) {
                this.runningOperations.add(operation);
            }
            operation.addListener(this);
            operation.start();
        }
    }

    /** 非同期プロセスを送出する.
     *
     */
    private void dispatchProcesses()
    {
        // 最大同時プロセス数を制限する
        while ((0 < this.waitingProcesses.size()) && (this.runningProcesses.size() < this.maxConcurrent)) {
            // Same FIFO order and same add-and-listen-before-start sequence as dispatchOperations,
            // applied to single tasks.
            ProjectorTask process = this.waitingProcesses.get(0);
            this.waitingProcesses.remove(0);
            synchronized (this.runningProcesses) {
                this.runningProcesses.add(process);
            }
            process.addListener(this);
            process.start();
        }
    }

    /** この制御スケジューラがビジー状態か判定する.
     *
     * @return true : 非同期プロセスが処理中または処理待機中である
     */
    private boolean checkBusy()
    {
        // Only the single-task lists are inspected, so queued or running operations never make the
        // scheduler busy. The two locks are taken one after the other, not nested, so the answer
        // is a snapshot that may already be stale.
        boolean result = false;
        synchronized (this.waitingProcesses) {
            if (!this.waitingProcesses.isEmpty()) {
                result = true;
            }
        }
        if (!result) {
            synchronized (this.runningProcesses) {
                result = !this.runningProcesses.isEmpty();
            }
        }
        return result;
    }

    /** この制御スケジューラがビジー状態か判定する.
     *
     *
     * @return true : 非同期プロセスが処理中または処理待機中である
     */
    public boolean isBusy()
    {
        return checkBusy();
    }

    /** 制御スケジューラを取得する.
     *
     * @return 制御スケジューラ
     */
    public static ControlScheduler getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void onControllerG(ProjectorTask _process)
    {
        // Mirrors onControllerF for single tasks. It frees the running slot and starts waiting
        // tasks, all under the waiting lock.
        synchronized (this.waitingProcesses) {
            // Observer 解除
            _process.removeListener(this);
            // 送出済みキューから削除
            synchronized (this.runningProcesses) {
                int index = this.runningProcesses.indexOf(_process);
                if (-1 != index) {
                    this.runningProcesses.remove(index);
                }
            }

            // 待機キューに溜まっている処理を送出する
            dispatchProcesses();
        }
    }
}
