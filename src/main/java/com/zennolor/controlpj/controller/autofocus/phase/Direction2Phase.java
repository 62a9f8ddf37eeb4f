/*
 * Backs the lens focus off by backoffOffset from the position stored in the projector info, waits
 * for the read-back of the new position, and then hands over to Direction3 with an Unknown
 * direction. A failed move or read-back leaves its error in result. A raised abort flag after
 * either step gives LensFocusAbort.
 */
package com.zennolor.controlpj.controller.autofocus.phase;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusControl;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusLogger;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class Direction2Phase extends AutoFocusTask {
  /** 退避移動量 */
  private int backoffOffset = 300;
  /** 閾値 */
  private int tolerance = 10;
  /** 変化判定待ち時間 */
  private int settleDelay = 60;
  /** 変化判定待ち時間 */
  private int settleTimeout = 100;

  public Direction2Phase(ProjectorInfo projectorInfo) {
    super(projectorInfo);

    status = AutoFocusStatus.Direction2;
  }

  @Override
  public void reset() {
    super.reset();
  }

  @Override
  @lombok.SneakyThrows
  protected void doWork() {
    LensFocusLogger.log("LensFocusDirection2開始");

    int newPosition = 0;
    if ((projectorInfo.getLensPositionInfo() != null) && (projectorInfo.getLensPositionInfo().getFocusPosition() != null)) {
      position[0] = projectorInfo.getLensPositionInfo().getFocusPosition();
    }

    // Example: from 1000 the target is 700; the subtraction has no lower bound, so a position
    // below 300 gives a negative target.
    newPosition = position[0] - backoffOffset;

    // The final argument is fixed at 1 here, where Adjust2Phase passes its iteration count.
    result = LensFocusControl.setLensFocusPosition(ntControl, projectorInfo, newPosition
        , 1);

    if (ErrorId.Success == result) {
      if (abortFlag[0]) {
        LensFocusLogger.log("LensFocusDirection2中止");
        result = ErrorId.LensFocusAbort;
        return;
      }
    } else {
      LensFocusLogger.log(String.format("LensFocusDirection2失敗：%s", result));
      return;
    }

    // settleDelay is 60 here against 10 in Adjust2Phase, with the same timeout of 100 and
    // tolerance of 10.
    result = LensFocusControl.queryLensFocusPosition(ntControl, projectorInfo, position, newPosition
        , settleDelay, settleTimeout, tolerance);

    if (ErrorId.Success != result) {
      LensFocusLogger.log(String.format("LensFocusDirection2失敗：%s", result));
      return;
    }

    if (abortFlag[0]) {
      LensFocusLogger.log("LensFocusDirection2中止");
      result = ErrorId.LensFocusAbort;
      return;
    }

    LensFocusLogger.log("LensFocusDirection2終了");
    nextStatus = AutoFocusStatus.Direction3;
    nextDirection = SearchDirection.Unknown;
    result = ErrorId.Success;
  }
}
