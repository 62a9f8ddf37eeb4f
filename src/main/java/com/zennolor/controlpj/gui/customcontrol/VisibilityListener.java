package com.zennolor.controlpj.gui.customcontrol;

import java.util.EventListener;

/**
 * An image operation support for view：event listener.
 */
public interface VisibilityListener extends EventListener {
    /**
     * OperationGuideImageView calls onHidden after fading out and onShown after fading in.
     */
    void onHidden(Object sender);
    void onShown(Object sender);
}
