/*
 * Scans for focus by calling searchLensFocus in the direction given to setSearchDirection. It
 * passes abortFlag, search range 100, step 30 and 100 samples at interval 100, with the boolean
 * argument false where Adjust1 passes true.
 */
package com.zennolor.controlpj.controller.autofocus.task.lensfocus;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusControl;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusLogger;
import com.zennolor.controlpj.controller.autofocus.phase.AutoFocusTask;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

/**
 * オートフォーカス処理・レンズフォーカス走査ステータスのタスク。
 */
public class LensFocusScanTask extends AutoFocusTask {

	/**
	 * 探索範囲。
	 */
	private int searchRange = 100;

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
	public LensFocusScanTask(final ProjectorInfo projectorInfo) {
		super(projectorInfo);
		status = AutoFocusStatus.Scan;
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
		LensFocusLogger.log("LensFocusScan開始");
		// 実行。
		final ErrorId resultId = LensFocusControl.searchLensFocus(ntControl, projectorInfo, abortFlag, searchDirection,
			false, searchRange, stepSize, sampleCount, sampleInterval);
		// A search error takes precedence over an abort. No next phase, direction or position is
		// written here, so on success onStep carries Unknown and a position of -1.
		result = resultId;
		if (ErrorId.Success != resultId) {
			LensFocusLogger.log(String.format("LensFocusScan失敗：%s", resultId));

		} else if (abortFlag[0]) {
			LensFocusLogger.log("LensFocusScan中止");
			result = ErrorId.LensFocusAbort;

		} else {
			LensFocusLogger.log("LensFocusScan終了");
			result = ErrorId.Success;
		}
	}
}
