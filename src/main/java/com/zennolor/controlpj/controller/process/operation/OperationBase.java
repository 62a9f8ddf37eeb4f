/*
 * Base for projector operations. Subclasses implement execute, which sets resultId, and callers
 * use run, which checks projectorInfo and converts exceptions into a result code. sendCommands
 * opens a digest connection with the projector's address, credentials, PJLink password and port.
 * It then sends one batch, logs the outcome, logs out in every case and maps the CommResult to an
 * ErrorId.
 */
package com.zennolor.controlpj.controller.process.operation;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.network.HttpDigestCommunicator;
import com.zennolor.controlpj.controller.task.ControllerLog;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommResult;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;

import java.util.ArrayList;

abstract public class OperationBase
{
    protected ProjectorInfo projectorInfo = null;
    /**
     * Starts as Success, so an execute that never assigns it reports Success; run() does not reset
     * it between calls.
     */
    protected ErrorId resultId = ErrorId.Success;

    public OperationBase(ProjectorInfo pi)
    {
        projectorInfo = pi;
    }

    abstract protected void execute();

    public ErrorId run()
    {
        // ProjectorInfoが正しいオブジェクトが設定されているかどうかチェックする
        if (null == projectorInfo)
        {
            // ProjectorInfoに不正な（null）値が設定されている場合、
            // 本処理を呼び出しているスレッドは処理不可能な状態に陥っていると判断できるので、
            // 内部エラーを送出する。
            throw new InternalError("start");
        }

        try
        {
            // 時間が掛かる処理を実行する
            // WARNING オーバーライドして詳細を実装する
            execute();
        }
        catch (Exception e)
        {
            // UNDONE 例外を上位に伝播させて外側でハンドルするか？

            if (ErrorId.Success == resultId)
            {
                resultId = ErrorId.Undefined;
            }
            // else through
        }

        return resultId;
    }

    protected ErrorId sendCommands(ProjectorInfo pi, ArrayList<CommState> cmds)
    {
        CommResult cr = CommResult.SUCCESS;
        HttpDigestCommunicator conn = null;
        // If the constructor throws, conn stays null and no logout happens. If sendAll throws,
        // logout still runs and the exception reaches run().
        try
        {
            conn = new HttpDigestCommunicator(pi.getIpAddress(), pi.getUserName(), pi.getPassword(), pi.getPJLinkPassword(),pi.getNtControlPortNumber() );
            cr = conn.sendAll(cmds);
            // Logging happens only when sendAll returns, before the result is mapped.
            ControllerLog.logCommResult(projectorInfo, cr, cmds);
        }
        finally
        {
            if (null != conn)
            {
                conn.logout();
            }
        }

        return ControllerLog.toErrorId(cr);
    }
}
