/*
 * Moves the lens focus one small step in the inherited search direction, then reads the position
 * back, and after a success hands over to Adjust3 with the same direction. iterationCount counts
 * calls to doWork between resets and caps them at maxIterations. Once that cap is passed, the
 * phase ends with Finish and does not move the lens.
 */
package com.zennolor.controlpj.controller.autofocus.phase;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusControl;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusLogger;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class Adjust2Phase extends AutoFocusTask {
  /** Adjust2ステップ値 */
  private int moveStep = 2;
  /** 閾値 */
  private int tolerance = 10;
  /** 変化判定待ち時間 */
  private int settleDelay = 10;
  /** 変化判定待ち時間 */
  private int settleTimeout = 100;

  /** Adjust2最大回数 */
  private int maxIterations = 5;

  /** 移動回数カウント */
  private int iterationCount = 0;

  public Adjust2Phase(ProjectorInfo projectorInfo) {
    super(projectorInfo);

    status = AutoFocusStatus.Adjust2;
  }

  @Override
  public void reset() {
    super.reset();

    iterationCount = 0;
  }

  @Override
  @lombok.SneakyThrows
  protected void doWork() {
    LensFocusLogger.log("LensFocusAdjust2開始");

    // The counter is raised before the check, so with maxIterations 5, calls one to five move the
    // lens and the sixth returns Finish with Success; reset sets the counter back to zero.
    iterationCount++;

    if (maxIterations < iterationCount) {
      LensFocusLogger.log(String.format("LensFocusAdjust2終了：最大回数制御"));
      nextStatus = AutoFocusStatus.Finish;
      nextDirection = SearchDirection.Unknown;
      result = ErrorId.Success;
      return;
    }

    int newPosition = 0;
    if ((projectorInfo.getLensPositionInfo() != null) && (projectorInfo.getLensPositionInfo().getFocusPosition() != null)) {
      position[0] = projectorInfo.getLensPositionInfo().getFocusPosition();
    }

    // Example: from position 400, Plus gives a target of 402 and Minus gives 398; an Unknown
    // direction is not handled and throws InternalError, which doWork propagates.
    if (SearchDirection.Plus == searchDirection) {
      LensFocusLogger.log("LensFocusAdjust2：プラスに移動");

      newPosition = position[0] + moveStep;
    } else if (SearchDirection.Minus == searchDirection) {
      LensFocusLogger.log("LensFocusAdjust2：マイナスに移動");
      newPosition = position[0] - moveStep;
    } else {
      throw new InternalError("onExecute");
    }

    // The current iteration count is passed along with the target, unlike the other phases, which
    // pass a fixed 1.
    result = LensFocusControl.setLensFocusPosition(ntControl, projectorInfo, newPosition
        , iterationCount);

    if (ErrorId.Success == result) {
      if (abortFlag[0]) {
        LensFocusLogger.log("LensFocusAdjust2中止");
        result = ErrorId.LensFocusAbort;
        return;
      }
    } else {
      LensFocusLogger.log(String.format("LensFocusAdjust2失敗：%s", result));
      return;
    }

    // position is passed as an array so the read-back can update position[0] in place;
    // settleDelay, settleTimeout and tolerance govern that read-back after the move.
    result = LensFocusControl.queryLensFocusPosition(ntControl, projectorInfo, position, newPosition
        , settleDelay, settleTimeout, tolerance);

    if (ErrorId.Success != result) {
      LensFocusLogger.log(String.format("LensFocusAdjust2失敗：%s", result));
      return;
    }

    LensFocusLogger.log("LensFocusAdjust2終了");
    nextStatus = AutoFocusStatus.Adjust3;
    nextDirection = searchDirection;
    result = ErrorId.Success;
  }
}
