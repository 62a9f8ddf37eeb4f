/*
 * Refreshes a connected projector. It queries its info and then its status into a clone made at
 * construction, marks the held info NORMAL once the query answers, and marks it DISCONNECTED if
 * either step fails. If the device no longer matches the held info it is marked
 * DIFFERENT_PROJECTOR; otherwise updateInfo copies the fresh data into the held info.
 */
package com.zennolor.controlpj.controller.task;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.process.operation.ProjectorInfoQuery;
import com.zennolor.controlpj.controller.process.operation.StatusCheckOperation;
import com.zennolor.controlpj.data.projectorinformation.ProjectorConnectStatus;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class ProjectorUpdateTask extends ProjectorTask {
  private ProjectorInfo newInfo = null;

  public ProjectorUpdateTask(ProjectorInfo info) {
    super(info);
    // Cloned at construction, so the snapshot reflects the info when the task was created, not
    // when it runs.
    this.newInfo = info.clone();
  }

  @Override
  protected void execute() {

    this.result = ProjectorInfoQuery.queryInfo(this.newInfo);
    if (ErrorId.Success != this.result) {

      this.projectorInfo.setConnectState(ProjectorConnectStatus.DISCONNECTED);
      return ;
    }


    // Set before the status check, so a status failure briefly shows NORMAL before the state
    // changes to DISCONNECTED.
    this.projectorInfo.setConnectState(ProjectorConnectStatus.NORMAL);


    StatusCheckOperation sOp = new StatusCheckOperation(this.newInfo);
    this.result = sOp.run();
    if (ErrorId.Success != this.result) {

      this.projectorInfo.setConnectState(ProjectorConnectStatus.DISCONNECTED);
      return ;
    }


    this.result = this.projectorInfo.checkDifferentProjector(this.newInfo);
    if (ErrorId.Success != this.result) {
      this.projectorInfo.setConnectState(ProjectorConnectStatus.DIFFERENT_PROJECTOR);
      return ;
    }


    this.projectorInfo.updateInfo(this.newInfo);


    this.result = ErrorId.Success;

    return ;
  }
}
