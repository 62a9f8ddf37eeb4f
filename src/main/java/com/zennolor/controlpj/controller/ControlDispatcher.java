/*
 * Turns a request for a set of projector IDs into one task per projector, hands each task to the
 * ControlScheduler singleton, and later passes each finished task's result on to registered
 * listeners. Single controls become ControlTask objects: their completion arrives in onControllerG
 * and goes out as a ProjectorControlResult to the PowerListener entries. Paired start/end controls
 * become DualControlTask objects: their completion arrives in onControllerF and goes out as a
 * ProjectorControlPairResult to the LampListener entries. The dispatcher registers itself on every
 * task before submitting it, so each task reports back here as well as to the scheduler. Each
 * listener list and the per-control send counter is guarded by locking on the collection itself.
 */
package com.zennolor.controlpj.controller;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.controller.task.ControlTask;
import com.zennolor.controlpj.controller.task.DualControlTask;
import com.zennolor.controlpj.controller.task.ProjectorProcess;
import com.zennolor.controlpj.controller.task.ProjectorTask;
import com.zennolor.controlpj.controller.events.LampListener;
import com.zennolor.controlpj.controller.events.LensFocusListener;
import com.zennolor.controlpj.controller.events.LensMemoryListener;
import com.zennolor.controlpj.controller.events.PowerListener;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.data.result.ProjectorControlPairResult;
import com.zennolor.controlpj.data.result.ProjectorControlResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** 制御ディスパッチャ.
 *
 */
public class ControlDispatcher implements LensMemoryListener, LensFocusListener
{
    /** インスタンス（シングルトン）. */
    private static ControlDispatcher INSTANCE = new ControlDispatcher();

    /** 単発制御の結果Status反映先.*/
    private ArrayList<PowerListener> processListeners = new ArrayList<>();
    /** 複合制御の結果Status反映先.*/
    private ArrayList<LampListener> operationListeners = new ArrayList<>();
    /** Sends of each single control, so that a result view can tell one send from the next. */
    private final Map<ProjectorControlId, Integer> sendCounts = new HashMap<>();

    /** コンストラクター.
     */
    private ControlDispatcher()
    {}

    /** 制御ディスパッチャを取得する.
     *
     * @return 制御ディスパッチャ
     */
    public static ControlDispatcher getInstance()
    {
        return INSTANCE;
    }

    /** プロジェクタを制御する（data付き複合制御）.
     *
     * <p> 開始・終了のProjectorControlIdを指定する複合制御を行う。</p>
     *
     * @param _projectorIds プロジェクタID配列
     * @param _startControlId 制御名１
     * @param _endControlId 制御名２
     * @param _data 追加データ
     * @return エラー種別：成功(Success) or 他エラー
     * @see ProjectorControlId
     */
    public ErrorId startOperationsWithData(UUID[] _projectorIds, ProjectorControlId _startControlId, ProjectorControlId _endControlId, Object _data)
    {
        ErrorId errorId = ErrorId.Success;

        // A null array only logs a warning and still returns Success. An empty array submits
        // nothing and also returns Success.
        if (null == _projectorIds) {
            AppLogger.getInstance().log("#startControl: projectorIdList is null", LogLevel.WARNING);
            return errorId;
        }
        // プロジェクタIDからプロジェクタ情報にマップ
        ArrayList<ProjectorInfo> projectors = new ArrayList<>();
        // All IDs are resolved first. The second loop then builds one task per resolved entry, in
        // the array's order.
        for (UUID projectorId : _projectorIds) {
            projectors.add(ProjectorInfoManager.getInstance().getProjectorInfo(projectorId));
        }

        // 各プロジェクタに対して個々に制御を指示する
        for (ProjectorInfo projector : projectors) {
            // 各プロジェクタに対して制御タスクを作成し、リスナー登録する
            ProjectorProcess task = new DualControlTask(projector, _startControlId, _endControlId, _data);
            // The listener must be registered before submission because submitOperation may start
            // the task at once. Its completion has to find this dispatcher already listening so
            // that onControllerF can forward the pair result.
            task.addListener(this);
            // スケジューラに制御タスクを提出する
            ErrorId submitErrorId = ControlScheduler.getInstance().submitOperation(task);
            // スケジューリングエラーになった場合は最終的に返すエラーをセット（複数エラーがあることは考慮していない）
            if (ErrorId.Success != submitErrorId) {
                // Each failing submit overwrites the previous error, so only the last one is
                // returned, and accepted tasks stay queued or running either way. E.g. with three
                // IDs, the second may clash with a queued task and the third with a running one.
                // The call then returns the AlreadyRunning error while the first task still runs.
                errorId = submitErrorId;
            }
        }

        return errorId;
    }

    /** プロジェクタを制御する（data無し複合制御）.
     *
     * <p> いわゆる複合制御。dataは無し。</p>
     *
     * @param _projectorIds プロジェクタID配列
     * @param _startControlId 制御名１
     * @param _endControlId 制御名２
     * @return エラー種別：成功(Success) or 他エラー
     * @see ProjectorControlId
     */
    public ErrorId startOperations(UUID[] _projectorIds, ProjectorControlId _startControlId, ProjectorControlId _endControlId)
    {
        // Delegates with null data, so each DualControlTask is built without extra data.
        return startOperationsWithData(_projectorIds, _startControlId, _endControlId, null);
    }

    /**
     * Runs when a DualControlTask registered by startOperationsWithData finishes, and the cast
     * requires that only such tasks deliver here. It unregisters from the task first. It then
     * copies the result, projector and both control IDs into one pair result and passes it to
     * every LampListener in registration order.
     */
    @Override
    public void onControllerF(ProjectorProcess _operation)
    {
        // クリーンアップ処理を行う
        DualControlTask task = (DualControlTask) _operation;
        task.removeListener(this);
        // Statusをまとめる
        ProjectorControlPairResult pairResult
                = new ProjectorControlPairResult(task.getResult(),
                task.getProjectorInfo(),
                task.getStartControlId(),
                task.getEndControlId());
        // Listeners run while this lock is held. A listener must not add or remove operation
        // listeners from inside onStatusF: the monitor is reentrant on the same thread, and
        // changing the list mid-iteration breaks the for-each loop.
        synchronized (operationListeners) {
            // Statusを反映する
            for (LampListener l : operationListeners) {
                l.onStatusF(pairResult);
            }
        }
    }

    /** 複合制御の結果を受け取るリスナーを登録する.
     *
     * @param _listener リスナー
     */
    public void addOperationListener(LampListener _listener)
    {
        // Duplicates are not filtered, so a listener added twice receives each result twice.
        synchronized (operationListeners) {
            operationListeners.add(_listener);
        }
    }

    /** 単発制御の結果を受け取るリスナーを登録する.
     *
     * @param _listener リスナー
     */
    public void addProcessListener(PowerListener _listener)
    {
        synchronized (processListeners) {
            processListeners.add(_listener);
        }
    }

    /**
     * Remove an operation result listener.
     * @param _l removed operation listener
     */
    public void removeOperationListener(LampListener _l)
    {
        // ArrayList.remove drops only the first matching entry, so a listener added twice must be
        // removed twice.
        synchronized (this.operationListeners) {
            this.operationListeners.remove(_l);
        }
    }

    /**
     * Remove a process result listener.
     * @param _l removed process listener
     */
    public void removeProcessListener(PowerListener _l)
    {
        synchronized (this.processListeners) {
            this.processListeners.remove(_l);
        }
    }

    /**
     * Single-control counterpart of onControllerF. The task is cast to ControlTask and this
     * dispatcher unregisters from it. The result, with its projector and control ID, then goes to
     * every PowerListener while the list lock is held, so the same no-modify rule applies.
     */
    @Override
    public void onControllerG(ProjectorTask _process)
    {
        // クリーンアップする（リスナーの登録解除など）
        ControlTask powerTask = (ControlTask) _process;
        powerTask.removeListener(this);
        // 処理結果から、新しく Status を作成する
        ProjectorControlResult statusResult
                = new ProjectorControlResult(powerTask.getResult(), powerTask.getProjectorInfo(), powerTask.getControlId());
        synchronized (processListeners) {
            // Status を登録先に反映する
            for (PowerListener l : processListeners) {
                l.onStatusE(statusResult);
            }
        }
    }

    /** プロジェクタを制御する（単発制御）.
     *
     * 各プロジェクタに制御タスクを作成し、制御スケジューラに提出する。<br>
     * status変更をリスナーに伝えることで制御の完了が示される。
     *
     * @param _projectorIds プロジェクタID配列
     * @param _controlId プロジェクタ制御ID
     * @return エラーＩＤ
     * @see ControlScheduler
     */
    public ErrorId startProcesses(UUID[] _projectorIds, ProjectorControlId _controlId)
    {
        return startProcessesWithData(_projectorIds, _controlId, null);
    }

    /** プロジェクタを制御する（dataつき単発制御）.
     *
     * 各プロジェクタに制御タスクを作成し、制御スケジューラに提出する。<br>
     * status変更をリスナーに伝えることで制御の完了が示される。
     *
     * @param _projectorIds プロジェクタID配列
     * @param _controlId プロジェクタ制御ID
     * @param _data 追加データ
     * @return エラーＩＤ
     * @see ControlScheduler
     */
    public ErrorId startProcessesWithData(UUID[] _projectorIds, ProjectorControlId _controlId, Object _data)
    {
        ErrorId errorId = ErrorId.Success;

        // Same null handling as startOperationsWithData, and in that case the send count is left
        // unchanged.
        if (null == _projectorIds) {
            AppLogger.getInstance().log("#startControl: projectorIdList is null", LogLevel.WARNING);
            return errorId;
        }
        // Counted once per call, not per projector, and before any submission. A call with three
        // IDs therefore adds one, and the count rises even when every submit fails. merge starts
        // an absent key at 1, and combined controls from startOperationsWithData are never
        // counted.
        synchronized (sendCounts) {
            sendCounts.merge(_controlId, 1, Integer::sum);
        }

        // プロジェクタIDからプロジェクタ情報にマップ
        ArrayList<ProjectorInfo> projectors = new ArrayList<>();
        for (UUID projectorId : _projectorIds) {
            projectors.add(ProjectorInfoManager.getInstance().getProjectorInfo(projectorId));
        }

        // 各プロジェクタに対して個々に制御を指示する
        for (ProjectorInfo projector : projectors) {
            // 各プロジェクタに対して制御タスクを作成し、リスナー登録する
            ProjectorTask process = new ControlTask(projector, _controlId, _data);
            // Registered before submission for the same reason as in startOperationsWithData, so
            // that onControllerG receives the finished ControlTask.
            process.addListener(this);
            // スケジューラに制御タスクを提出する
            ErrorId submitErrorId = ControlScheduler.getInstance().submitProcess(process);
            // スケジューリングエラーになった場合は最終的に返すエラーをセット（複数エラーがあることは考慮していない）
            if (ErrorId.Success != submitErrorId) {
                // Again only the last failing submit's error survives.
                errorId = submitErrorId;
            }
        }

        return errorId;
    }

    /** How often startProcessesWithData has sent this control. */
    public int getSendCount(ProjectorControlId _controlId)
    {
        synchronized (sendCounts) {
            // Controls never sent through startProcessesWithData report 0.
            return sendCounts.getOrDefault(_controlId, 0);
        }
    }
}
