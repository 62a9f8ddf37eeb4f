/*
 * Reads the lens type. Depending on the model's lens config value, it may then read the lens part
 * number. firstFailure reduces each list of send and apply results to one ErrorId. If the type
 * query prepares no command, the operation reports Success without sending anything.
 */
package com.zennolor.controlpj.controller.process.operation;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.infosync.LensTypeSync;
import com.zennolor.controlpj.controller.infosync.LensPartNumberQuery;
import com.zennolor.controlpj.controller.infosync.StatusQuery;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class LensTypeOperation extends OperationBase {

    public LensTypeOperation(ProjectorInfo projectorInfo) {
        super(projectorInfo);
    }

    /**
     * Returns the first non-Success entry, or the last entry when all succeed, or Undefined for an
     * empty list; [Success, LensTypeFailedInfo] gives LensTypeFailedInfo.
     */
    private ErrorId firstFailure(ArrayList<ErrorId> results) {
        ErrorId ret = ErrorId.Undefined;
        for (ErrorId rt : results) {
            ret = rt;
            if (ErrorId.Success != ret) {
                break;
            }
        }
        return ret;
    }

    private ArrayList<ErrorId> queryPartNumber() {
        // Seeded with Success so the list is never empty; when no part-number command is prepared,
        // the result is Success.
        ArrayList<ErrorId> results = new ArrayList<>(Collections.singleton(ErrorId.Success));

        StatusQuery infoQuery = new LensPartNumberQuery(projectorInfo);
        CommState cs = infoQuery.prepareCommand();
        if (cs != null) {
            cs.setPasswordRequired(true);
            results.add(sendCommands(projectorInfo, new ArrayList<>(Arrays.asList(cs))));
            Boolean applyResult = infoQuery.applyResult(projectorInfo);
            if (!applyResult) {
                results.add(ErrorId.LensPartNumberFailedInfo);
            }
        }
        return results;
    }

    @Override
    protected void execute() {
        ArrayList<ErrorId> results = new ArrayList<>();

        StatusQuery infoQuery = new LensTypeSync(projectorInfo);
        CommState cs = infoQuery.prepareCommand();
        if (cs != null) {
            cs.setPasswordRequired(true);
            results.add(sendCommands(projectorInfo, new ArrayList<>(Arrays.asList(cs))));
            Boolean applyResult = infoQuery.applyResult(projectorInfo);
            if (!applyResult) {
                results.add(ErrorId.LensTypeFailedInfo);
            }
            // Values 1, 4 and 5 keep the type results, and 2 and 3 share one path. 0 and unlisted
            // values throw InternalError, an Error that run()'s catch of Exception does not stop.
            switch(projectorInfo.getModelInfo().getLensConfigGetType().getValue()) {
                case 0:
                    throw new InternalError("execute");

                case 1:
                    break;

                case 2:
                    {
                        // A successful type read returns here with Success. Only after a failure
                        // is the part number queried, and its list replaces the type results, so
                        // the type failure no longer appears: a successful part-number read yields
                        // Success.
                        ErrorId fs = firstFailure(results);
                        resultId = fs;
                        if (ErrorId.Success == fs) {
                            return;
                        }
                        // additionally query the lens part number
                        results = queryPartNumber();
                    }
                    break;

                case 3:
                    {
                        ErrorId fs = firstFailure(results);
                        resultId = fs;
                        if (ErrorId.Success == fs) {
                            return;
                        }
                        // additionally query the lens part number
                        results = queryPartNumber();
                    }
                    break;

                case 4:
                    break;

                case 5:
                    break;

                default:
                    throw new InternalError("execute");
            }
        } else {
            // No type command was prepared, so nothing is sent and Success is reported.
            resultId = ErrorId.Success;
            return;
        }

        resultId = firstFailure(results);
    }
}
