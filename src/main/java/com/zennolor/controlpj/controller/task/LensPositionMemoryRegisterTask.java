/*
 * Combines a lens memory registration with a lens position reset. It can first send a control
 * command with the memory number, then clears cached lens position and lens memory data, and then
 * runs the inherited LensPositionResetTask.execute, which clones the projector info, reads
 * positions into the clone and merges them. LensMemoryOperation then fills the same clone, which
 * is merged again as lens memory info. The result is the first failure among the command, position
 * and memory results.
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

public class LensPositionMemoryRegisterTask extends LensPositionResetTask {
  private ProjectorControlId controlId;
  private int memoryNumber;
  private InternalDataId[] dataIds;

  public LensPositionMemoryRegisterTask(ProjectorInfo projectorInfo, ProjectorControlId controlId, int memoryNumber, InternalDataId[] dataIds) {
    super(projectorInfo);
    this.controlId = controlId;
    this.memoryNumber = memoryNumber;
    this.dataIds = dataIds;
  }

  @Override
  protected void execute() {

    ArrayList<ErrorId> results = new ArrayList<ErrorId>();

    if (ProjectorControlId.Empty != this.controlId) {
      ControlCommandOperation op = new ControlCommandOperation(this.projectorInfo, this.controlId, Integer.valueOf(this.memoryNumber));
      results.add(op.run());
    }

    if (this.projectorInfo.getLensPositionInfo() != null) {
      this.projectorInfo.getLensPositionInfo().clear();
    }

    LensMemoryInfoList lensMemoryInfoList = this.projectorInfo.getLensMemoryInfoList();
    if (lensMemoryInfoList != null) {

      for (InternalDataId dataId : this.dataIds) {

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

    // Besides reading positions, this call assigns clonedInfo, which the memory operation below
    // depends on. If it ran later, clonedInfo would still be null on a first run.
    super.execute();

    // The inherited step left its outcome in result, so it is saved here before result is reused.
    results.add(this.result);

    LensMemoryOperation op = new LensMemoryOperation(this.clonedInfo, this.memoryNumber, this.dataIds);
    ErrorId opResult = op.run();
    // A memory read failure returns at once even if the position read succeeded, and the inherited
    // step has already merged the positions by this point.
    if (ErrorId.LensMemoryRegisterFailed == opResult) {

      this.result = opResult;
      return ;
    }
    results.add(opResult);


    this.projectorInfo.updateLensMemoryInfo(this.clonedInfo);


    // The first result that is not a success becomes the task result
    for (ErrorId id : results) {
      // For example, results [Success, Undefined, Success] give Undefined.
      this.result = id;
      if (ErrorId.Success != id) {
        break;
      }
    }
  }
}
