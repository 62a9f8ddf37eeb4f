/*
 * Refreshes selected lens memory data. Each requested InternalDataId maps to a register, position
 * or name query, with the last two for memoryNumber; other ids are skipped. The prepared commands
 * go out in one batch, and then every query applies its reply to ProjectorInfo. A failed register
 * apply ends the run at once with LensMemoryRegisterFailed. Otherwise the send result and any
 * other apply failures are collected in order, and the first non-Success entry, or Success,
 * becomes the result.
 */
package com.zennolor.controlpj.controller.process.operation;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.infosync.LensMemoryNameQuery2;
import com.zennolor.controlpj.controller.infosync.LensMemoryPositionQuery;
import com.zennolor.controlpj.controller.infosync.LensMemoryRegisterQuery;
import com.zennolor.controlpj.controller.infosync.StatusQuery;
import com.zennolor.controlpj.data.modelinformation.InternalDataId;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;

import java.util.ArrayList;

public class LensMemoryOperation extends OperationBase {

    private int memoryNumber;
    /**
     * Ids other than the three lens memory kinds are ignored; a repeated id creates a repeated
     * query.
     */
    private InternalDataId[] memoryDataIds;

    public LensMemoryOperation(ProjectorInfo projectorInfo, int memoryNumber, InternalDataId[] memoryDataIds) {
        super(projectorInfo);
        this.memoryNumber = memoryNumber;
        this.memoryDataIds = memoryDataIds;
    }

    // procedure: queries the requested lens memory data and applies the results
    @Override
    protected void execute() {
        ArrayList<ErrorId> results = new ArrayList<>();
        ArrayList<StatusQuery> infoQueries = new ArrayList<>();
        for (InternalDataId d : memoryDataIds) {
            StatusQuery q;
            switch (d) {
                case LensMemoryRegister:
                    q = new LensMemoryRegisterQuery(projectorInfo);
                    break;

                case LensMemoryPosition:
                    q = new LensMemoryPositionQuery(projectorInfo, memoryNumber);
                    break;

                case LensMemoryName:
                    q = new LensMemoryNameQuery2(projectorInfo, memoryNumber);
                    break;

                default:
                    // Skips the add below, so unsupported ids never reach the batch.
                    continue;
            }
            infoQueries.add(q);
        }

        ArrayList<CommState> commands = new ArrayList<>();
        for (StatusQuery q : infoQueries) {
            CommState cs = q.prepareCommand();
            // Queries that prepare no command are left out of the batch but still run applyResult
            // afterwards.
            if (cs != null) {
                cs.setPasswordRequired(true);
                commands.add(cs);
            }
        }

        // The send result is the first entry, so a failed send outranks any apply failure in the
        // final result.
        results.add(sendCommands(projectorInfo, commands));

        for (StatusQuery q : infoQueries) {
            Boolean applyResult = q.applyResult(projectorInfo);
            if (!applyResult) {
                // A register failure overrides everything gathered so far and skips applying the
                // remaining queries.
                if (q instanceof LensMemoryRegisterQuery) {
                    resultId = ErrorId.LensMemoryRegisterFailed;
                    return; // fail here immediately
                } else {
                    results.add(ErrorId.LensMemoryFailedInfo);
                }
            }
        }
        // The list always holds at least the send result; the loop stops at the first non-Success,
        // e.g. [Success, LensMemoryFailedInfo] yields LensMemoryFailedInfo.
        for (ErrorId ret : results) {
            resultId = ret; // need to take care if we need to return multiple statuses
            if (ErrorId.Success != ret) {
                break;
            }
        }
    }
}
