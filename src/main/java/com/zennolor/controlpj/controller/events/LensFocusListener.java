/*
 * Callback tagged with the java.util.EventListener marker that hands a ProjectorProcess to
 * onControllerF.
 */
package com.zennolor.controlpj.controller.events;

import com.zennolor.controlpj.controller.task.ProjectorProcess;
import java.util.EventListener;

public interface LensFocusListener extends EventListener {
    void onControllerF(ProjectorProcess projectorProcess);
}
