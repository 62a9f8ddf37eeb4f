/*
 * Clears the stored lens type and part number, reads them again into a clone of the projector info
 * through LensTypeOperation, and merges the clone back with updateLensTypeInfo whatever the read
 * returned.
 */
package com.zennolor.controlpj.controller.task;

import com.zennolor.controlpj.controller.process.operation.LensTypeOperation;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

public class LensTypeResetTask extends ProjectorTask {
  protected ProjectorInfo clonedInfo = null;

  public LensTypeResetTask(ProjectorInfo projectorInfo) {
    super(projectorInfo);
  }

  @Override
  protected void execute() {

    // Cleared before cloning, so the clone starts without the old values.
    this.projectorInfo.setLensType(null);
    this.projectorInfo.setLensPartNumber(null);

    this.clonedInfo = this.projectorInfo.clone();
    LensTypeOperation op = new LensTypeOperation(this.clonedInfo);
    this.result = op.run();


    this.projectorInfo.updateLensTypeInfo(this.clonedInfo);
  }
}
