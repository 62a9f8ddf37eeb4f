/*
 * Moves a projector's focus lens over a control session, either by relative adjustment steps or by
 * absolute positions advanced by a fixed increment, and sends the focus test patterns. The two
 * loops, searchLensFocus and scanLensFocusPosition, check element 0 of a shared boolean array for
 * an abort before each step, send one command, sleep, then poll until the lens reports it has
 * stopped or has reached the ordered position. Each command goes through prepareCommand (null
 * means unsupported), session.sendCommand and ControllerLog, and logs to LensFocusLogger and
 * AppLogger. Query replies land in ProjectorInfo via applyResult and are read back from it.
 * Neither loop ever returns Success.
 */
package com.zennolor.controlpj.controller.autofocus.lensfocus;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;
import com.zennolor.controlpj.controller.infosync.LensFocusMoveQuery;
import com.zennolor.controlpj.controller.infosync.LensFocusPositionQuery;
import com.zennolor.controlpj.controller.infosync.StatusQuery;
import com.zennolor.controlpj.controller.process.controloperation.LensAdjustmentOperation;
import com.zennolor.controlpj.controller.process.controloperation.LensPositionSetFocusOperation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternFocusBw1Operation;
import com.zennolor.controlpj.controller.process.controloperation.TestPatternFocusPatternBW2Operation;
import com.zennolor.controlpj.controller.task.ControllerLog;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommResult;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.NtControlSession;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.ctrlcommand.LensAdjustmentMode;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensFocusMoveStatus;

/**
 * レンズFOCUS制御処理クラス。
 *
 */
public final class LensFocusControl {

    /**
     * レンズFOCUS電動調整を行う。
     *
     * @param session　制御コマンド使用セッション
     * @param pjInfo　対象プロジェクタ情報
     * @param onOffFlg　焦点測定停止フラグ
     * @param direction　調整方向(+方向, -方向)
     * @param fineAdjFlg　微調整指定フラグ
     * @param countLimit　調整回数上限値
     * @param stateQueryMax　レンズフォーカス動作状態の最大受信回数
     * @param sleepTimeMsec　レンズ移動完了待ち時間
     * @param sleepTimeMsec2　レンズ移動完了待ちスリープ時間
     * @return 処理結果
     * @throws InterruptedException SleepのInterruptedException
     */
    public static ErrorId searchLensFocus(NtControlSession session,
            ProjectorInfo pjInfo, boolean[] onOffFlg, SearchDirection direction,
            boolean fineAdjFlg, int countLimit, int stateQueryMax, int sleepTimeMsec,
            int sleepTimeMsec2) throws InterruptedException {

        // Holds the result of each step's command; it is overwritten on every pass.
        ErrorId ret;

        // Each pass is one relative step followed by waiting for the lens to stop. A countLimit of
        // 0 or less skips the loop and reports the limit at once.
        for (int i = 0; i < countLimit; i++) {
            // 中止チェック
            if (onOffFlg[0]) {
                // Element 0 is read afresh on every pass, so whoever holds the array can end the
                // search between steps. This is the only way the loop stops without an error or
                // the limit.
                LensFocusLogger.log("  中止");
                return ErrorId.LensFocusAbort;
            }
            // The step number is 1-based and is used only in the log lines of the adjustment
            // command.
            int count = i + 1;
            // レンズ調整コマンド送信
            ret = sendLensFocusAdjustment(session, pjInfo, direction, fineAdjFlg, count);
            // Any adjustment failure ends the search at once, passing back the adjustment's own
            // error code.
            if (ErrorId.Success != ret) {
                return ret;
            }
            // Sleep
            Thread.sleep(sleepTimeMsec);
            // レンズ移動状態取得
            ret = queryLensFocusMoveState(session, pjInfo, stateQueryMax, sleepTimeMsec2);
            // The lens must report that it has stopped before the next step is sent. A poll that
            // times out or fails ends the search with that error.
            if (ErrorId.Success != ret) {
                return ret;
            }
        }
        // 失敗
        ret = ErrorId.LensFocusAdjustmentCountLimitOver;
        // Reaching here means countLimit steps all succeeded without an abort, which is reported
        // as a failure rather than as Success.
        String resStr = String.format("  失敗：%s", ret);
        LensFocusLogger.log(resStr);

        return ret;
    }

    /**
     * レンズFOCUS位置順次指定を行う。
     *
     * @param session　制御コマンド使用セッション
     * @param pjInfo　対象プロジェクタ情報
     * @param focusPos　プロジェクタ位置
     * @param onOffFlg　焦点測定停止フラグ
     * @param direction　調整方向(+方向, -方向)
     * @param orderValue　横方向測定間隔
     * @param orderValueMin　横方向測定間隔下限
     * @param orderValueLimit　横方向測定間隔上限
     * @param stateQueryMax　レンズフォーカス動作状態受信回数
     * @param sleepTimeMsec　レンズフォーカス制御コマンド送信後スリープ時間
     * @param sleepTimeMsec2　レンズフォーカス取得コマンド送信後スリープ時間
     * @param focusRange　レンズ位置：FOCUS位置取得範囲
     * @return 処理結果
     * @throws InterruptedException SleepのInterruptedException
     */

    public static ErrorId scanLensFocusPosition(NtControlSession session,
            ProjectorInfo pjInfo, int[] focusPos, boolean[] onOffFlg, SearchDirection direction,
            int orderValue, int orderValueMin, int orderValueLimit, int stateQueryMax,
            int sleepTimeMsec, int sleepTimeMsec2, int focusRange) throws InterruptedException {

        ErrorId ret = ErrorId.Success;
        boolean loopFlg = true;
        // value starts from the caller's position and is then advanced locally. focusPos[0] is
        // rewritten by queryLensFocusPosition but not read again here, so the sequence depends
        // only on the start value, the step and the bounds.
        int value = focusPos[0];
        int loopCount = 0;

        while (loopFlg) {

            // The 1-based pass number is passed to setLensFocusPosition only for its log lines.
            loopCount++;
            // 横方向測定値算出
            if (SearchDirection.Plus == direction) {
                value += orderValue;
                // The end test runs before the clamp. A step that overshoots is clamped to
                // orderValueLimit and sent, and only the step after that lands exactly on limit +
                // step. Example: start 95, step 10, limit 100 gives 105, which is clamped and sent
                // as 100. The next pass gives 110, equal to 100 + 10, so the scan ends.
                if (value == (orderValueLimit + orderValue)) {
                    loopFlg = false;
                }
                if (orderValueLimit < value) {
                    value = orderValueLimit;
                }
            } else if (SearchDirection.Minus == direction) {
                value -= orderValue;
                // Mirror of the plus case. With start 15, step 10 and min 0, the passes send 5 and
                // then 0 (clamped from -5). The next pass gives -10, equal to 0 - 10, which ends
                // the scan.
                if (value == (orderValueMin - orderValue)) {
                    loopFlg = false;
                }
                if (value < orderValueMin) {
                    value = orderValueMin;
                }
            } else {
                // Any other direction, including null, is raised as an Error instead of being
                // returned as an ErrorId.
                throw new InternalError("controlLensFocusPosition");
            }

            // Once the end test has fired, no command is sent for that pass.
            if (loopFlg) {
                // 中止チェック
                if (onOffFlg[0]) {
                    // The abort is checked after the next value is computed but before anything is
                    // sent, so an abort never leaves a position command half done.
                    LensFocusLogger.log("  中止");
                    return ErrorId.LensFocusAbort;
                }
                // レンズ位置：FOCUS位置指定
                ret = setLensFocusPosition(session, pjInfo, value, loopCount);
                if (ErrorId.Success != ret) {
                    return ret;
                }
                // Sleep
                Thread.sleep(sleepTimeMsec);
                // レンズ位置：FOCUS位置取得
                ret = queryLensFocusPosition(session, pjInfo, focusPos, value, stateQueryMax,
                        sleepTimeMsec2, focusRange);
                // The read-back must fall within focusRange of value for the step to count. On
                // success, the reached position has already been written to focusPos[0].
                if (ErrorId.Success != ret) {
                    return ret;
                }
            } else {
                // 失敗
                ret = ErrorId.LensFocusLensPositionFocusOrderValueLimitOver;
                // Reaching the bound is reported as a failure, so a scan that sends every position
                // without an abort still ends here.
                String resStr = String.format("  失敗：%s", ret);
                LensFocusLogger.log(resStr);
                return ret;
            }
        }
        return ret;
    }

    /**
     * ズーム用テストパターン
     *
     * @param session　制御コマンド使用セッション
     * @param info　対象プロジェクタ情報
     * @param zoomRatio　ズーム倍率
     */
    public static ErrorId sendZoomTestPattern(NtControlSession session,
            ProjectorInfo info, float zoomRatio) {

        // Replaced on every path below. The initial Success is never returned as is.
        ErrorId ret = ErrorId.Success;
        StatusQuery testPatternCommand;

        // Ratios of 2.0 and above get the BW2 pattern operation. Anything lower gets BW1, and so
        // does NaN, because the comparison is then false.
        if (2.0F <= zoomRatio) {
            // テストパターン2
            String str = String.format("テストパターン2,ZOOM:%f", zoomRatio);
            LensFocusLogger.log(str);
            testPatternCommand = new TestPatternFocusPatternBW2Operation(info);
        } else {
            // テストパターン1
            String str = String.format("テストパターン1,ZOOM:%f", zoomRatio);
            LensFocusLogger.log(str);
            testPatternCommand = new TestPatternFocusBw1Operation(info);
        }

        // コマンド設定
        CommState commState = testPatternCommand.prepareCommand();
        // A null from prepareCommand is taken to mean that the projector lacks the command, so
        // nothing is sent and the NotSupport code is returned.
        if (null != commState) {
            // 対応
            commState.setPasswordRequired(false);
            AppLogger.getInstance().logElapsed(",,,,テストパターンコマンド送信");
            CommResult opResComm = session.sendCommand(commState);
            // commStateログ
            ret = ControllerLog.toErrorId(opResComm);
            String wkStr = String
                    .format(",,,,テストパターン）コマンド受信,結果:%s,エラー応答:%s", commState.isReplyValid(),
                    commState.isReplyError());
            AppLogger.getInstance().logElapsed(wkStr);

            // A transport failure and a bad reply are each logged with their own code, then both
            // are replaced by LensFocusTestPatternOrderFailed.
            if (ErrorId.Success != ret) {
                wkStr = String.format("  失敗：%s", ret);
            } else {
                // The reply is checked only after the send itself has succeeded.
                ret = ControllerLog.checkResponse(commState);
                if (ErrorId.Success == ret) {
                    wkStr = String.format("  成功：%s", ret);
                    LensFocusLogger.log(wkStr);
                    return ret;
                } else {
                    wkStr = String.format("  失敗：%s", ret);
                }
            }
            LensFocusLogger.log(wkStr);
            ret = ErrorId.LensFocusTestPatternOrderFailed;
        } else {
            // 未対応
            ret = ErrorId.LensFocusTestPatternOrderNotSupport;
            String str = String.format("  コマンド未対応：%s", ret);
            LensFocusLogger.log(str);
        }
        return ret;
    }

    /**
     * レンズフォーカス動作状態
     *
     * @param session　制御コマンド使用セッション
     * @param info　対象プロジェクタ情報
     * @param stateQueryMax　レンズフォーカス動作状態取得最大数
     * @param sleepTimeMsec2　レンズフォーカス取得コマンド送信後スリープ時間
     * @return 処理結果
     * @throws InterruptedException SleepのInterruptedException
     *
     */
    public static ErrorId queryLensFocusMoveState(NtControlSession session,
            ProjectorInfo info, int stateQueryMax, int sleepTimeMsec2) throws InterruptedException {

        // Stays Success when stateQueryMax is 0 or less: the loop never runs and no command is
        // sent.
        ErrorId ret = ErrorId.Success;
        LensFocusLogger.log("レンズFOCUS動作状態取得");

        StatusQuery query = new LensFocusMoveQuery(info);
        // The command is prepared once and resent unchanged on every attempt.
        CommState commState = query.prepareCommand();
        if (null != commState) {
            // 対応
            commState.setPasswordRequired(false);
            for (int i = 0; i < stateQueryMax; i++) {
                // ウェイト時間設定
                if (i != 0) {
                    // The wait comes before each retry, not after the last attempt, so n attempts
                    // sleep n - 1 times.
                    Thread.sleep(sleepTimeMsec2);
                }
                String wkStr = String.format("  コマンド送信：%d回目", i + 1);
                LensFocusLogger.log(wkStr);
                AppLogger.getInstance().logElapsed(
                        String.format(",,,,レンズFOCUS動作状態取得コマンド送信,%d回目", i + 1));

                CommResult opRes = session.sendCommand(commState);
                // commStateログ
                ErrorId sendRet = ControllerLog.toErrorId(opRes);
                AppLogger.getInstance().logElapsed(
                        String.format(",,,,レンズFOCUS動作状態取得コマンド受信,%d回目,結果:%s,エラー応答:%s", i + 1,
                                commState.isReplyValid(), commState.isReplyError()));

                // applyResult is called whatever the send result was. The move state is then read
                // back from info, not from the reply.
                query.applyResult(info);

                // Reset on each attempt because the NO_ACTION branch breaks without assigning ret.
                // Success must therefore already be in place, rather than the count-over code left
                // by an earlier attempt.
                ret = ErrorId.Success;
                // A failed send ends polling at once, without a retry.
                if (ErrorId.Success != sendRet) {
                    // 失敗
                    wkStr = String.format("  失敗：%s", sendRet);
                } else {
                    // 成功
                    LensFocusMoveStatus status = info.getLensFocusMoveState();
                    AppLogger.getInstance().logElapsed(",,,,レンズFOCUS動作状態," + status);
                    // NO_ACTION is the only status treated as the lens having stopped.
                    if (LensFocusMoveStatus.NO_ACTION == status) {
                        // 処理成功の場合
                        wkStr = String.format("  成功：レンズFOCUS動作状態：%s", status);
                        LensFocusLogger.log(wkStr);
                        break;
                    }
                    // 動作中
                    wkStr = String.format("  取得は成功したが動作中：レンズFOCUS動作状態：%s", status);
                    LensFocusLogger.log(wkStr);
                    // A moving lens with a normal reply is polled again; only an error reply stops
                    // polling early. The count-over code is set so that, if this was the last
                    // attempt, the loop ends as a timeout.
                    ret = ControllerLog.checkResponse(commState);
                    if (ErrorId.ErrorResponse == ret) {
                        // エラー応答
                        wkStr = String.format("  エラー応答：%s", ret);
                    } else {
                        ret = ErrorId.LensFocusMoveStateQueryCountMaxOver;
                        continue;
                    }
                }
                LensFocusLogger.log(wkStr);
                // A send failure and an error reply both end polling with the same QueryFailed
                // code.
                ret = ErrorId.LensFocusMoveStateQueryFailed;
                break;
            }
            // The timeout line is logged only when every attempt saw the lens still moving.
            if (ErrorId.LensFocusMoveStateQueryCountMaxOver == ret) {
                String wkStr = "  失敗：タイムアウト";
                LensFocusLogger.log(wkStr);
            }
            String str = String.format("  結果：%s", ret);
            LensFocusLogger.log(str);
        } else {
            // 未対応
            ret = ErrorId.LensFocusMoveStateQueryNotSupport;
            String str = String.format("  コマンド未対応：%s", ret);
            LensFocusLogger.log(str);

        }
        return ret;
    }

    /**
     * レンズFOCUS位置取得 処理
     *
     * @param session　制御コマンド使用セッション
     * @param info　対象プロジェクタ情報
     * @param focusPos　プロジェクタ位置
     * @param orderValue　指定したFOCUS位置
     * @param queryMax　レンズFOCUS位置取得：最大リクエスト回数
     * @param sleepTimeMsec2　レンズフォーカス取得コマンド送信後スリープ時間
     * @param focusRange　位置範囲判定許容範囲
     * @return 処理結果
     * @throws InterruptedException SleepのInterruptedException
     *
     */
    public static ErrorId queryLensFocusPosition(NtControlSession session,
            ProjectorInfo info, int[] focusPos, int orderValue, int queryMax, int sleepTimeMsec2,
            int focusRange) throws InterruptedException {

        // Stays Success when queryMax is 0 or less: the loop never runs and focusPos is left
        // untouched.
        ErrorId ret = ErrorId.Success;
        String str;
        LensFocusLogger.log("レンズFOCUS位置取得");
        StatusQuery query = new LensFocusPositionQuery(info);
        // コマンド設定
        CommState commState = query.prepareCommand();
        if (null != commState) {
            // レンズFOCUS位置：カウントアップ処理
            commState.setPasswordRequired(false);
            int i = 0;
            for (i = 0; i < queryMax; i++) {
                // ウェイト時間設定
                if (i != 0) {
                    // As in queryLensFocusMoveState, the wait is only before retries.
                    Thread.sleep(sleepTimeMsec2);
                }

                str = String.format("  コマンド送信：%d回目", i + 1);
                LensFocusLogger.log(str);
                AppLogger.getInstance().logElapsed(
                        String.format(",,,,レンズFOCUS位置取得コマンド送信,%d回目", i + 1));
                // レスポンス受信
                CommResult opRes = session.sendCommand(commState);
                // commStateログ
                ErrorId sendRet = ControllerLog.toErrorId(opRes);
                AppLogger.getInstance().logElapsed(
                        String.format(",,,,レンズFOCUS位置取得コマンド受信,%d回目,結果:%s,エラー応答:%s",
                                i + 1, commState.isReplyValid(), commState.isReplyError()));
                // The reply is applied to info first, and the focus position is then read from
                // info's lens-position data.
                query.applyResult(info);

                // Reset because the in-range break does not assign ret, so the count-over code
                // from an earlier attempt must not remain.
                ret = ErrorId.Success;
                if (ErrorId.Success == sendRet) {
                    // 成功
                    Integer fPos = null;
                    // A missing lens-position block or a null focus value gets the same treatment
                    // as an out-of-range reading.
                    if (info.getLensPositionInfo() != null) {
                        fPos = info.getLensPositionInfo().getFocusPosition();
                    }
                    if (null != fPos) {
                        AppLogger.getInstance().logElapsed(
                                String.format(",,,,レンズFOCUS位置,%d", fPos));
                        // Inclusive window around the ordered value: orderValue 500 with
                        // focusRange 3 accepts 497 to 503. Only a reading inside it is written to
                        // focusPos[0].
                        if (((orderValue - focusRange) <= fPos)
                                && (fPos <= (orderValue + focusRange))) {
                            // 処理成功の場合

                            str = String
                                    .format("  成功：レンズFOCUS位置：%d", fPos);
                            LensFocusLogger.log(str);
                            focusPos[0] = fPos;
                            break;
                        }
                        // 範囲外の場合
                        str = String
                                .format("  取得は成功したが範囲外：レンズFOCUS位置：%d：指定したFOCUS位置：%d"
                                        , fPos, orderValue);
                        LensFocusLogger.log(str);
                    }
                }
                // エラーレスポンスか
                ret = ControllerLog.checkResponse(commState);
                // Reached after a failed send, a missing position or an out-of-range reading. Only
                // an ErrorResponse leads to another attempt, with the count-over code as the
                // running result. Any other checkResponse result ends the query as
                // LensFocusLensPositionFocusQueryFailed.
                if (ErrorId.ErrorResponse == ret) {
                    // エラー応答
                    str = String.format("  エラー応答：%s", ret);
                } else {
                    str = String.format("  失敗：%s", ret);
                    LensFocusLogger.log(str);
                    ret = ErrorId.LensFocusLensPositionFocusQueryFailed;
                    break;
                }
                LensFocusLogger.log(str);
                // If this was the last attempt, this count-over code is what the method returns.
                ret = ErrorId.LensFocusLensPositionFocusQueryCountMaxOver;
            }
            if (ErrorId.LensFocusLensPositionFocusQueryCountMaxOver == ret) {
                str = String.format("  失敗：%s", ret);
            } else {
                str = String.format("  結果：%s", ret);
            }
        } else {
            // 未対応
            ret = ErrorId.LensFocusLensPositionFocusQueryNotSupport;
            str = String.format("  コマンド未対応：%s", ret);
        }
        // One log call covers every outcome, including the unsupported case.
        LensFocusLogger.log(str);
        return ret;
    }

    /**
     * レンズ調整コマンド送信 処理
     *
     * @param session　制御コマンド使用セッション
     * @param info　対象プロジェクタ情報
     * @param direction　調整方向(+方向, -方向)
     * @param flg　微調整指定フラグ
     * @param sendTime　コマンド送信回数
     * @return 処理結果
     *
     */
    public static ErrorId sendLensFocusAdjustment(NtControlSession session,
            ProjectorInfo info, SearchDirection direction, boolean flg, int sendTime) {

        ErrorId ret;

        LensFocusLogger.log("レンズFOCUS調整");
        LensAdjustmentMode mode;
        // Each direction is mapped to the opposite-signed mode: Plus sends a MINUS mode and Minus
        // a PLUS mode. The flag picks FINE_ADJUSTMENT_1 when it is set and FINE_ADJUSTMENT_2
        // otherwise.
        if (SearchDirection.Plus == direction) {
            if (flg) {
                // 微調整指定あり
                mode = LensAdjustmentMode.FINE_ADJUSTMENT_1_MINUS;
            } else {
                // 通常
                mode = LensAdjustmentMode.FINE_ADJUSTMENT_2_MINUS;
            }

        } else if (SearchDirection.Minus == direction) {
            if (flg) {
                // 微調整指定あり
                mode = LensAdjustmentMode.FINE_ADJUSTMENT_1_PLUS;
            } else {
                // 通常
                mode = LensAdjustmentMode.FINE_ADJUSTMENT_2_PLUS;
            }

        } else {
            // A null or unknown direction is raised as an Error before any command is built.
            throw new InternalError("onExecute");
        }
        LensAdjustmentOperation operation = new LensAdjustmentOperation(info, mode);
        CommState commState = operation.prepareCommand();
        if (null != commState) {
            // 対応
            commState.setPasswordRequired(false);

            // sendTime appears only in the log lines. The command itself depends only on the mode.
            String str = String.format("  コマンド送信：%d回目, 指定した値:%s", sendTime, mode.getString());
            LensFocusLogger.log(str);
            AppLogger.getInstance().logElapsed(
                    String.format(",,,,レンズFOCUS調整コマンド送信,%d回目,指定した値:%s", sendTime, mode));

            CommResult opRes = session.sendCommand(commState);
            // commStateログ
            ret = ControllerLog.toErrorId(opRes);
            AppLogger
                    .getInstance()
                    .logElapsed(
                            String.format(",,,,レンズFOCUS調整コマンド受信,%d回目,結果:%s,エラー応答:%s",
                                    sendTime, commState.isReplyValid(),
                                    commState.isReplyError()));

            // Any failure, whether in transport or in the reply, is logged with its own code and
            // then returned as LensFocusAdjustmentFailed.
            if (ErrorId.Success != ret) {
                str = String.format("  失敗：%s", ret);
            } else {
                ret = ControllerLog.checkResponse(commState);
                if (ErrorId.Success == ret) {
                    str = String.format("  成功：%s", ret);
                    LensFocusLogger.log(str);
                    return ret;
                } else {
                    str = String.format("  失敗：%s", ret);
                }
            }
            LensFocusLogger.log(str);
            ret = ErrorId.LensFocusAdjustmentFailed;
        } else {
            // 未対応
            ret = ErrorId.LensFocusAdjustmentNotSupport;
            // Without the command, nothing is sent, and searchLensFocus ends on this code during
            // its first pass.
            String str = String.format("  コマンド未対応：%s", ret);
            LensFocusLogger.log(str);
        }
        return ret;
    }

    /**
     * Sends one absolute focus position and reports only whether the projector accepted the
     * command. It neither waits nor checks where the lens ends up; scanLensFocusPosition leaves
     * that to queryLensFocusPosition. sendTime is used only in the log lines.
     */
    public static ErrorId setLensFocusPosition(NtControlSession session,
            ProjectorInfo info, int orderValue, int sendTime) {

        ErrorId ret;

        LensFocusLogger.log("レンズFOCUS位置指定");
        LensPositionSetFocusOperation operation = new LensPositionSetFocusOperation(info, orderValue);
        // コマンド設定
        CommState commState = operation.prepareCommand();
        if (null != commState) {
            // 対応
            commState.setPasswordRequired(false);
            String str = String.format("  コマンド送信：%d回目, 指定した値:%d", sendTime, orderValue);
            LensFocusLogger.log(str);
            AppLogger.getInstance().logElapsed(
                    String.format(",,,,レンズFOCUS位置指定コマンド送信,%d回目,指定した値:%d", sendTime, orderValue));
            CommResult opRes = session.sendCommand(commState);
            // commStateログ
            ret = ControllerLog.toErrorId(opRes);
            AppLogger
                    .getInstance()
                    .logElapsed(
                            String.format(",,,,レンズFOCUS位置指定コマンド受信,%d回目,結果:%s,エラー応答:%s",
                                    sendTime, commState.isReplyValid(),
                                    commState.isReplyError()));

            // As with the other commands, a failed send or a bad reply is logged with its own code
            // and then returned as LensFocusLensPositionFocusOrderFailed.
            if (ErrorId.Success != ret) {
                str = String.format("  失敗：%s", ret);
            } else {
                ret = ControllerLog.checkResponse(commState);
                if (ErrorId.Success == ret) {
                    // 成功
                    str = String.format("  成功：%s", ret);
                    LensFocusLogger.log(str);
                    return ret;
                } else {
                    // 失敗
                    str = String.format("  失敗：%s", ret);
                }
            }
            LensFocusLogger.log(str);
            ret = ErrorId.LensFocusLensPositionFocusOrderFailed;
        } else {
            // 未対応
            ret = ErrorId.LensFocusLensPositionFocusOrderNotSupport;
            String str = String.format("  コマンド未対応：%s", ret);
            // Unsupported positioning ends scanLensFocusPosition on its first pass with this code.
            LensFocusLogger.log(str);
        }
        return ret;
    }

}
