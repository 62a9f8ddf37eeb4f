/*
 * Parks the autofocus in the Direction3 state: doWork sleeps pollIntervalMs at a time until the
 * shared abort flag is set, then stores LensFocusAbort in result and logs it.
 */
package com.zennolor.controlpj.controller.autofocus.phase;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusLogger;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import lombok.SneakyThrows;

public class Direction3Phase extends AutoFocusTask {
  /** ポーリング間隔（ms） */
  private int pollIntervalMs = 100;

  public Direction3Phase(ProjectorInfo projectorInfo) {
    super(projectorInfo);

    status = AutoFocusStatus.Direction3;
  }

  @Override
  public void reset() {
    super.reset();
  }

  @Override
  @SneakyThrows
  protected void doWork() {
    LensFocusLogger.log("LensFocusDirection3開始");

    while (!abortFlag[0]) {
      // An abort is noticed within about one 100 ms poll interval; an interrupt leaves as an
      // undeclared InterruptedException through SneakyThrows.
      Thread.sleep(pollIntervalMs);
    }

    if (abortFlag[0]) {
      LensFocusLogger.log("LensFocusDirection3中止");
      result = ErrorId.LensFocusAbort;
    }

    LensFocusLogger.log(String.format("LensFocusDirection3終了：%s", result));
  }
}
