/*
 * Builds the short list of status queries used for a model check: a ModelCheckSync followed by a
 * ProjectorNameSync, both constructed over the same ProjectorInfo. ModelCheckOperation walks the
 * returned array twice, first to prepare commands and then to apply replies, so the order here
 * sets the order of both passes.
 */
package com.zennolor.controlpj.controller.process.operation;

import com.zennolor.controlpj.controller.infosync.ModelCheckSync;
import com.zennolor.controlpj.controller.infosync.ProjectorNameSync;
import com.zennolor.controlpj.controller.infosync.StatusQuery;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * ModelCheck処理で受信する情報リストの生成。
 */
public final class BasicDeviceListFactory
{
    /**
     * 情報取得クエリ配列を作成する。
     * @param projectorInfo プロジェクター情報
     * @return 情報取得クエリ配列
     */
    public static StatusQuery[] createBasicDevices(ProjectorInfo projectorInfo)
    {
        // 各インターフェースの生成
        ModelCheckSync model = new ModelCheckSync(projectorInfo);
        ProjectorNameSync projectorName = new ProjectorNameSync(projectorInfo);


        ArrayList<StatusQuery> list = new ArrayList<StatusQuery>(
            Arrays.asList(new StatusQuery[]{model, projectorName})
            );

        return list.toArray(new StatusQuery[list.size()]);
    }
}
