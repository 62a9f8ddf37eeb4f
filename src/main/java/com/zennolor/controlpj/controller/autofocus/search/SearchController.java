/*
 * Runs the focus search as a chain of state tasks. resetStates starts the first task, feedScore
 * passes each camera score to the running tasks, and each task's completion returns through
 * onComplete, which reports either a finish or the next state to the listener. The listener stops
 * the tasks through waitForIdle and then calls advanceState. advanceState finds the current and
 * next tasks by status, hands over the data the next task needs and starts it. Errors and aborts
 * are forwarded to the listener unchanged.
 */
package com.zennolor.controlpj.controller.autofocus.search;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;
import com.zennolor.controlpj.controller.autofocus.focuslevel.DirectionTask;
import com.zennolor.controlpj.controller.autofocus.focuslevel.FocusLevelAdjust1;
import com.zennolor.controlpj.controller.autofocus.focuslevel.FocusLevelAdjust2;
import com.zennolor.controlpj.controller.autofocus.focuslevel.FocusLevelAdjust3;
import com.zennolor.controlpj.controller.autofocus.focuslevel.FocusLevelDirection1;
import com.zennolor.controlpj.controller.autofocus.focuslevel.FocusLevelDirection2;
import com.zennolor.controlpj.controller.autofocus.focuslevel.FocusLevelListener;
import com.zennolor.controlpj.controller.autofocus.focuslevel.FocusLevelTask;
import com.zennolor.controlpj.controller.autofocus.focuslevel.InitTask;
import com.zennolor.controlpj.controller.autofocus.focuslevel.PrepareTask;
import com.zennolor.controlpj.controller.autofocus.focuslevel.ScanTask;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

/**
 * 自動フォーカスの状態遷移制御を担うクラスです。
 */
public class SearchController implements FocusLevelListener {

    /**
     * Polling step in milliseconds that waitForIdle uses while waiting for a task to stop.
     */
    private int pollIntervalMs = 10;
    
	/**
	 * advanceState finds tasks by their getStatus value rather than by index; only resetStates
	 * uses a fixed index, 0, which is the PrepareTask.
	 */
	private FocusLevelTask[] states = null;

	private Object lock = new Object();

	private SearchListener listener = null;

	public SearchController(ProjectorInfo info) {

		this.states = new FocusLevelTask[]{
				new PrepareTask(info),
				new FocusLevelDirection1(info),
				new FocusLevelDirection2(info),
				new DirectionTask(info),
				new InitTask(info),
				new ScanTask(info),
				new FocusLevelAdjust1(info),
				new FocusLevelAdjust2(info),
				new FocusLevelAdjust3(info),
		};

		// Every task reports completion, error and abort back to this controller.
		for( FocusLevelTask t:this.states ) t.setListener(this);

	}

	/**
	 * 完了通知受信時処理
	 * @param sender 送信オブジェクト
	 * @param errorId 処理結果
	 * @param nowState 処理を行ったタスク
	 * @param nextState 次に処理すべきタスク
	 * @param nextDirection 次に処理すべきタスクの方向
	 */
	public void onComplete(Object sender, ErrorId errorId,AutoFocusStatus nowState, AutoFocusStatus nextState, SearchDirection nextDirection) {

		FocusLogger.log(String.format("***終了*** : result:%s, nowState:%s, nextState:%s, nextDirection:%s",errorId,nowState,nextState,nextDirection));

		// 処理を完了する場合

		if( AutoFocusStatus.Finish == nextState ) {
			// Finish is reported as a finish, together with the state that just ran. Unknown means
			// nothing follows and nothing is reported. Any other next state becomes an
			// onStateChanged request.
			if (listener != null) {
                listener.onFinished(sender, nowState);
			}
			return;
		}

		// 処理すべき内容が無い場合

		if( AutoFocusStatus.Unknown == nextState ) {
			return;
		}

		// 処理すべき内容が有る場合

		if (listener != null) {
            listener.onStateChanged(sender, nowState,nextState,nextDirection);
		}

	}

	/**
	 * エラー通知受信時処理
	 * @param sender 送信オブジェクト
	 * @param errorId エラーID
	 * @param nowState 現在の状態
	 */
	public void onError(Object sender, ErrorId errorId, AutoFocusStatus nowState){

		FocusLogger.log(String.format("***エラー発生*** : result:%s, nowState:%s",errorId,nowState));

        if( listener != null ) {
            listener.onError(sender,errorId,nowState);
        }
	}

	/**
	 * 中断通知受信時処理
	 * @param sender 送信オブジェクト
	 * @param nowState 処理を行ったタスク
	 */
    public void onAbort(Object sender,AutoFocusStatus nowState){

		FocusLogger.log(String.format("***中止*** : nowState:%s",nowState));

        if( listener != null ) {
            listener.onStopped(sender,nowState);
        }
    }

	/**
	 * コントラストスコア処理
	 * @param score コントラストスコア
	 */
	public void feedScore(double score) {

		// The lock keeps a score from being delivered while tasks are being advanced, reset or
		// stopped.
		synchronized (lock) {

			AppLogger.getInstance().logElapsed(",," +String.format("%f",score));

			// 各ステートに処理させるスコア
			for (FocusLevelTask state : this.states) {
				// Idle tasks are skipped, so only running tasks receive a sample.
				if (!state.isRunning()) continue;
				state.onSample(score);
			}

		}

	}

	/**
	 * 処理状態更新
	 * @param nowStatus 現在の状態
	 * @param nextStatus 次の状態
	 * @param nextDirection 次の方向
	 */
	public void advanceState(
			AutoFocusStatus nowStatus,
			AutoFocusStatus nextStatus,
			SearchDirection nextDirection
	) {

		// The next task is prepared from the previous one: a Direction3 task receives its values,
		// an Adjust1 task receives its maximum raw value, an Adjust2 task is reset, and an Adjust3
		// task is reset and then given its raw values. Among tasks with a matching status, the
		// first one found is used.
		synchronized (lock) {

			// 処理完了の場合
			if (AutoFocusStatus.Unknown == nextStatus) return;

			// 現在の動作状態を取得
			FocusLevelTask nowTask = null;
			for (FocusLevelTask state : this.states) {
				if (state.getStatus() != nowStatus) continue;
				nowTask = state;
				break;
			}

			// 次の動作状態を取得
			FocusLevelTask nextTask = null;
			for (FocusLevelTask state : this.states) {
				if (state.getStatus() != nextStatus) continue;
				nextTask = state;
				break;
			}

			// サーチ方向のステートの場合、方向データレベルをセット
			if (AutoFocusStatus.Direction3 == nextTask.getStatus()) {
				((DirectionTask) nextTask).setLevels(nowTask.getValues());
			}

			// 山を作成済みの場合、最大値データをセット
			if (AutoFocusStatus.Adjust1 == nextTask.getStatus()) {
				((FocusLevelAdjust1) nextTask).setSlope(nowTask.getMaxRawValue());
			}

			// 山で微調整（２）の場合、初期化
			if (AutoFocusStatus.Adjust2 == nextTask.getStatus()) {
				// Adjust2 starts from a cleared task each time it is entered.
				nextTask.reset();
			}

			// 山で微調整（３）の場合、初期化、設定
			if (AutoFocusStatus.Adjust3 == nextTask.getStatus()) {
				// The reset comes before setSamples so that the samples copied from the previous
				// task are not wiped.
				nextTask.reset();
				((FocusLevelAdjust3) nextTask).setSamples(nowTask.getRawValues());
			}

			// 前方向ステートのセット
			nextTask.setLastDirection(nextDirection);

			// 動作開始
			nextTask.start();

		}

	}

	/**
	 * リスナーをセットします。
	 * @param listener リスナー
	 */
	public void setListener(SearchListener listener) {
		this.listener = listener;
	}

	/**
	 * 状態のリセットを行います。
	 */
	public void resetStates()
	{

		synchronized (lock) {

			for (FocusLevelTask state : this.states) {
				// Every task is reset before the first one starts, so no data from an earlier run
				// carries over.
				state.reset();
			}

			// Starting index 0, the PrepareTask, begins a run; AutoFocusController calls this from
			// startAutoFocus.
			this.states[0].start();
		}
	}

    /**
     * 処理の中断を行います。
     * @param useWait 停止を待つか否か
     */
	public void waitForIdle(boolean useWait) {

		synchronized (lock) {

            for (FocusLevelTask state : this.states) {
                // Tasks are aborted in array order. With useWait, the loop polls isRunning every
                // pollIntervalMs and moves to the next task only after this one has stopped; an
                // interrupt is ignored and the wait continues. The lock is held throughout, so
                // feedScore and advanceState block until all tasks are idle.
                state.abort();

                if (useWait) {
                    while (state.isRunning()) {
                        try {
                            Thread.sleep(pollIntervalMs);
                        } catch (InterruptedException ex) {
                        }
                    }
                }
            }

        }
	}


}
