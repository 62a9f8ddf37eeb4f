package com.zennolor.controlpj.gui.customcontrol;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A lens memory number button that shows one drawable when normal and another when selected.
 */
public class LensMemoryNumberButton extends Button {
    private Drawable normalDrawable = null;
    private Drawable selectedDrawable = null;
    private boolean selectedButton = false;

    public LensMemoryNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the two drawables for the slot's register status and shows the one for the current
     * selection.
     */
    public void setDrawables(Drawable normal, Drawable selected) {
        normalDrawable = normal;
        selectedDrawable = selected;
        updateBackground();
    }

    public void setSelectedButton(boolean selected) {
        selectedButton = selected;
        updateBackground();
    }

    public void setEnabledButton(boolean enabled) {
        setEnabled(enabled);
    }

    /**
     * Before setDrawables the layout's own background is kept.
     */
    private void updateBackground() {
        if (normalDrawable != null) {
            setBackground(selectedButton ? selectedDrawable : normalDrawable);
        }
    }
}
