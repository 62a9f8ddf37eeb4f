/*
 * Sends two control commands to one projector in sequence, a start command and then an end
 * command, both with the same argument. Only the end command's outcome becomes the result, which
 * ProjectorProcess logs and passes to LensFocusListener instances.
 */
package com.zennolor.controlpj.controller.task;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.process.operation.ControlCommandOperation;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class DualControlTask extends ProjectorProcess {
  private ProjectorControlId startControlId = null;
  private ProjectorControlId endControlId = null;
  private Object argument = null;

  public DualControlTask(ProjectorInfo info
      , ProjectorControlId startId
      , ProjectorControlId endId
      , Object arg ) {
    super(info);
    this.startControlId = startId;
    this.endControlId = endId;
    this.argument = arg;
  }

  @Override
  protected void execute() {

    // The result of the start command is not checked
    ControlCommandOperation op = new ControlCommandOperation(this.projectorInfo, this.startControlId, this.argument);
    this.result = op.run();


    this.result = ErrorId.Success;


    // The end command always runs, even after a failed start command, and its ErrorId alone
    // decides the result.
    op = new ControlCommandOperation(this.projectorInfo, this.endControlId, this.argument);
    this.result = op.run();
    if (ErrorId.Success != this.result) {
      return ;
    }


    this.result = ErrorId.Success;

    return ;
  }

  public ProjectorControlId getStartControlId() {
    return startControlId;
  }

  public ProjectorControlId getEndControlId() {
    return endControlId;
  }
}
