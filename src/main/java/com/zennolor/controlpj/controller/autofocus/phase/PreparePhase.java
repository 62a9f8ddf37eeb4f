/*
 * Clears the stored focus value, sends a zoom test pattern using zoomRatio, and picks the first
 * search step from that ratio: 2.0 or more goes straight to Init moving Minus, and anything
 * smaller goes to Direction1 with an Unknown direction.
 */
package com.zennolor.controlpj.controller.autofocus.phase;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusControl;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusLogger;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class PreparePhase extends AutoFocusTask {
  /** ズーム倍率 */
  private float zoomRatio = 0.0f;

  public PreparePhase(ProjectorInfo projectorInfo) {
    super(projectorInfo);

    status = AutoFocusStatus.Prepare;
  }

  @Override
  public void reset() {
    super.reset();

    // reset puts the ratio back to 0.0, so setZoomRatio has to be called after reset for the ratio
    // to take effect; otherwise the phase takes the Direction1 branch.
    zoomRatio = 0.0f;
  }

  @Override
  protected void doWork() {
    LensFocusLogger.log("LensFocusPrepare開始");

    if (projectorInfo.getLensPositionInfo() != null) {
      projectorInfo.getLensPositionInfo().setFocus(null);
    }

    // The ratio is a primitive float passed by value, so the branch below tests the same ratio
    // that was sent.
    result = LensFocusControl.sendZoomTestPattern(ntControl, projectorInfo, zoomRatio);

    if (ErrorId.Success == result) {
      if (abortFlag[0]) {
        LensFocusLogger.log("LensFocusPrepare中止");
        result = ErrorId.LensFocusAbort;
        return;
      }
    } else {
      LensFocusLogger.log(String.format("LensFocusPrepare失敗：%s", result));
      return;
    }

    // Example: 2.5, or exactly 2.0, leads to Init; 1.9 leads to Direction1.
    if (2.0f <= zoomRatio) {
      LensFocusLogger.log(String.format("LensFocusPrepare終了 ZOOM倍率%f以上", 2.0f));
      nextStatus = AutoFocusStatus.Init;
      nextDirection = SearchDirection.Minus;
    } else {
      LensFocusLogger.log("LensFocusPrepare終了");
      nextStatus = AutoFocusStatus.Direction1;
      nextDirection = SearchDirection.Unknown;
    }

    result = ErrorId.Success;
  }

  public void setZoomRatio(float zoomRatio) {
    this.zoomRatio = zoomRatio;
  }
}
