/*
 * Connection state; only NORMAL lets ProjectorInfo expose its stored status readings.
 */
package com.zennolor.controlpj.data.projectorinformation;

public enum ProjectorConnectStatus {

	// 正常接続
	NORMAL,

	// 切断
	DISCONNECTED,

    // 異なるプロジェクタ
    DIFFERENT_PROJECTOR,

}
