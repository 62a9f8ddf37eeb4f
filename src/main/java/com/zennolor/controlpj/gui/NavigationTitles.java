/*
 * Provides alpha fade animations and builds the navigation bar title. The title comes from the
 * selected projector IDs in ProjectorInfoManager, the global ApplicationInfo.selectType, and a
 * static list of group names set through setSelectedGroups. updateNavigationTitle reads all three
 * only when called, so it has to run again after any of them changes.
 */
package com.zennolor.controlpj.gui;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ApplicationInfo;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.gui.customview.NavigationView;

import java.util.ArrayList;
import java.util.UUID;

public final class NavigationTitles {

    /**
     * Holds the caller's list itself, not a copy, so later changes to that list show up in the
     * next title.
     */
    private static ArrayList<String> selectedGroups = new ArrayList<String>();

    /**
     * Returns value unchanged and never reads context.
     */
    public static float scaleValue(Context context, float value) {
        return value;
    }


    /**
     * Animates the target's alpha from 0 to 1 over time milliseconds through its setAlpha(float)
     * setter. A non-null listener receives the animator's start and end events.
     */
    public static void fadeIn(int time, Object target, AnimatorListenerAdapter listener) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F));
        animator.setDuration(time);
        if (listener != null) animator.addListener(listener);
        animator.start();
    }

    /**
     * Same as fadeIn but from 1 to 0. Only alpha changes, so the target stays in place, invisible.
     */
    public static void fadeOut(int time, Object target, AnimatorListenerAdapter listener) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F));
        animator.setDuration(time);
        if (listener != null) animator.addListener(listener);
        animator.start();
    }
    public static void setSelectedGroups(ArrayList<String> selectedGroup) {
        selectedGroups = selectedGroup;
    }

    public static void updateNavigationTitle(final Context context, final NavigationView targetView) {
        // Get IDs of selected projectors
        UUID[] selectedIds = ProjectorInfoManager.getInstance().getSelectedIds();
        // Stays empty when selectType is neither SINGLE nor MULTI and no group names are set.
        String title = ""; // default;
        if (selectedIds != null && selectedIds.length > 0) {
            // SINGLE mode uses only the first ID even when several are selected. The title is the
            // model name, the separator string, then the projector name.
            if (ApplicationInfo.selectType == ApplicationInfo.SelectType.SINGLE) {
                ProjectorInfo projectorInfo = ProjectorInfoManager.getInstance().getProjectorInfo(selectedIds[0]);
                title = String.format("%s%s%s",
                        projectorInfo.getModelName(),
                        context.getString(R.string.NavigationView_navigationItem_SelectProjectorSeparator),
                        projectorInfo.getProjectorName());
            } else if (ApplicationInfo.selectType == ApplicationInfo.SelectType.MULTI) {
                if (selectedIds.length == 1) {
                    ProjectorInfo projectorInfo = ProjectorInfoManager.getInstance().getProjectorInfo(selectedIds[0]);
                    title = String.format("%s%s%s",
                            projectorInfo.getModelName(),
                            context.getString(R.string.NavigationView_navigationItem_SelectProjectorSeparator),
                            projectorInfo.getProjectorName());
                } else {
                    title = context.getString(R.string.NavigationView_navigationItem_SelectMultipleProjector);
                }
            } else if (!selectedGroups.isEmpty()) {
                if (selectedGroups.size() == 1) {
                    title = selectedGroups.get(0);
                } else {
                    title = context.getString(R.string.NavigationView_navigationItem_SelectMultipleGroup);
                }
            }
            targetView.setNavigationTitle(title);
        } else {
            targetView.setNavigationTitle("");
        }
    }

}
