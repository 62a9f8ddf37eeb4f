/*
 * Reads the current lens focus position from the projector and uses it to choose where the
 * autofocus goes next. queryLensPosition builds a focus-position query, sends it over the
 * inherited NtControl session, applies the reply to the projector info and copies the focus value
 * into position[0]. doWork then sends positions at or below positionThreshold to Init and higher
 * ones to Direction2, both with search direction Minus. An abort flag raised at either check turns
 * the result into LensFocusAbort.
 */
package com.zennolor.controlpj.controller.autofocus.phase;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusLogger;
import com.zennolor.controlpj.controller.task.ControllerLog;
import com.zennolor.controlpj.controller.infosync.LensFocusPositionQuery;
import com.zennolor.controlpj.controller.infosync.StatusQuery;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.NtControlSession;

public class Direction1Phase extends AutoFocusTask {
  /** FOCUS位置の閾値 */
  private int positionThreshold = 300;

  public Direction1Phase(ProjectorInfo projectorInfo) {
    super(projectorInfo);

    status = AutoFocusStatus.Direction1;
  }

  /**
   * レンズ FOCUS位置取得
   * @param session
   * @param projectorInfo
   * @return ErrorId
   */
  private ErrorId queryLensPosition(NtControlSession session, ProjectorInfo projectorInfo) {
    LensFocusLogger.log("現在のレンズFOCUS位置取得");

    StatusQuery query = new LensFocusPositionQuery(projectorInfo);

    CommState command = query.prepareCommand();
    // コマンド未対応
    if (command == null) {
      ErrorId errorId = ErrorId.LensFocusLensPositionFocusQueryNotSupport;
      LensFocusLogger.log(String.format("  コマンド未対応：%s", errorId));
      return errorId;
    }

    command.setPasswordRequired(false);

    ErrorId errorId = ErrorId.Success;

    Integer lensPos = null;
    LensFocusLogger.log("  コマンド送信");
    AppLogger.getInstance().logElapsed(",,,,レンズFOCUS位置取得コマンド送信");
    errorId = ControllerLog.toErrorId(session.sendCommand(command));
    AppLogger.getInstance().logElapsed(String.format(",,,,レンズFOCUS位置取得コマンド受信,結果:%s,エラー応答:%s", command.isReplyValid(), command.isReplyError()));
    // Any send error, whatever its kind, is returned as LensFocusLensPositionFocusQueryFailed; the
    // specific error only reaches the log.
    if (ErrorId.Success != errorId) {
      LensFocusLogger.log(String.format("  失敗：%s", errorId));
      return ErrorId.LensFocusLensPositionFocusQueryFailed;
    } else {
      query.applyResult(projectorInfo);

      // If the reply leaves no lens info or no focus value, position[0] keeps its earlier value
      // and the method still returns Success, so the threshold test in doWork then uses that older
      // position.
      lensPos = projectorInfo.getLensPositionInfo() != null ? projectorInfo.getLensPositionInfo().getFocusPosition() : null;

      if (lensPos != null) {
        LensFocusLogger.log(String.format("  成功：レンズFOCUS位置：%d", lensPos));
        position[0] = lensPos;
      }
    }

    LensFocusLogger.log(String.format("  結果：%s", errorId));

    return errorId;
  }

  @Override
  public void reset() {
    super.reset();
  }

  @Override
  protected void doWork() {
    LensFocusLogger.log("LensFocusDirection1開始");

    // レンズ FOCUS位置取得
    result = queryLensPosition(ntControl, projectorInfo);

    if (ErrorId.Success != result) {
      LensFocusLogger.log(String.format("LensFocusDirection1失敗：%s", result));
      return;
    }

    if (abortFlag[0]) {
      LensFocusLogger.log("LensFocusDirection1中止");
      result = ErrorId.LensFocusAbort;
      return;
    } else {
      if (position[0] <= positionThreshold) {
        LensFocusLogger.log(String.format("LensFocusDirection1終了:%d以下 レンズFOCUS位置:%d", positionThreshold, position[0]));
        nextStatus = AutoFocusStatus.Init;
        nextDirection = SearchDirection.Minus;
        result = ErrorId.Success;
        return;
      }
    }

    // This point is reached only when the position is above the threshold; the flag is checked
    // again before moving on to Direction2.
    if (abortFlag[0]) {
      LensFocusLogger.log("LensFocusDirection1中止");
      result = ErrorId.LensFocusAbort;
      return;
    }

    LensFocusLogger.log("LensFocusDirection1終了");
    nextStatus = AutoFocusStatus.Direction2;
    nextDirection = SearchDirection.Minus;
    result = ErrorId.Success;
  }
}
