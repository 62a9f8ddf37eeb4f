/*
 * Keeps one shared password prompt and the text entered into it. showPasswordDialog builds and
 * shows the dialog and keeps its views in fields. getPassword reads the live EditText while that
 * dialog is open and the text saved at dismissal afterwards. The passed-in button listeners handle
 * the buttons and can call getPassword.
 */
package com.zennolor.controlpj.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zennolor.controlpj.R;

public class PasswordDialog  {

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static PasswordDialog instance = new PasswordDialog();
    private AlertDialog dialog = null;
    private ConstraintLayout mainLayout = null;
    private EditText passwordInput = null;
    /**
     * Empty until a dialog is first dismissed, so getPassword returns "" before any dialog has
     * been shown.
     */
    private String password = "";

    private InputMethodManager inputMethodManager = null;
    private boolean active = false;

    private ItemListener listener = null;

    private PasswordDialog() {
    }

    public static PasswordDialog getInstance() {
        return instance;
    }

    public String getPassword() {
        return (passwordInput == null) ? password : passwordInput.getText().toString();
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void showPasswordDialog(Context context, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {

        context.setTheme(R.style.AppTheme);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setNegativeButton(R.string.AleartDialogUtility_Cancel, cancelListener);
        builder.setPositiveButton(R.string.AleartDialogUtility_Ok, okListener);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                context.setTheme(R.style.DefaultAppTheme);
                // Only the dialog currently held may clear the fields. If showPasswordDialog runs
                // again before an older dialog closes, the older dismissal leaves the newer
                // dialog's views alone.
                if (PasswordDialog.this.dialog == dialog) {
                    // Saved before passwordInput is set to null, because getPassword reads the
                    // EditText while it is set.
                    password = getPassword();
                    PasswordDialog.this.dialog = null;
                    mainLayout = null;
                    passwordInput = null;
                    inputMethodManager = null;
                }
            }
        });

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.activity_customize_mode_password, null);

        mainLayout = view.findViewById(R.id.activity_customize_mode_password_MainLayout);
        passwordInput = view.findViewById(R.id.customize_password_editTextView);
        inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }
}
