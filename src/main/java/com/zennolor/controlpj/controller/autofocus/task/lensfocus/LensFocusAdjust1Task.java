/*
 * Runs the first adjustment phase. doWork passes the search direction, the abort flag and fixed
 * parameters (start offset 200, step 30, 100 samples at interval 100) to searchLensFocus with its
 * boolean argument true, then maps the outcome into result.
 */
package com.zennolor.controlpj.controller.autofocus.task.lensfocus;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusControl;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusLogger;
import com.zennolor.controlpj.controller.autofocus.phase.AutoFocusTask;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

/**
 * オートフォーカス処理・レンズフォーカス調整1ステータスのタスク。
 */
public class LensFocusAdjust1Task extends AutoFocusTask {

	/**
	 * 開始オフセット。
	 */
	private int startOffset = 200;

	/**
	 * ステップサイズ。
	 */
	private int stepSize = 30;

	/**
	 * 取得数。
	 */
	private int sampleCount = 100;

	/**
	 * データ取得間隔。
	 */
	private int sampleInterval = 100;

	/**
	 * コンストラクタ。
	 */
	public LensFocusAdjust1Task(final ProjectorInfo projectorInfo) {
		super(projectorInfo);
		status = AutoFocusStatus.Adjust1;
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
	}

	/**
	 * オートフォーカス処理。
	 */
	@Override
	@lombok.SneakyThrows
	protected void doWork() {
		LensFocusLogger.log("LensFocusAdjust1開始");
		// 実行。
		final ErrorId resultId = LensFocusControl.searchLensFocus(ntControl, projectorInfo, abortFlag, searchDirection,
			true, startOffset, stepSize, sampleCount, sampleInterval);
		// A search error takes precedence over an abort; only a successful search becomes
		// LensFocusAbort when abortFlag is set. nextStatus and nextDirection are never written
		// here, so onStep receives Unknown.
		result = resultId;
		if (ErrorId.Success != resultId) {
			LensFocusLogger.log(String.format("LensFocusAdjust1失敗：%s", resultId));

		} else if (abortFlag[0]) {
			LensFocusLogger.log("LensFocusAdjust1中止");
			result = ErrorId.LensFocusAbort;

		} else {
			LensFocusLogger.log("LensFocusAdjust1終了");
			result = ErrorId.Success;
		}
	}
}
