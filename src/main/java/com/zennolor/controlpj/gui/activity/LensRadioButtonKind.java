package com.zennolor.controlpj.gui.activity;

/**
 * "Shift","Zoom", or "Focus".
 */
public enum LensRadioButtonKind {

    /**
     * "Shift".
     */
    SHIFT,

    /**
     * "Zoom".
     */
    ZOOM,

    /**
     * "Focus".
     */
    FOCUS,

}
