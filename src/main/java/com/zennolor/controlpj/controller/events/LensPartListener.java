/*
 * Single-method callback handing a ProjectorInfoSaveResult to onStatusI.
 */
package com.zennolor.controlpj.controller.events;

import com.zennolor.controlpj.data.result.ProjectorInfoSaveResult;

public interface LensPartListener {
    void onStatusI(ProjectorInfoSaveResult projectorInfoSaveResult);
}
