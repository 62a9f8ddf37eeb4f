/*
 * Runs one auto-focus phase on its own worker thread. start() marks the task running, clears the
 * abort flag and announces the phase; the worker then logs in over an NT control session, runs the
 * subclass's doWork, logs out and reports once to the listener. Subclasses fix status in their
 * constructor and, in doWork, write result, nextStatus and nextDirection, which notifyResult
 * passes on. abortFlag is a one-element array, so abort() on another thread and helpers that
 * receive the array see the same element. reset() restores the shared fields before another run.
 */
package com.zennolor.controlpj.controller.autofocus.phase;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusLogger;
import com.zennolor.controlpj.controller.task.ControllerLog;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.NtControlSession;

/**
 * オートフォーカスタスク基底クラス。
 */
public class AutoFocusTask {

	/**
	 * 現在の処理状態。
	 */
	protected AutoFocusStatus status;

	/**
	 * 次の処理状態。
	 */
	protected AutoFocusStatus nextStatus = status = AutoFocusStatus.Unknown;

	/**
	 * レンズフォーカス調整の進行方向。
	 */
	protected SearchDirection searchDirection;

	/**
	 * 次の探索方向。
	 */
	protected SearchDirection nextDirection = searchDirection = SearchDirection.Unknown;

	/**
	 * 結果通知で渡す位置。初期値は-1。
	 */
	protected int[] position = new int[] {
		-1
	};

	/**
	 * 実行結果（エラー番号）。notifyResultで通知する。
	 */
	protected ErrorId result = ErrorId.Success;

	/**
	 * プロジェクタの情報。
	 */
	protected ProjectorInfo projectorInfo = null;

	/**
	 * NT制御通信セッション。
	 */
	protected NtControlSession ntControl = null;

	/**
	 * ワーカースレッド。
	 */
	private Thread worker = null;

	/**
	 * 中止指示のフラグ。trueの場合は中止。
	 */
	protected boolean[] abortFlag = new boolean[] {
		false
	};

	/**
	 * 実行中フラグ。trueの場合は実行中。
	 */
	private boolean running = false;

	/**
	 * This class listener.
	 */
	private AutoFocusPhaseListener listener = null;

	/**
	 * コンストラクタ。
	 */
	public AutoFocusTask(final ProjectorInfo projectorInfo) {
		// Only the projector info is kept here; the session is built from it later, on the worker
		// thread.
		this.projectorInfo = projectorInfo;
	}

	/**
	 * プロジェクタ通信接続。
	 */
	private void connect() {
		// ntControlSession作成
		ntControl = new NtControlSession(false);
		// A new session is built on every run, so edits to the projector info between runs are
		// picked up by the next connect().
		ntControl.setHost(projectorInfo.getIpAddress());
		ntControl.setUser(projectorInfo.getUserName());
		ntControl.setPassword(projectorInfo.getPassword());
		ntControl.setPort(projectorInfo.getNtControlPortNumber());
		ntControl.setRetryCount(0);

		// プロジェクタ接続
		result = ControllerLog.toErrorId(ntControl.login());
	}

	/**
	 * プロジェクタ通信切断。
	 */
	private void disconnect() {
		// This runs from the finally block even when login failed. Its error code is converted but
		// dropped, so result keeps the outcome of connect() or doWork().
		ControllerLog.toErrorId(ntControl.logout());
	}

	/**
	 * オートフォーカス処理実行処理。
	 */
	private void execute() {
		// Runs on the worker thread. The finally block logs out, clears running and then notifies,
		// in that order, so isRunning() is already false when the listener is called.
		try {
			// プロジェクタ接続
			connect();
			// On a failed login doWork is skipped, but logout and notification in the finally
			// block still run.
			if (ErrorId.Success != result) {
				return;
			}

			// オートフォーカス処理
			doWork();

		} catch (final Exception e) {
			// An exception, including the one the base doWork always throws, becomes Undefined
			// only when no error was recorded yet; an error stored before the throw is kept.
			if (ErrorId.Success == result) {
				result = ErrorId.Undefined;
			}
		} finally {
			// プロジェクタ切断
			disconnect();

			// 実行状態遷移
			running = false;

			// 実行結果通知
			notifyResult();
		}
	}

	/**
	 * 実行結果通知。
	 */
	private void notifyResult() {
		// Exactly one callback per run: Success goes to onStep with position[0] and the next
		// status and direction, an abort goes to onStatusChanged, and any other error goes to
		// onFinished. Success is tested first, so a run that ends in Success is reported as a step
		// even if abort() was called.
		if (ErrorId.Success == result) {
			if (listener != null) {
				// 処理完了
				listener.onStep(this, result, position[0], status, nextStatus, nextDirection);
			}

		} else if (ErrorId.LensFocusAbort == result || abortFlag[0]) {
			if (listener != null) {
				// 処理中止
				listener.onStatusChanged(this, status);
			}

		} else {
			if (listener != null) {
				// 処理エラー
				listener.onFinished(this, result, status);
			}
		}
	}

	/**
	 * 開始通知。
	 */
	private void notifyStarted() {
		// 開始ログ
		LensFocusLogger.log(String.format("**********%s**********", status));
		AppLogger.getInstance().logElapsed(String.format(",%s", status));

		// 処理開始
		if (listener != null) {
			// リスナーのステータス通知
			listener.onPhaseChanged(this, status);
		}
	}

	/**
	 * ワーカースレッド起動。
	 */
	private void startWorker() {
		// A Thread cannot be restarted, so each start() creates a new one.
		worker = new Thread() {
			@Override
			public void run() {
				// オートフォーカス処理実行
				execute();
			}
		};
		worker.start();
	}

	/**
	 * 処理状態の取得。
	 *
	 * @return 処理状態。
	 */
	public AutoFocusStatus getStatus() {
		return status;
	}

	/**
	 * リセット処理。
	 */
	public void reset() {
		// status is left alone because each subclass sets it in its constructor. New arrays
		// replace position and abortFlag, so a reference held from the previous run does not see
		// the new values.
		nextStatus = AutoFocusStatus.Unknown;
		nextDirection = searchDirection = SearchDirection.Unknown;
		position = new int[] {
			-1
		};
		result = ErrorId.Success;
		abortFlag = new boolean[] {
			false
		};
		running = false;
	}

	/**
	 * 実行中の確認。
	 *
	 * @return true:実行中。
	 */
	public final boolean isRunning() {
		return running;
	}

	/**
	 * オートフォーカス処理実装。
	 */
	protected void doWork() {
		// The base version always throws; execute() reports that as Undefined. Each task below
		// overrides it.
		throw new NullPointerException();
	}

	/**
	 * レンズフォーカス調整の進行方向を設定。
	 *
	 * @param direction レンズフォーカス調整の進行方向。
	 */
	public void setSearchDirection(final SearchDirection direction) {
		// Read by doWork on the worker thread, so set it before start().
		searchDirection = direction;
	}

	/**
	 * 通知の設定。
	 *
	 * @param listener リスナー。
	 */
	public void setListener(final AutoFocusPhaseListener listener) {
		// Null is allowed; every notification is then skipped.
		this.listener = listener;
	}

	/**
	 * ワーカースレッド開始処理。
	 */
	public final void start() {
		// Refused with an InternalError while the task is marked running or its last worker is
		// still alive. reset() clears running, so the thread check is what stops a second
		// concurrent run after a reset.
		if (running) {
		} else if (worker != null && worker.isAlive()) {
		} else {
			// 実行状態遷移
			// Set before the worker starts, so an abort right after start is kept.
			running = true;
			abortFlag[0] = false;

			// Called on the caller's thread before the worker exists, so onPhaseChanged always
			// comes before the result callback.
			notifyStarted();

			// ワーカースレッド起動
			startWorker();
			return;
		}

		// 状態エラー
		throw new InternalError("start");
	}

	/**
	 * ワーカースレッド中断処理。
	 */
	public final void abort() {
		// This only sets the flag. The worker notices it at the abortFlag checks in doWork, or
		// inside searchLensFocus for the tasks that pass the array, and then ends through the
		// normal finally path.
		abortFlag[0] = true;
	}
}
