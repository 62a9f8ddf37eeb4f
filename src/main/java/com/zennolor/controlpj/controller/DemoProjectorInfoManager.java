/*
 * A ProjectorInfoManager that keeps its projector and group data under separate demo file names.
 */
package com.zennolor.controlpj.controller;

import android.util.Log;

class DemoProjectorInfoManager extends ProjectorInfoManager {

    /**
     * コンストラクタ
     */
    DemoProjectorInfoManager() {
        super();

        Log.v("DemoProjectorInfoManager", "コンストラクタ");

        infoFileName = "DemoProjectorInfo.ser";
        groupFileName = "demo_group_data.ser";
    }
}
