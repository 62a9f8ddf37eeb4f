/*
 * Drives the lens focus to one end of its range, chosen by the inherited search direction, and
 * prepares a Scan that runs back the other way. Plus moves to the model's maximum focus position
 * and sets the next direction to Minus; Minus moves to minPosition, zero, and sets Plus. After the
 * move it reads the position back using settleDelay, settleTimeout and tolerance, and maps a
 * raised abort flag to LensFocusAbort.
 */
package com.zennolor.controlpj.controller.autofocus.phase;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusControl;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusLogger;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class InitPhase extends AutoFocusTask {
  /** FOCUS位置の最小 */
  private int minPosition = 0;
  /** 閾値 */
  private int tolerance = 10;
  /** 変化判定待ち時間 */
  private int settleDelay = 60;
  /** 変化判定待ち時間 */
  private int settleTimeout = 500;

  public InitPhase(ProjectorInfo projectorInfo) {
    super(projectorInfo);

    status = AutoFocusStatus.Init;
  }

  @Override
  public void reset() {
    super.reset();
  }

  @Override
  @lombok.SneakyThrows
  protected void doWork() {
    LensFocusLogger.log("LensFocusInit開始");

    int waitPosition = 0;
    if (SearchDirection.Plus == searchDirection) {
      LensFocusLogger.log("LensFocusInit：最大までFOCUS位置を移動");
      waitPosition = projectorInfo.getModelInfo().getLensFocusMaxPosition().getValue();
      // nextStatus and nextDirection are set before the move, so they stay set even when the move,
      // the read-back or an abort makes result a failure; only result tells success apart.
      nextStatus = AutoFocusStatus.Scan;
      nextDirection = SearchDirection.Minus;
    } else if (SearchDirection.Minus == searchDirection) {
      LensFocusLogger.log("LensFocusInit：0までFOCUS位置を移動");
      waitPosition = minPosition;
      nextStatus = AutoFocusStatus.Scan;
      nextDirection = SearchDirection.Plus;
    } else {
      // An Unknown direction has no end to move to, so it throws InternalError, which leaves
      // doWork through SneakyThrows.
      throw new InternalError("onExecute");
    }

    result = LensFocusControl.setLensFocusPosition(ntControl, projectorInfo, waitPosition
        , 1);

    if (ErrorId.Success == result) {
      if (abortFlag[0]) {
        LensFocusLogger.log("LensFocusInit中止");
        result = ErrorId.LensFocusAbort;
        return;
      }
    } else {
      LensFocusLogger.log(String.format("LensFocusInit失敗：%s", result));
      return;
    }

    result = LensFocusControl.queryLensFocusPosition(ntControl, projectorInfo, position, waitPosition
        , settleDelay, settleTimeout, tolerance);

    if (ErrorId.Success != result) {
      LensFocusLogger.log(String.format("LensFocusInit失敗：%s", result));
      return;
    }

    if (abortFlag[0]) {
      LensFocusLogger.log("LensFocusInit中止");
      result = ErrorId.LensFocusAbort;
      return;
    }

    LensFocusLogger.log("LensFocusInit終了");
    result = ErrorId.Success;
  }
}
