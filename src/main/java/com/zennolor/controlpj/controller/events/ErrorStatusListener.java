/*
 * Single-method callback that receives a ProjectorInfoRequestResult through onStatusC.
 */
package com.zennolor.controlpj.controller.events;

import com.zennolor.controlpj.data.result.ProjectorInfoRequestResult;

public interface ErrorStatusListener {
    void onStatusC(ProjectorInfoRequestResult projectorInfoRequestResult);
}
