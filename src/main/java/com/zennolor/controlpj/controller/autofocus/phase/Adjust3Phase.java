/*
 * Holds the autofocus in the Adjust3 state by sleeping in steps of pollIntervalMs until the shared
 * abort flag is raised, then reports LensFocusAbort.
 */
package com.zennolor.controlpj.controller.autofocus.phase;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusLogger;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import lombok.SneakyThrows;

public class Adjust3Phase extends AutoFocusTask {
  /** ポーリング間隔（ms） */
  private int pollIntervalMs = 100;

  public Adjust3Phase(ProjectorInfo projectorInfo) {
    super(projectorInfo);

    status = AutoFocusStatus.Adjust3;
  }

  @Override
  public void reset() {
    super.reset();
  }

  @Override
  @SneakyThrows
  protected void doWork() {
    LensFocusLogger.log("LensFocusAdjust3開始");

    while (!abortFlag[0]) {
      // An interrupt during the sleep escapes as an undeclared InterruptedException through the
      // Lombok SneakyThrows annotation instead of ending the loop quietly.
      Thread.sleep(pollIntervalMs);
    }

    if (abortFlag[0]) {
      LensFocusLogger.log("LensFocusAdjust3中止");
      result = ErrorId.LensFocusAbort;
    }

    LensFocusLogger.log(String.format("LensFocusAdjust3終了：%s", result));
  }
}
