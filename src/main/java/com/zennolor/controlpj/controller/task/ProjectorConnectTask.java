/*
 * Connects to a projector with new connection settings. It probes the maker name, reads the
 * device's info into a private copy of the new settings, and checks that the device matches the
 * one already held. Only after that check does it copy the new info into the held projector info.
 */
package com.zennolor.controlpj.controller.task;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.process.operation.EditInfoOperation;
import com.zennolor.controlpj.controller.process.operation.MakerNameOperation;
import com.zennolor.controlpj.data.projectorinformation.ProjectorConnectStatus;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class ProjectorConnectTask extends ProjectorTask {
  private ProjectorInfo newInfo = null;

  public ProjectorConnectTask(ProjectorInfo oldInfo, ProjectorInfo newInfo) {
    super(oldInfo);
    // Copied so that the operations below never change the caller's object.
    this.newInfo = newInfo.clone();
  }

  @Override
  protected void execute() {
    MakerNameOperation mOp = new MakerNameOperation(this.newInfo);
    this.result = mOp.run();
    // Only password and network failures stop the connection. The next line overrides any other
    // maker name result with Success.
    if ((ErrorId.PasswordNotEqual == this.result)
        || (ErrorId.NotCommunication == this.result)) {

      return ;
    }

    this.result = ErrorId.Success;

    EditInfoOperation eOp = new EditInfoOperation(this.newInfo);
    this.result = eOp.run();
    if (ErrorId.Success != this.result) {
      return ;
    }


    // A mismatch marks the held info DIFFERENT_PROJECTOR and leaves its other data untouched.
    this.result = this.projectorInfo.checkDifferentProjector(this.newInfo);
    if (ErrorId.Success != this.result) {
      this.projectorInfo.setConnectState(ProjectorConnectStatus.DIFFERENT_PROJECTOR);
      return;
    }


    this.projectorInfo.editInfo(this.newInfo);


    this.result = ErrorId.Success;

    return;
  }
}
