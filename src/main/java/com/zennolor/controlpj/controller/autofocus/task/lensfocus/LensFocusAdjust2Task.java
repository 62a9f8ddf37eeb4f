/*
 * Runs the second adjustment phase, repeated up to maxRetries times. Each run counts an attempt,
 * asks the projector to adjust focus in searchDirection with the attempt number, then queries the
 * lens movement state. A successful run names Adjust3 with the same direction as the next phase;
 * once the attempts are used up, the next phase is Finish. retryCount persists across runs and
 * only reset() clears it.
 */
package com.zennolor.controlpj.controller.autofocus.task.lensfocus;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusControl;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusLogger;
import com.zennolor.controlpj.controller.autofocus.phase.AutoFocusTask;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

/**
 * オートフォーカス処理・レンズフォーカス調整2ステータスのタスク。
 */
public class LensFocusAdjust2Task extends AutoFocusTask {

	/**
	 * 最大リトライ回数。
	 */
	private int maxRetries = 5;

	/**
	 * ステップサイズ。
	 */
	private int stepSize = 10;

	/**
	 * サンプリング数。
	 */
	private int sampleCount = 100;

	/**
	 * リトライ回数。
	 */
	private int retryCount = 0;

	/**
	 * コンストラクタ。
	 */
	public LensFocusAdjust2Task(final ProjectorInfo projectorInfo) {
		super(projectorInfo);
		status = AutoFocusStatus.Adjust2;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.zennolor.controlpj.controller.autofocus.phase.AutoFocusTask#
	 * reset()
	 */
	@Override
	public void reset() {
		super.reset();
		// Clearing the counter lets the next run start again at attempt 1.
		retryCount = 0;
	}

	/**
	 * オートフォーカス処理。
	 */
	@Override
	@lombok.SneakyThrows
	protected void doWork() {
		LensFocusLogger.log("LensFocusAdjust2開始");
		// リトライ回数のカウントアップ
		final int retries = ++retryCount;
		// This path reports Success without checking abortFlag, so an abort here still reaches
		// onStep.
		if (maxRetries < retries) {
			// 回数制御による処理の終了
			LensFocusLogger.log("LensFocusAdjust2終了：最大回数制御");
			nextStatus = AutoFocusStatus.Finish;
			nextDirection = SearchDirection.Unknown;
			result = ErrorId.Success;
			return;
		}

		// プロジェクタへのレンズフォーカス調整指示
		final ErrorId resultId1 = LensFocusControl.sendLensFocusAdjustment(ntControl, projectorInfo, searchDirection,
			true, retries);
		result = resultId1;
		if (ErrorId.Success != resultId1) {
			LensFocusLogger.log(String.format("LensFocusAdjust2失敗：%s", resultId1));
			return;
		} else if (abortFlag[0]) {
			LensFocusLogger.log("LensFocusAdjust2中止");
			result = ErrorId.LensFocusAbort;
			return;
		}

		// レンズフォーカス移動状態取得
		final ErrorId resultId2 = LensFocusControl.queryLensFocusMoveState(ntControl, projectorInfo, stepSize,
			sampleCount);
		// An abort during this query stops the task before Adjust3.
		result = resultId2;
		if (ErrorId.Success != resultId2) {
			LensFocusLogger.log(String.format("LensFocusAdjust2失敗：%s", resultId2));
			return;
		} else if (abortFlag[0]) {
			LensFocusLogger.log("LensFocusAdjust2中止");
			result = ErrorId.LensFocusAbort;
			return;
		}
		LensFocusLogger.log("LensFocusAdjust2終了");
		// Error and abort returns leave nextStatus and nextDirection untouched; the callbacks for
		// those outcomes do not receive them.
		nextStatus = AutoFocusStatus.Adjust3;
		nextDirection = searchDirection;
		result = ErrorId.Success;
	}
}
