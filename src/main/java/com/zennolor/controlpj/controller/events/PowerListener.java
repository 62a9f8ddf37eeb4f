/*
 * Single-method callback handing a ProjectorControlResult to onStatusE.
 */
package com.zennolor.controlpj.controller.events;

import com.zennolor.controlpj.data.result.ProjectorControlResult;

public interface PowerListener {
    void onStatusE(ProjectorControlResult projectorControlResult);
}
