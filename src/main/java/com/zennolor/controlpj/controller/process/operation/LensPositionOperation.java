/*
 * Reads the current lens positions in two stages. First the zoom motor query runs alone, because
 * its applied reply decides whether a zoom position query joins the second batch. Then vertical
 * shift, horizontal shift, focus and, for a stepping motor, zoom are sent together, and each
 * applies its reply to ProjectorInfo. Send results and apply failures are gathered in order, and
 * the first non-Success one becomes the result.
 */
package com.zennolor.controlpj.controller.process.operation;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.infosync.LensFocusPositionQuery;
import com.zennolor.controlpj.controller.infosync.LensShiftHorizontalSync;
import com.zennolor.controlpj.controller.infosync.LensShiftVerticalSync;
import com.zennolor.controlpj.controller.infosync.LensZoomMotorSync;
import com.zennolor.controlpj.controller.infosync.LensZoomSync;
import com.zennolor.controlpj.controller.infosync.StatusQuery;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensZoomMotorStatus;

import java.util.ArrayList;
import java.util.Arrays;

public class LensPositionOperation extends OperationBase {

    public LensPositionOperation(ProjectorInfo projectorInfo) {
        super(projectorInfo);
    }

    @Override
    protected void execute() {
        ArrayList<ErrorId> results = new ArrayList<>();

        {
            // check lens zoom motor info

            StatusQuery q0 = new LensZoomMotorSync(projectorInfo);
            // If the motor query prepares no command, stage one is skipped and the motor state
            // checked later is whatever ProjectorInfo already holds.
            CommState cs0 = q0.prepareCommand();
            if (cs0 != null) {
                cs0.setPasswordRequired(true);
                // Stage one's send result is recorded first, so its failure outranks all later
                // ones.
                results.add(sendCommands(projectorInfo, new ArrayList<>(Arrays.asList(cs0))));
                Boolean applyResult = q0.applyResult(projectorInfo);
                if (!applyResult) {
                    results.add(ErrorId.ZoomMotorFailedInfo);
                }
            }
        }

        StatusQuery shiftV = new LensShiftVerticalSync(projectorInfo);
        StatusQuery shiftH = new LensShiftHorizontalSync(projectorInfo);
        StatusQuery focus = new LensFocusPositionQuery(projectorInfo);

        ArrayList<StatusQuery> infoQueries = new ArrayList<>();
        infoQueries.add(shiftV);
        infoQueries.add(shiftH);
        infoQueries.add(focus);
        // Only a stepping motor adds the zoom position query; any other state leaves zoom out of
        // the batch.
        if (LensZoomMotorStatus.STEPPING_MOTOR == projectorInfo.getLensZoomMotorState()) {
            infoQueries.add(new LensZoomSync(projectorInfo));
        }

        ArrayList<CommState> commands = new ArrayList<>();
        for (StatusQuery q : infoQueries) {
            CommState cs = q.prepareCommand();
            // Queries with no command are not sent, but their applyResult still runs below.
            if (cs != null) {
                cs.setPasswordRequired(true);
                commands.add(cs);
            }
        }

        results.add(sendCommands(projectorInfo, commands));

        for (StatusQuery q : infoQueries) {
            Boolean applyResult = q.applyResult(projectorInfo);
            if (!applyResult) {
                // Each failing query adds one identical entry, so the result does not say which
                // position failed.
                results.add(ErrorId.LensPositionFailedInfo);
            }
        }

        // Stops at the first non-Success; when all succeed, resultId ends as Success.
        for (ErrorId ret : results) {
            resultId = ret; // need to take care if we need to return multiple statuses
            if (ErrorId.Success != ret) {
                break;
            }
        }
    }
}
