/*
 * Moves the lens focus to its start position before scanning. sendInitCommand builds the move-far
 * command, sends it over the logged-in session and checks the reply; doWork then queries the lens
 * movement state with step count 36 and delay 500. On success the next phase is Scan in the Plus
 * direction. An error or a set abort flag ends the run with that error or with LensFocusAbort.
 */
package com.zennolor.controlpj.controller.autofocus.task.lensfocus;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusControl;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusLogger;
import com.zennolor.controlpj.controller.autofocus.phase.AutoFocusTask;
import com.zennolor.controlpj.controller.process.controloperation.LensFocusMoveFarOperation;
import com.zennolor.controlpj.controller.task.ControllerLog;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.NtControlSession;

/**
 * オートフォーカス処理・レンズフォーカス位置初期化ステータスのタスク。
 */
public class LensFocusInitTask extends AutoFocusTask {

	/**
	 * ステップ数。
	 */
	private int stepCount = 36;

	/**
	 * 遅延時間。
	 */
	private int delay = 500;

	/**
	 * コンストラクタ。
	 */
	public LensFocusInitTask(final ProjectorInfo projectorInfo) {
		super(projectorInfo);
		status = AutoFocusStatus.Init;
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
	 * プロジェクタへのレンズ初期化指示。
	 *
	 * @return 処理結果。
	 */
	private ErrorId sendInitCommand(final NtControlSession ntControlSession, final ProjectorInfo projectorInfo) {
		// ログ用見出し
		LensFocusLogger.log("レンズFOCUS位置初期化");
		// コマンドの取得
		final LensFocusMoveFarOperation command = new LensFocusMoveFarOperation(projectorInfo);
		// A null command state is treated as the command not being supported: nothing is sent and
		// the result is LensFocusCalibrationFocusNotSupport.
		final CommState responseData = command.prepareCommand();
		// Undefined is only a starting value; every branch below overwrites it.
		ErrorId resultId = ErrorId.Undefined;
		if (responseData != null) {
			// The password requirement is turned off on this command state before it goes over the
			// session that AutoFocusTask already logged in.
			responseData.setPasswordRequired(false);
			LensFocusLogger.log("  コマンド送信：");
			// log出力
			AppLogger.getInstance().logElapsed(",,,,レンズFOCUS端移動(FAR)コマンド送信,");
			// 送受信
			resultId = ControllerLog.toErrorId(ntControlSession.sendCommand(responseData));
			// The reply flags are logged whether or not the send succeeded.
			AppLogger.getInstance().logElapsed(
				String.format(",,,,レンズFOCUS端移動(FAR)コマンド受信,,結果:%s,エラー応答:%s", responseData.isReplyValid(),
					responseData.isReplyError()));
			// A send error and an error reply both collapse into LensFocusCalibrationFocusFailed.
			// The underlying code appears only in the log.
			if (ErrorId.Success != resultId) {
				LensFocusLogger.log(String.format("  失敗：%s", resultId));
				resultId = ErrorId.LensFocusCalibrationFocusFailed;
			} else {
				// 戻り値の確認
				resultId = ControllerLog.checkResponse(responseData);
				if (ErrorId.Success != resultId) {
					// 失敗
					LensFocusLogger.log(String.format("  失敗：%s", resultId));
					resultId = ErrorId.LensFocusCalibrationFocusFailed;
				} else {
					// 成功
					LensFocusLogger.log(String.format("  成功：%s", resultId));
				}
			}
		} else {
			// コマンドが未対応
			resultId = ErrorId.LensFocusCalibrationFocusNotSupport;
			LensFocusLogger.log(String.format("  コマンド未対応：%s", resultId));
		}
		return resultId;
	}

	/**
	 * オートフォーカス処理。
	 */
	@Override
	@lombok.SneakyThrows
	protected void doWork() {
		LensFocusLogger.log("LensFocusInit開始");
		// プロジェクタへのレンズフォーカス初期化指示
		LensFocusLogger.log("LensFocusInit：レンズFOCUS位置を初期化");
		// The failure codes from sendInitCommand go straight into result, so onFinished receives
		// FocusFailed or FocusNotSupport.
		final ErrorId resultId1 = sendInitCommand(ntControl, projectorInfo);
		result = resultId1;
		if (ErrorId.Success != resultId1) {
			LensFocusLogger.log(String.format("LensFocusInit失敗：%s", resultId1));
			return;
		} else if (abortFlag[0]) {
			LensFocusLogger.log("LensFocusInit中止");
			result = ErrorId.LensFocusAbort;
			return;
		}

		// レンズフォーカス移動状態取得
		final ErrorId resultId2 = LensFocusControl.queryLensFocusMoveState(ntControl, projectorInfo, stepCount, delay);
		// abortFlag is checked only after each step returns, so an abort during the command or the
		// query takes effect once that call completes.
		result = resultId2;
		if (ErrorId.Success != resultId2) {
			LensFocusLogger.log(String.format("LensFocusInit失敗：%s", resultId2));
			return;
		} else if (abortFlag[0]) {
			LensFocusLogger.log("LensFocusInit中止");
			result = ErrorId.LensFocusAbort;
			return;
		}
		LensFocusLogger.log("LensFocusInit終了");
		nextStatus = AutoFocusStatus.Scan;
		nextDirection = SearchDirection.Plus;
		result = ErrorId.Success;
	}
}
