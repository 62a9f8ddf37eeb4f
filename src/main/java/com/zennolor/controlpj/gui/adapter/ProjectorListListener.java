/*
 * Callbacks from ProjectorListAdapter: a delete tap, and a cancel of the confirmation that follows
 * it.
 */
package com.zennolor.controlpj.gui.adapter;

import java.util.EventListener;

/**
    * @interface ProjectorListListener
    * @brief ProjectorListAdapterのイベントを通知するリスナー
*
*/
public interface ProjectorListListener extends EventListener {
    void onDeleteRequested();
    void onDeleteCancelled();
}
