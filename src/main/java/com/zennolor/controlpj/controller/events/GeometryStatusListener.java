/*
 * Single-method callback that receives a ProjectorInfoUpdateResult through onStatusD.
 */
package com.zennolor.controlpj.controller.events;

import com.zennolor.controlpj.data.result.ProjectorInfoUpdateResult;

public interface GeometryStatusListener {
    void onStatusD(ProjectorInfoUpdateResult projectorInfoUpdateResult);
}
