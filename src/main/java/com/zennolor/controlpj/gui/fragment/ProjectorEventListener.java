/*
 * Callbacks for a projector being focused, being hidden, or being viewed with its ProjectorInfo.
 */
package com.zennolor.controlpj.gui.fragment;

import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

import java.util.EventListener;

public interface ProjectorEventListener extends EventListener {
    void onProjectorFocused();

    void onProjectorHidden();

    void onProjectorViewed(ProjectorInfo projectorInfo);
}
