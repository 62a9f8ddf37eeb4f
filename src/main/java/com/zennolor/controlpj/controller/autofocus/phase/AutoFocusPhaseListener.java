/*
 * Callbacks through which autofocus progress is reported: status and phase changes, each focus
 * move with its error, position, current and next status and direction, and the final result with
 * its status.
 */
package com.zennolor.controlpj.controller.autofocus.phase;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;

public interface AutoFocusPhaseListener {
  /** Status変更 */
  void onStatusChanged(Object src, AutoFocusStatus autoFocusStatus);
  /** 移動逐次通知 */
  void onStep(Object src, ErrorId errorId, int focusPos, AutoFocusStatus autoFocusStatus, AutoFocusStatus nextAutoFocusStatus, SearchDirection searchDirection);
  /** フェーズ変更通知 */
  void onPhaseChanged(Object src, AutoFocusStatus autoFocusStatus);
  /** 終了 */
  void onFinished(Object src, ErrorId errorId, AutoFocusStatus autoFocusStatus);
}
