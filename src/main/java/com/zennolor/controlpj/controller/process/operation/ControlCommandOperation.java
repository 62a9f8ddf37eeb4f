/*
 * Runs one projector control. A factory builds a ControlOperation from the control id and value,
 * and its prepared command is sent alone. After a successful send, the operation's applyResult
 * decides between Success and ControlFailedInfo. A null prepared command gives CommandNotSupport,
 * and nothing is sent.
 */
package com.zennolor.controlpj.controller.process.operation;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.process.controloperation.ControlOperation;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;

import java.util.ArrayList;
import java.util.Arrays;

public class ControlCommandOperation extends OperationBase
{
    private ProjectorControlId controlId = null;
    private Object controlValue = null;

    /**
     * controlval is stored untyped and handed unchanged to OperationFactory; its type is not
     * checked here.
     */
    public ControlCommandOperation(ProjectorInfo projectorInfo,ProjectorControlId controlid, Object controlval)
    {
        super(projectorInfo);
        controlId = controlid;
        controlValue = controlval;
    }

    protected @Override void execute()
    {
        ControlOperation ctrlOps = OperationFactory.createOperation(projectorInfo, controlId, controlValue);
        CommState cs = ctrlOps.prepareCommand();

        if (cs == null)
        {
            resultId = ErrorId.CommandNotSupport;
        }
        else
        {
            // The command is marked as not requiring a password before it goes to sendCommands.
            cs.setPasswordRequired(false);

            resultId = sendCommands(projectorInfo, new ArrayList<>(Arrays.asList(cs)));
            // A failed send result is kept as the operation result; applyResult runs only after a
            // successful exchange.
            if (ErrorId.Success == resultId)
            {
                if (ctrlOps.applyResult(projectorInfo))
                {
                    resultId = ErrorId.Success;
                }
                else
                {
                    resultId = ErrorId.ControlFailedInfo;
                }
            }
        }

    }
}
