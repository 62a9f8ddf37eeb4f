/*
 * Probes the projector by sending one name query, marked as not requiring a password, over a new
 * digest connection, and returns the mapped ErrorId. The reply content is not read here; only the
 * outcome of the exchange counts. Logout runs in finally, so an exception from sendAll propagates
 * to the caller after logout.
 */
package com.zennolor.controlpj.controller.process.operation;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.network.HttpDigestCommunicator;
import com.zennolor.controlpj.controller.task.ControllerLog;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommResult;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.ProjectorNameQuery;

import java.util.ArrayList;
import java.util.Arrays;

public final class ProjectorInfoQuery
{
    public static ErrorId queryInfo(final ProjectorInfo pi)
    {
        // This initial value is replaced by the mapped result before any return.
        ErrorId result = ErrorId.Undefined;
        CommResult cr = CommResult.SUCCESS;
        HttpDigestCommunicator conn = null;
        try
        {
            conn = new HttpDigestCommunicator(pi.getIpAddress(), pi.getUserName(), pi.getPassword(),pi.getPJLinkPassword(),pi.getNtControlPortNumber() );
            final ProjectorNameQuery info = new ProjectorNameQuery();
            info.setPasswordRequired(false);
            cr = conn.sendAll(new ArrayList<>(Arrays.asList(info)));
            // Logs a new single-item list holding the same query object that was sent.
            ControllerLog.logCommResult(pi, cr, new ArrayList<>(Arrays.asList(info)));
        }
        finally
        {
            if (conn != null)
            {
                conn.logout();
            }
        }

        result = ControllerLog.toErrorId(cr);

        return result;
    }
}
