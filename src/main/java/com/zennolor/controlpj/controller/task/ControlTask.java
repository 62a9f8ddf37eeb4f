/*
 * Runs one projector control command on the task's worker thread. execute builds a
 * ControlCommandOperation from the projector info, the control id and an untyped argument, and the
 * operation's ErrorId becomes the task result that ProjectorTask logs and reports to listeners.
 */
package com.zennolor.controlpj.controller.task;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.process.operation.ControlCommandOperation;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class ControlTask extends ProjectorTask {
  private ProjectorControlId controlId = null;
  /**
   * Held as Object and passed unchanged to ControlCommandOperation, so no type check happens here.
   */
  private Object argument = null;

  public ControlTask(ProjectorInfo info, ProjectorControlId ctrlId, Object arg) {
    super(info);
    this.controlId = ctrlId;
    this.argument = arg;
  }

  @Override
  protected void execute() {
    ControlCommandOperation op = new ControlCommandOperation(this.projectorInfo, this.controlId, this.argument);
    this.result = op.run();
    if (ErrorId.Success != this.result) {
      return ;
    }


    this.result = ErrorId.Success;

    return ;
  }

  public ProjectorControlId getControlId() {
    return controlId;
  }

}
