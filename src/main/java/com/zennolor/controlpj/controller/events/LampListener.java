/*
 * Single-method callback handing a ProjectorControlPairResult to onStatusF.
 */
package com.zennolor.controlpj.controller.events;

import com.zennolor.controlpj.data.result.ProjectorControlPairResult;

public interface LampListener {
    void onStatusF(ProjectorControlPairResult projectorControlPairResult);
}
