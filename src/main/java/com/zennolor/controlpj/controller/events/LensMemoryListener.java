/*
 * Callback tagged with the java.util.EventListener marker that hands a ProjectorTask to
 * onControllerG.
 */
package com.zennolor.controlpj.controller.events;

import com.zennolor.controlpj.controller.task.ProjectorTask;
import java.util.EventListener;

public interface LensMemoryListener extends EventListener {
    void onControllerG(ProjectorTask projectorTask);
}
