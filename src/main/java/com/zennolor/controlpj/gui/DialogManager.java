package com.zennolor.controlpj.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zennolor.controlpj.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Process-wide singleton that holds at most one dialog at a time. Every show method overwrites the
 * dialog and view fields, so dismissNfcWaitingDialog() and the getters act only on the most recently shown dialog.
 */
public class DialogManager {

    private static DialogManager instance = new DialogManager();
    private final int SUCCESS_DELAY_MILLIS = 3000;
    private final int IDLE_TIMEOUT_MILLIS = 60000;
    private AlertDialog dialog = null;
    private ImageView readyImage = null;
    private ConstraintLayout mainLayout = null;
    private EditText userNameEdit = null;
    private EditText passwordEdit = null;
    private CheckBox rememberCheckBox = null;
    private InputMethodManager inputMethodManager = null;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private boolean nfcWaiting = false;
    private boolean succeeded = false;
    private StateListener callback = null;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return instance;
    }

    /**
     * Starts the 60 s idle limit for the NFC dialog. Any earlier timer is cancelled first, so at
     * most one timeout is ever pending.
     */
    private void startIdleTimer() {
        cancelIdleTimer();
        timer = new Timer();
        timerTask = new TimerTask(){
            @Override
            public void run() {
                // Runs on the Timer thread. dismissNfcWaitingDialog() first reports onStatePrepared, then
                // onStateWaiting follows.
                dismissNfcWaitingDialog();
                if (callback != null) {
                    callback.onStateWaiting();
                }
            }
        };
        timer.schedule(timerTask, IDLE_TIMEOUT_MILLIS);
    }

    /**
     * Timer.cancel drops a task that has not yet run. A task that has already started still runs
     * to the end.
     */
    private void cancelIdleTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
    }

    public void stopNfcAnimation() {
        cancelIdleTimer();
        dismissNfcWaitingDialog();
    }

    /**
     * Marks success and stops the idle timer. A background thread then shows the success image,
     * waits 3000 ms and dismisses. Listeners get onStatePrepared from dismissNfcWaitingDialog() and then
     * onStateHidden. Because dismissNfcWaitingDialog() clears succeeded, isSucceeded() is true only during this
     * wait.
     */
    public void showNfcSuccess(final Context context) {
        succeeded = true;
        cancelIdleTimer();
        Thread t = new Thread() {
            @Override
            public void run() {
                // View changes are posted to the main looper. post returns at once, so the sleep
                // below does not wait for the image swap. If the NFC dialog is already gone when
                // the task runs, the image swap is skipped.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // 「完了」画像の表示 にする
                        final AlertDialog shownDialog = dialog;
                        final ImageView shownImage = readyImage;
                        if (shownDialog == null || shownImage == null) return;
                        shownDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.INVISIBLE);
                        shownImage.setImageResource(R.mipmap.activity_nfc_read_write_success);
                    }
                });

                // An interrupt only shortens the wait; the dialog is still dismissed afterwards.
                try {
                    Thread.sleep(SUCCESS_DELAY_MILLIS);
                } catch (InterruptedException e) {
                    ; // do nothing.
                }

                // dismissNfcWaitingDialog() and the callbacks below run on this background thread.
                dismissNfcWaitingDialog();
                if (callback != null) {
                    callback.onStateHidden();
                }
            }
        };
        t.start();
    }

    /**
     * Clears all state and view references, and can be called with no dialog open. onStatePrepared
     * fires on every call, including from stopNfcAnimation(), the idle timeout and the success path.
     */
    public void dismissNfcWaitingDialog() {
        succeeded = false;
        // hideKeyboard needs inputMethodManager and mainLayout, so it must run before they are
        // nulled below.
        hideKeyboard();
        cancelIdleTimer();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        readyImage = null;
        userNameEdit = null;
        passwordEdit = null;
        rememberCheckBox = null;
        mainLayout = null;
        inputMethodManager = null;
        nfcWaiting = false;
        if (callback != null) {
            callback.onStatePrepared();
        }
    }

    public void hideKeyboard() {
        if (inputMethodManager != null && mainLayout != null) {
            inputMethodManager.hideSoftInputFromWindow(mainLayout.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns false when no checkbox is bound, for example after dismissNfcWaitingDialog().
     */
    public boolean isRememberChecked() {
        if (rememberCheckBox == null) return false;
        return rememberCheckBox.isChecked();
    }

    public String getInputPassword() {
        // With no bound field, for example after dismissNfcWaitingDialog(), the result is an empty string rather
        // than null.
        if (passwordEdit == null) return "";
        return passwordEdit.getText().toString();
    }

    public String getInputUserName() {
        if (userNameEdit == null) return "";
        return userNameEdit.getText().toString();
    }

    public boolean isNfcWaiting() {
        return nfcWaiting;
    }

    public boolean isIdPassDialogShowing() {
        return dialog != null && userNameEdit != null && !nfcWaiting;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public void setCallback(StateListener callback) {
        this.callback = callback;
    }

    /**
     * The OK label sits on the negative button and Cancel on the positive button, so each listener
     * is attached to that slot.
     */
    public void showIdPassDialog(Context context, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel, String userName, String password, boolean remember) {
        // The theme is changed before the builder reads it. The dismiss listener sets
        // DefaultAppTheme back on the same context.
        context.setTheme(R.style.AppTheme);  // テーマを変更する。
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setNegativeButton(R.string.AleartDialogUtility_Ok, ok);
        builder.setPositiveButton(R.string.AleartDialogUtility_Cancel, cancel);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                context.setTheme(R.style.DefaultAppTheme); // テーマをデフォルトに戻す。
            }
        });
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_username_password, null);
        mainLayout = view.findViewById(R.id.activity_username_password_MainLayout);
        userNameEdit = view.findViewById(R.id.activity_username_password_UserNameEditView);
        passwordEdit = view.findViewById(R.id.activity_username_password_PasswordEditView);
        rememberCheckBox = view.findViewById(R.id.LastMemoryCheckBox);
        rememberCheckBox.setChecked(remember);
        // Stored credentials are prefilled only when remember is true; otherwise the fields keep
        // their inflated content.
        if (remember == true) {
            userNameEdit.setText(userName);
            passwordEdit.setText(password);
        }
        inputMethodManager = (InputMethodManager) view.getContext().getSystemService(
                view.getContext().INPUT_METHOD_SERVICE);
        builder.setView(view);
        // Not cancelable: back and outside taps do not close the dialog; only the buttons or
        // dismissNfcWaitingDialog() do.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Like the login dialog, but it always prefills the credentials and takes its title from a
     * string resource id. The checkbox is looked up but not set.
     */
    public void showIdPassSettingDialog(Context context, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel, int titleId, String userName, String password) {
        context.setTheme(R.style.AppTheme);  // テーマを変更する。
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setNegativeButton(R.string.AleartDialogUtility_Ok, ok);
        builder.setPositiveButton(R.string.AleartDialogUtility_Cancel, cancel);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                context.setTheme(R.style.DefaultAppTheme); // テーマをデフォルトに戻す。
            }
        });
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_setting_id_pass, null);
        mainLayout = view.findViewById(R.id.activity_username_password_MainLayout);
        userNameEdit = view.findViewById(R.id.activity_username_password_UserNameEditView);
        passwordEdit = view.findViewById(R.id.activity_username_password_PasswordEditView);
        rememberCheckBox = view.findViewById(R.id.LastMemoryCheckBox);
        userNameEdit.setText(userName);
        passwordEdit.setText(password);

        TextView dialogTitle = view.findViewById(R.id.txt_desc);
        dialogTitle.setText(titleId);

        inputMethodManager = (InputMethodManager) view.getContext().getSystemService(
                view.getContext().INPUT_METHOD_SERVICE);
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    public void showNfcWaitingDialog(Context context, DialogInterface.OnClickListener cancel) {
        context.setTheme(R.style.AppTheme);  // テーマを変更する。
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancel occupies the positive slot, which is the button showNfcSuccess hides.
        builder.setPositiveButton(R.string.AleartDialogUtility_Cancel, cancel);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                context.setTheme(R.style.DefaultAppTheme); // テーマをデフォルトに戻す。
            }
        });
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_nfc_read_write, null);
        readyImage = view.findViewById(R.id.activity_nfc_read_write_ReadyImageView);

        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();

        // The flag and the 60 s timeout start only after show(), so the limit counts from display.
        nfcWaiting = true;

        startIdleTimer();
    }
}
