/*
 * Sweeps the lens focus with LensFocusControl.scanLensFocusPosition, starting from the focus
 * position held in the projector info. It uses the same parameters as Adjust1Phase except for a
 * step of 100 instead of 5. A successful scan is turned into LensFocusAbort when the abort flag
 * was raised during it, and failures are logged with their error left in result.
 */
package com.zennolor.controlpj.controller.autofocus.phase;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusControl;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusLogger;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class ScanPhase extends AutoFocusTask {
  /** ステップ移動量 */
  private int stepSize = 100;
  private int startPosition = 0;
  /** 変化判定待ち時間 */
  private int delayMs = 10;
  /** サンプリング回数 */
  private int sampleCount = 30;
  private int searchRange = 100;
  /** 閾値 */
  private int tolerance = 100;

  public ScanPhase(ProjectorInfo projectorInfo) {
    super(projectorInfo);

    status = AutoFocusStatus.Scan;
  }

  @Override
  public void reset() {
    super.reset();
  }

  @Override
  @lombok.SneakyThrows
  protected void doWork() {
    LensFocusLogger.log("LensFocusScan開始");

    // If the lens info or its focus value is null, position[0] keeps its previous value.
    if ((projectorInfo.getLensPositionInfo() != null) && (projectorInfo.getLensPositionInfo().getFocusPosition() != null)) {
      position[0] = projectorInfo.getLensPositionInfo().getFocusPosition();
    }

    // The model's maximum focus position, read again on each run, bounds the sweep together with
    // startPosition.
    result = LensFocusControl.scanLensFocusPosition(ntControl, projectorInfo, position, abortFlag, searchDirection
        , stepSize, startPosition, projectorInfo.getModelInfo().getLensFocusMaxPosition().getValue()
        , sampleCount, searchRange, tolerance, delayMs);

    if (ErrorId.Success == result) {
      if (abortFlag[0]) {
        LensFocusLogger.log("LensFocusScan中止");
        result = ErrorId.LensFocusAbort;
        return;
      }

      LensFocusLogger.log("LensFocusScan終了");
      result = ErrorId.Success;
    } else {
      LensFocusLogger.log(String.format("LensFocusScan失敗：%s", result));
    }

  }
}
