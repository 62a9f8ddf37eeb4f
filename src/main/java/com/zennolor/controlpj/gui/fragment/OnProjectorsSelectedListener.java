/*
 * Single callback receiving the chosen projector UUIDs together with the ApplicationInfo selection
 * type.
 */
package com.zennolor.controlpj.gui.fragment;

import com.zennolor.controlpj.common.ApplicationInfo;

import java.util.EventListener;
import java.util.UUID;

public interface OnProjectorsSelectedListener extends EventListener {

    void onProjectorsSelected(UUID[] projectorIds, ApplicationInfo.SelectType selectType);
}
