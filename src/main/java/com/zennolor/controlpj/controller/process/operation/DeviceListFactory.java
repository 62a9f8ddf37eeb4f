/*
 * Builds the status queries read during an information edit: ModelNameSync, then ModelCheckSync,
 * then ProjectorNameSync, each constructed over the same ProjectorInfo. EditInfoOperation sends
 * their commands in this array order and later applies replies in the same order, stopping at the
 * first query that fails to apply.
 */
package com.zennolor.controlpj.controller.process.operation;

import com.zennolor.controlpj.controller.infosync.ModelNameSync;
import com.zennolor.controlpj.controller.infosync.ModelCheckSync;
import com.zennolor.controlpj.controller.infosync.ProjectorNameSync;
import com.zennolor.controlpj.controller.infosync.StatusQuery;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * InfoEdit処理で受信する情報リストの生成。
 */
public final class DeviceListFactory
{
    /**
     * 情報取得クエリ配列を作成する。
     * @param projectorInfo プロジェクター情報
     * @return 情報取得クエリ配列
     */
    public static StatusQuery[] createSetupDevices(ProjectorInfo projectorInfo)
    {
        // 各インターフェースの生成
    	ModelNameSync modelName = new ModelNameSync(projectorInfo);
        ModelCheckSync model = new ModelCheckSync(projectorInfo);
        ProjectorNameSync projectorName = new ProjectorNameSync(projectorInfo);


        // The list is turned straight back into an array, so with three fixed entries the result
        // always has length three and holds no nulls.
        ArrayList<StatusQuery> list = new ArrayList<StatusQuery>(
            Arrays.asList(new StatusQuery[]{modelName, model, projectorName})
            );

        return list.toArray(new StatusQuery[list.size()]);
    }
}
