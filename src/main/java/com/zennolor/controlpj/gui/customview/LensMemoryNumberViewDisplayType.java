/*
 * Chooses which slot buttons LensMemoryNumberView enables during refresh.
 */
package com.zennolor.controlpj.gui.customview;

public enum LensMemoryNumberViewDisplayType {
    LOAD_DELETE,SAVE,UNKNOWN
}
