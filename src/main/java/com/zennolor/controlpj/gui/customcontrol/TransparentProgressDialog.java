/*
 * Dialog whose constructor applies a dedicated style and layout resource, so callers can show it
 * directly.
 */
package com.zennolor.controlpj.gui.customcontrol;

import android.app.Dialog;
import android.content.Context;

import com.zennolor.controlpj.R;

public class TransparentProgressDialog extends Dialog {

    public TransparentProgressDialog(Context context) {
        super(context, R.style.TransparentProgressDialog);
        setContentView(R.layout.transparent_progress_dialog);
    }
}
