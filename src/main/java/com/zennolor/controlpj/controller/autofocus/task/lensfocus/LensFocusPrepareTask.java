/*
 * Clears the lens movement state stored in the projector info, then sends the zoom test pattern
 * with the configured offset. On success it names Init with the Minus direction as the next phase.
 */
package com.zennolor.controlpj.controller.autofocus.task.lensfocus;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusControl;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusLogger;
import com.zennolor.controlpj.controller.autofocus.phase.AutoFocusTask;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensFocusMoveStatus;

/**
 * オートフォーカス処理・準備ステータスのタスク。
 */
public class LensFocusPrepareTask extends AutoFocusTask {

	/**
	 * オフセット。
	 */
	private float offset = 0;

	/**
	 * コンストラクタ。
	 */
	public LensFocusPrepareTask(final ProjectorInfo projectorInfo) {
		super(projectorInfo);
		status = AutoFocusStatus.Prepare;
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
		// The offset does not survive reset(); call setOffset again after each reset and before
		// start().
		offset = 0;
	}

	/**
	 * オートフォーカス処理。
	 */
	@Override
	protected void doWork() {
		LensFocusLogger.log("LensFocusPrepare開始");
		// プロジェクタのレンズフォーカス移動状態の初期化
		projectorInfo.setLensFocusMoveState(LensFocusMoveStatus.UNKNOWN);
		// プロジェクタへの準備指示
		final ErrorId resultId = LensFocusControl.sendZoomTestPattern(ntControl, projectorInfo, offset);
		// An abort is noticed only after sendZoomTestPattern returns, and a send error takes
		// precedence over it.
		result = resultId;
		if (ErrorId.Success != resultId) {
			LensFocusLogger.log(String.format("LensFocusPrepare失敗：%s", resultId));
		} else if (abortFlag[0]) {
			LensFocusLogger.log("LensFocusPrepare中止");
			result = ErrorId.LensFocusAbort;
		} else {
			LensFocusLogger.log("LensFocusPrepare終了");
			nextStatus = AutoFocusStatus.Init;
			nextDirection = SearchDirection.Minus;
			result = ErrorId.Success;
		}
	}

	/**
	 * オフセットの設定。
	 */
	public void setOffset(final float offset) {
		// Read by doWork on the worker thread, so call this before start().
		this.offset = offset;
	}
}
