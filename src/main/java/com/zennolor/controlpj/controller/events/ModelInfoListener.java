/*
 * Single-method callback handing a ProjectorInfoResult to onStatusB.
 */
package com.zennolor.controlpj.controller.events;

import com.zennolor.controlpj.data.result.ProjectorInfoResult;

public interface ModelInfoListener {
    void onStatusB(ProjectorInfoResult projectorInfoResult);
}
