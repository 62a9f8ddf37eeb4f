/*
 * Single-method callback handing a ProjectorInfoLoadResult to onStatusH.
 */
package com.zennolor.controlpj.controller.events;

import com.zennolor.controlpj.data.result.ProjectorInfoLoadResult;

public interface IntakeTempListener {
    void onStatusH(ProjectorInfoLoadResult projectorInfoLoadResult);
}
