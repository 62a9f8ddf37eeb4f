/*
 * Prepares a new projector entry. It reads the model name, probes the maker name and confirms that
 * ModelInfoManager knows the model. It then replaces projectorInfo with a fresh ProjectorInfo
 * built from the old connection settings and the model name, and finally runs a model check on it.
 * Callers get the replaced info through getProjectorInfo once the task has finished.
 */
package com.zennolor.controlpj.controller.task;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ModelInfoManager;
import com.zennolor.controlpj.controller.process.operation.MakerNameOperation;
import com.zennolor.controlpj.controller.process.operation.ModelCheckOperation;
import com.zennolor.controlpj.controller.process.operation.ModelNameOperation;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class ProjectorSetupTask extends ProjectorTask {

  public ProjectorSetupTask(ProjectorInfo info) {
    super(info);
  }

  @Override
  protected void execute() {

    ModelNameOperation op = new ModelNameOperation(this.projectorInfo);
    this.result = op.run();
    if (ErrorId.Success != this.result) {
      return ;
    }

    MakerNameOperation mOp = new MakerNameOperation(this.projectorInfo);
    this.result = mOp.run();
    // Only password and network failures stop setup here, and other maker name errors are ignored.
    if ((ErrorId.PasswordNotEqual == this.result)
        || (ErrorId.NotCommunication == this.result)) {

      return ;
    }
    this.result = ErrorId.Success;


    ModelInfoManager manager = ModelInfoManager.getInstance();
    if (!manager.containsModelName(op.getModelName())) {

      // An unknown model stops setup before the new info is built, so projectorInfo still refers
      // to the caller's object.
      this.result = ErrorId.ModelNotSupportModelUndefined;
      return ;
    }


    // Replaces the reference instead of editing the original object, so the caller's object keeps
    // its old values and only this task holds the new one.
    this.projectorInfo = new ProjectorInfo(this.projectorInfo.getIpAddress()
        , this.projectorInfo.getUserName()
        , this.projectorInfo.getPassword()
        , this.projectorInfo.getPJLinkPassword()
        , this.projectorInfo.getNtControlPortNumber()
        , op.getModelName());

    ModelCheckOperation mcOp = new ModelCheckOperation(this.projectorInfo);
    this.result = mcOp.run();
    if (ErrorId.Success != this.result) {
      return ;
    }


    this.result = ErrorId.Success;

    return;
  }
}
