/*
 * Callback whose onComplete is invoked without arguments when something completes.
 */
package com.zennolor.controlpj.controller.events;

public interface CompletionListener {
    void onComplete();
}
