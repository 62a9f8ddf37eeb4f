/*
 * Assembles the fourteen status queries that StatusCheckOperation reads in one pass, each
 * constructed over the same ProjectorInfo. The array order here is the order in which their
 * commands are prepared and sent, and also the order in which replies are applied back. Of these,
 * only the ModelNameSync and ProjectorNameSync entries decide whether a status check reports
 * success; the other twelve are applied with their outcome ignored.
 */
package com.zennolor.controlpj.controller.process.operation;

import com.zennolor.controlpj.controller.infosync.AvMuteQuery;
import com.zennolor.controlpj.controller.infosync.ErrorInfoQuery;
import com.zennolor.controlpj.controller.infosync.GeometryQuery;
import com.zennolor.controlpj.controller.infosync.InputVoltageQuery;
import com.zennolor.controlpj.controller.infosync.IntakeTempQuery;
import com.zennolor.controlpj.controller.infosync.LampListQuery;
import com.zennolor.controlpj.controller.infosync.MainVersionSync;
import com.zennolor.controlpj.controller.infosync.ModelNameSync;
import com.zennolor.controlpj.controller.infosync.OsdStatusSync;
import com.zennolor.controlpj.controller.infosync.PowerStateSync;
import com.zennolor.controlpj.controller.infosync.ProjectorNameSync;
import com.zennolor.controlpj.controller.infosync.SelectedInputSync;
import com.zennolor.controlpj.controller.infosync.SerialNumberSync;
import com.zennolor.controlpj.controller.infosync.SignalFormatQuery;
import com.zennolor.controlpj.controller.infosync.StatusQuery;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * StatusCheck処理で受信する情報リストの生成。
 */
public final class FullDeviceListFactory
{
    /**
     * 情報取得クエリ配列を作成する。
     * @param projectorInfo プロジェクター情報
     * @return 情報取得クエリ配列
     */
    public static StatusQuery[] createFullDevices(ProjectorInfo projectorInfo)
    {
        // 各インターフェースの生成
    	ModelNameSync modelName = new ModelNameSync(projectorInfo);
        // Every query receives the same ProjectorInfo instance, which the status check later
        // passes again to applyResult when it copies replies back.
        ProjectorNameSync projectorName = new ProjectorNameSync(projectorInfo);
        SerialNumberSync serialNo = new SerialNumberSync(projectorInfo);
        MainVersionSync mainVer = new MainVersionSync(projectorInfo);
        PowerStateSync power = new PowerStateSync(projectorInfo);
        AvMuteQuery mute = new AvMuteQuery(projectorInfo);
        OsdStatusSync osd = new OsdStatusSync(projectorInfo);
        GeometryQuery lensStatus = new GeometryQuery(projectorInfo);
        SelectedInputSync input = new SelectedInputSync(projectorInfo);
        SignalFormatQuery signalFormat = new SignalFormatQuery(projectorInfo);
        InputVoltageQuery inputVoltage = new InputVoltageQuery(projectorInfo);
        IntakeTempQuery tempIntake = new IntakeTempQuery(projectorInfo);
        LampListQuery lampStatus = new LampListQuery(projectorInfo);
        ErrorInfoQuery errorInfo = new ErrorInfoQuery(projectorInfo);

        // Adding, removing or reordering entries here changes what a status check sends and the
        // order in which replies are applied; each entry must be a StatusQuery subtype to fit the
        // array initializer.
        ArrayList<StatusQuery> list = new ArrayList<StatusQuery>(
            Arrays.asList(new StatusQuery[]{
                modelName,
                projectorName,
                serialNo,
                mainVer,
                power,
                mute,
                osd,
                lensStatus,
                input,
                signalFormat,
                inputVoltage,
                tempIntake,
                lampStatus,
                errorInfo
                })
            );

        // The presized array is filled in place, so the result always has fourteen entries and
        // none is null, since each is a freshly constructed object.
        return list.toArray(new StatusQuery[list.size()]);
    }
}
