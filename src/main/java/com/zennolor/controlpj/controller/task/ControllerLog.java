/*
 * Turns communication outcomes into ErrorId values and writes multi-line log entries for
 * processes, tasks and communication results. Each public log method builds its text with a
 * private builder, picks a level from the outcome and hands both to the shared AppLogger instance.
 * Every line ends with CommonUtils.LINE_SEPARATOR, and each entry includes the projector's name,
 * IP address and model name.
 */
package com.zennolor.controlpj.controller.task;

import com.zennolor.controlpj.common.CommonUtils;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.common.log.ProcessLogType;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommResult;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;

import java.util.ArrayList;

public final class ControllerLog {

  /**
   * Error takes precedence over validity, so a reply flagged as an error yields ErrorResponse even
   * if it is also invalid. Only a valid reply with no error flag yields Success.
   */
  public static ErrorId checkResponse(CommState commState) {
    if (commState.isReplyError()) {

      return ErrorId.ErrorResponse;
    } else if (!commState.isReplyValid()) {

      return ErrorId.InvalidValue;
    } else {

      return ErrorId.Success;
    }
  }

  /**
   * SUCCESS, NETWORK_ERROR and PASSWORD_ERROR map one to one, and every other CommResult constant
   * collapses to CommunicationError. A null cResult makes the switch throw NullPointerException.
   */
  public static ErrorId toErrorId(CommResult cResult) {
    switch (cResult) {
    case SUCCESS:         return ErrorId.Success;
    case NETWORK_ERROR:   return ErrorId.NotCommunication;
    case PASSWORD_ERROR:  return ErrorId.PasswordNotEqual;
    default:              return ErrorId.CommunicationError;
    }
  }

  private static String buildCommResultMessage(ProjectorInfo pjInfo
      , CommResult cResult, ArrayList<CommState> commState) {

    StringBuilder sb = new StringBuilder();
    sb.append("Projector Communication Result" + CommonUtils.LINE_SEPARATOR);

    sb.append(buildProjectorInfoText(pjInfo));
    sb.append(String.format("CommResult : %s" + CommonUtils.LINE_SEPARATOR, String.valueOf(cResult)));
    // Writes one line per reply state, named by the state's runtime class. An empty list leaves
    // only the header, the projector line and the CommResult line.
    for (CommState state : commState) {
      sb.append(String.format("%s : valid=%s, isError=%s" + CommonUtils.LINE_SEPARATOR, state.getClass().getSimpleName(), String.valueOf(state.isReplyValid()), String.valueOf(state.isReplyError())));
    }

    return sb.toString();
  }

  private static String buildProcessMessage(ProjectorProcess pj, ProcessLogType logType) {
    StringBuilder sb = new StringBuilder();
    sb.append(String.format("PjCommunication Process : %s" + CommonUtils.LINE_SEPARATOR, logType.toString()));
    // The result line appears only for FINISHED, because at STARTED execute has not yet set it.
    if (ProcessLogType.FINISHED == logType) {
      sb.append(String.format("result=%s" + CommonUtils.LINE_SEPARATOR, pj.getResult().toString()));
    }
    sb.append(String.format("process:%s" + CommonUtils.LINE_SEPARATOR, pj.getClass().getSimpleName()));
    sb.append(buildProjectorInfoText(pj.getProjectorInfo()));

    return sb.toString();
  }

  private static String buildTaskMessage(ProjectorTask pjTask, ProcessLogType logType) {
    StringBuilder sb = new StringBuilder();
    sb.append(String.format("PjCommunication Process : %s" + CommonUtils.LINE_SEPARATOR, logType.toString()));
    if (ProcessLogType.FINISHED == logType) {
      sb.append(String.format("result=%s" + CommonUtils.LINE_SEPARATOR, pjTask.getResult().toString()));
    }
    sb.append(String.format("process:%s" + CommonUtils.LINE_SEPARATOR, pjTask.getClass().getSimpleName()));
    sb.append(buildProjectorInfoText(pjTask.getProjectorInfo()));

    return sb.toString();
  }

  private static String buildProjectorInfoText(ProjectorInfo pjInfo) {
    return String.format("%s, %s, %s" + CommonUtils.LINE_SEPARATOR
        , pjInfo.getProjectorName()
        , pjInfo.getIpAddress()
        , pjInfo.getModelName());
  }

  public static void logProcess(ProjectorProcess pj, ProcessLogType logType) {
    String logMessage = buildProcessMessage(pj, logType);
    // The level follows the current result, not the log type. A STARTED entry normally logs at
    // NORMAL because result starts as Success, but a rerun still holds the previous run's result.
    LogLevel logLevel = (ErrorId.Success == pj.getResult()) ? LogLevel.NORMAL : LogLevel.WARNING;
    AppLogger.getInstance().log(logMessage, logLevel);
  }

  public static void logTask(ProjectorTask pjTask, ProcessLogType logType) {
    String logMessage = buildTaskMessage(pjTask, logType);
    LogLevel logLevel = (ErrorId.Success == pjTask.getResult()) ? LogLevel.NORMAL : LogLevel.WARNING;
    AppLogger.getInstance().log(logMessage, logLevel);
  }

  public static void logCommResult(ProjectorInfo pjInfo, CommResult cResult, ArrayList<CommState> commState) {
    String logMessage = buildCommResultMessage(pjInfo, cResult, commState);
    // Failed communication logs at ERROR, which is higher than the WARNING used for failed
    // processes and tasks.
    LogLevel level = (CommResult.SUCCESS == cResult) ? LogLevel.NORMAL : LogLevel.ERROR;
    AppLogger.getInstance().log(logMessage, level);
  }
}
