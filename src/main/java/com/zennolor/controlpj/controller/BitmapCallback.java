/*
 * Callback contract that hands back a loaded Bitmap together with the identifier it was requested
 * under.
 */
package com.zennolor.controlpj.controller;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Object id, Bitmap bitmap);
}
