/*
 * Registers a lens memory slot. It can first send a control command carrying the memory number,
 * then invalidates the cached lens memory data named by dataIds and reads that data back through
 * LensMemoryOperation into a clone of the projector info. The clone is merged into the shared info
 * unless the read fails with LensMemoryRegisterFailed, and the task result is the first failure
 * among the collected results.
 */
package com.zennolor.controlpj.controller.task;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.process.operation.ControlCommandOperation;
import com.zennolor.controlpj.controller.process.operation.LensMemoryOperation;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.modelinformation.InternalDataId;
import com.zennolor.controlpj.data.projectorinformation.LensMemoryInfoList;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

import java.util.ArrayList;

public class LensMemoryRegisterTask extends ProjectorTask {
  private ProjectorControlId controlId;
  private int memoryNumber;
  private InternalDataId[] dataIds;
  private ProjectorInfo clonedInfo = null;

  public LensMemoryRegisterTask(ProjectorInfo projectorInfo, ProjectorControlId controlId, int memoryNumber, InternalDataId[] dataIds) {
    super(projectorInfo);
    this.controlId = controlId;
    this.memoryNumber = memoryNumber;
    this.dataIds = dataIds;
  }

  @Override
  protected void execute() {

    ArrayList<ErrorId> results = new ArrayList<ErrorId>();

    // When controlId is Empty, no command is sent and the results list holds only the read result.
    if (ProjectorControlId.Empty != this.controlId) {
      ControlCommandOperation op = new ControlCommandOperation(this.projectorInfo, this.controlId, Integer.valueOf(this.memoryNumber));
      results.add(op.run());
    }

    LensMemoryInfoList lensMemoryInfoList = this.projectorInfo.getLensMemoryInfoList();
    if (lensMemoryInfoList != null) {

      // dataIds chooses which cached parts are refreshed or cleared before reading. A null array
      // or a null element throws here whenever a lens memory list exists.
      for (InternalDataId dataId : this.dataIds) {

        // Any other InternalDataId value matches no case and changes nothing.
        switch (dataId) {
        case LensMemoryRegister:
          lensMemoryInfoList.updateRegisterStatus(this.projectorInfo.getModelInfo());
          break;
        case LensMemoryName:
          lensMemoryInfoList.clearNames();
          break;
        case LensMemoryPosition:
          lensMemoryInfoList.clearPositions();
          break;
        }
      }
    }

    // The operation writes into a clone, so the shared projector info changes only through
    // updateLensMemoryInfo after a usable read.
    this.clonedInfo = this.projectorInfo.clone();
    LensMemoryOperation op = new LensMemoryOperation(this.clonedInfo, this.memoryNumber, this.dataIds);
    ErrorId opResult = op.run();
    // This failure returns at once, which skips the merge and ignores any earlier command result.
    if (ErrorId.LensMemoryRegisterFailed == opResult) {

      this.result = opResult;
      return ;
    }
    results.add(opResult);


    this.projectorInfo.updateLensMemoryInfo(this.clonedInfo);


    // The first result that is not a success becomes the task result
    for (ErrorId id : results) {
      // For example, results [Success, InvalidValue] give InvalidValue and [Success, Success] give
      // Success. With an Empty controlId, only the read result counts.
      this.result = id;
      if (ErrorId.Success != id) {
        break;
      }
    }
  }
}
