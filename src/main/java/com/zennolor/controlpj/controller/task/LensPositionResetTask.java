/*
 * Refreshes the lens position. It marks the zoom motor state unknown and clears cached positions
 * on the shared projector info, reads new positions into a clone through LensPositionOperation,
 * and merges the clone back with updateLensPositionInfo. The merge runs whatever the read
 * returned.
 */
package com.zennolor.controlpj.controller.task;

import com.zennolor.controlpj.controller.process.operation.LensPositionOperation;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensZoomMotorStatus;

public class LensPositionResetTask extends ProjectorTask {
  /**
   * Protected so that subclasses can keep using the clone after execute fills it.
   */
  protected ProjectorInfo clonedInfo = null;

  public LensPositionResetTask(ProjectorInfo projectorInfo) {
    super(projectorInfo);
  }

  @Override
  protected void execute() {

    this.projectorInfo.setLensZoomMotorState(LensZoomMotorStatus.UNKNOWN);
    if (this.projectorInfo.getLensPositionInfo() != null) {
      this.projectorInfo.getLensPositionInfo().clear();
    }

    this.clonedInfo = this.projectorInfo.clone();
    LensPositionOperation op = new LensPositionOperation(this.clonedInfo);
    this.result = op.run();


    this.projectorInfo.updateLensPositionInfo(this.clonedInfo);
  }
}
