/*
 * Single callback that receives the UUID of the selected group.
 */
package com.zennolor.controlpj.gui.fragment;

import java.util.EventListener;
import java.util.UUID;

public interface OnGroupSelectedListener extends EventListener {
    void onGroupSelected(UUID groupId);
}
