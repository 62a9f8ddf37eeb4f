package com.zennolor.controlpj.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.controller.DemoMode;
import com.zennolor.controlpj.gui.customcontrol.TransparentProgressDialog;
import com.zennolor.controlpj.gui.customview.ProgressView;

/**
 * Single shared instance tracking at most one progress dialog and one alert dialog.
 */
public class ProgressDialogs  {

    private static ProgressDialogs instance = new ProgressDialogs();
    private TransparentProgressDialog progressDialog = null;
    private AlertDialog alertDialog = null;


    private ProgressDialogs() {
    }

    public static ProgressDialogs getInstance() {
        return instance;
    }

    /**
     * The fields are cleared only in dismissAll. A dialog closed by its own Cancel button still
     * counts as shown until dismissAll runs.
     */
    public boolean isShown() {
        return progressDialog != null || alertDialog != null;
    }

    public void showProgress(Context context) {
        // In demo mode nothing is shown and progressDialog keeps its previous value.
        if (DemoMode.getInstance().isEnabled()) return;
        // Each call overwrites the reference, so dismissAll closes only the latest progress
        // dialog.
        progressDialog = new TransparentProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void showConfirmDialog(Context context, int message, DialogInterface.OnClickListener cancelListener, DialogInterface.OnShowListener show) {
        context.setTheme(R.style.AppTheme);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setNegativeButton(context.getString(R.string.AleartDialogUtility_Cancel), cancelListener);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                context.setTheme(R.style.DefaultAppTheme);
            }
        });

        ProgressView view = new ProgressView(context);
        view.setMessage(message);
        builder.setView(view);
        builder.setCancelable(false);
        alertDialog = builder.create();
        // Set before show() so the listener fires for this showing.
        alertDialog.setOnShowListener(show);
        alertDialog.show();
    }

    /**
     * Does nothing for a dialog that is not held. Both references are null afterwards.
     */
    public void dismissAll() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }
}
