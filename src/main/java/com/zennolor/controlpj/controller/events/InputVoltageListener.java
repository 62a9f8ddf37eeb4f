/*
 * Single-method callback that receives a ProjectorInfoNotifyResult through onStatusG.
 */
package com.zennolor.controlpj.controller.events;

import com.zennolor.controlpj.data.result.ProjectorInfoNotifyResult;

public interface InputVoltageListener {
    void onStatusG(ProjectorInfoNotifyResult projectorInfoNotifyResult);
}
