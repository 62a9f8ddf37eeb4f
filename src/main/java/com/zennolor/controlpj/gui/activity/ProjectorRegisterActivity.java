/*
 * Shows a form for registering one projector. Normally the fields are prefilled from the intent
 * extras sent by ProjectorManagerActivity. In demo mode the model is instead picked from a list,
 * the IP address comes from ProjectorInfoManager, and the other inputs are disabled. The confirm
 * button validates the input outside demo mode, shows progress and asks ProjectorInfoManager to
 * register. An immediate failure is reported at once; otherwise onStatusI later receives the
 * result and shows success or an error on the UI thread. It is registered for that callback only
 * while resumed. The keyboard is hidden on touches outside inputs and shortly after Enter in the
 * port field.
 */
package com.zennolor.controlpj.gui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.CommonUtils;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.DemoMode;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.events.LensPartListener;
import com.zennolor.controlpj.data.result.ProjectorInfoSaveResult;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.ProgressDialogs;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;

/**
 * Receives the final save result through LensPartListener.onStatusI after a registration request
 * has been accepted.
 */
public class ProjectorRegisterActivity extends ProjectorCheckActivity
        implements NavigationViewListener, LensPartListener {

    // ---------- Private field declarations ---------- //

    /* Layout */
    private NavigationView navigationView;
    private TextView modelAndProjectorNameLabel;
    private TextView ipAddressLabel;
    private EditText ipAddressInput;
    private TextView userNameLabel;
    private EditText userNameInput;
    private TextView passwordLabel;
    private EditText passwordInput;
    private TextView pjLinkPasswordLabel;
    private EditText pjLinkPasswordInput;
    private TextView ntControlTitleLabel;
    private TextView ntControlPortLabel;
    private EditText ntControlPortInput;
    private Button editImageButton;
    private EditText modelNameInput;

    /* Data */
    private boolean isVersion2019;
    /**
     * Only its window token is used, to hide the soft keyboard.
     */
    private LinearLayout mainLayout;
    private InputMethodManager inputMethodManager;
    /**
     * Created only in the non-demo branch of populateFields; enterKeyListener sends its delayed
     * hide messages.
     */
    private Handler handler;

    // ---------- Private constant declarations ---------- //

    /* Data */
    private final int retryCount = 10;
    private final int defaultPortIndex = 1;

    // ---------- Public method declarations: Override (protected) ---------- //

    @Override // Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projector_register);
        if (!checkProjectorInfo()) {
            return;
        }
        initialize();
    }

    @Override // Activity
    protected void onPause() {
        super.onPause();
        // Paired with the add in onResume, so save results reach this activity only while it is in
        // the foreground.
        ProjectorInfoManager.getInstance().removeRegisterListener(this);
    }

    @Override // Activity
    protected void onResume() {
        super.onResume();
        ProjectorInfoManager.getInstance().addRegisterListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes dismiss the keyboard before normal handling
        // continues.
        hideKeyboard();

        return super.onTouchEvent(event);
    }

    // ---------- Public method declarations: Define LensPartListener ---------- //

    @Override // LensPartListener
    public void onStatusI(ProjectorInfoSaveResult projectorInfoSaveResult) {
        // Progress is dismissed at once; the dialogs are posted to the main looper, so they are
        // shown on the UI thread whatever thread delivers the result.
        ProgressDialogs.getInstance().dismissAll();

        final ErrorId errorId = projectorInfoSaveResult.getErrorId();

        Handler myHandler = new Handler(getMainLooper());
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only success closes the form, after the user acknowledges the message; errors
                // leave it open so the values can be corrected.
                if (ErrorId.Success == errorId) {
                    ExportDialogs.showMessage(ProjectorRegisterActivity.this,
                            R.string.ProjectorRegisterActivity_Message_SuccessRegister,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                }
                            }
                    );
                }
                else if (ErrorId.NotCommunication == errorId || ErrorId.CommunicationError == errorId)
                {
                    // Both communication failures share one message, reused from
                    // ProjectorInfoEditActivity's strings; other errors are shown by their id.
                    ExportDialogs.showError(
                            ProjectorRegisterActivity.this,
                            R.string.ProjectorInfoEditActivity_Message_NotCommunication
                    );
                }
                else {
                    ExportDialogs.showErrorId(ProjectorRegisterActivity.this, errorId);
                }
            }
        });
    }

    // ---------- Public method declarations: Define NavigationViewListener ---------- //

    @Override // NavigationViewListener
    public void onBackRequested() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override // NavigationViewListener
    public void onRightButtonClicked() {
    }

    // ---------- Private method declarations ---------- //

    private void initialize() {
        // Views are found first because bindListeners and populateFields both use them.
        findViews();
        bindListeners();
        populateFields();
    }

    private void findViews() {
        navigationView = findViewById(R.id.NavigationView);
        modelAndProjectorNameLabel = findViewById(R.id.ModelAndProjectorNameTextView);
        ipAddressLabel = findViewById(R.id.IpAddressTextView);
        ipAddressInput = findViewById(R.id.IpAddressEditText);
        userNameLabel = findViewById(R.id.UserNameTextView);
        userNameInput = findViewById(R.id.UserNameEditText);
        passwordLabel = findViewById(R.id.PasswordTextView);
        passwordInput = findViewById(R.id.PasswordEditText);
        pjLinkPasswordLabel = findViewById(R.id.PJLinkPasswordTextView);
        pjLinkPasswordInput = findViewById(R.id.PJLinkPasswordEditText);
        ntControlTitleLabel = findViewById(R.id.NtControlTitleTextView);
        ntControlPortLabel = findViewById(R.id.NtControlPortNumberTextView);
        ntControlPortInput = findViewById(R.id.NtControlPortNumberEditText);
        editImageButton = findViewById(R.id.EditImageButton);
        modelNameInput = findViewById(R.id.ModelNameEditText);

        mainLayout = findViewById(R.id.MainLayout);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void populateFields() {
        // Demo mode shows the model-name row instead of the model/projector-name header and
        // disables every real connection field.
        if (DemoMode.getInstance().isEnabled()) {
            /* Display Model Name Layout */
            findViewById(R.id.layout_modelname).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_modelname_pjname).setVisibility(View.GONE);

            /* Focus to Model Name Input */
            modelNameInput.requestFocus();

            /* Set up Edit Image Button */
            editImageButton.setEnabled(false);

            /* These are disabled in demo mode */
            ipAddressLabel.setEnabled(false);
            ipAddressInput.setEnabled(false);
            // The IP address is supplied by ProjectorInfoManager.findUnusedIpAddress instead of
            // being typed.
            ipAddressInput.setText(ProjectorInfoManager.getInstance().findUnusedIpAddress());
            userNameLabel.setEnabled(false);
            userNameInput.setEnabled(false);
            passwordLabel.setEnabled(false);
            passwordInput.setEnabled(false);
            pjLinkPasswordLabel.setEnabled(false);
            pjLinkPasswordInput.setEnabled(false);
            ntControlTitleLabel.setEnabled(false);
            ntControlPortLabel.setEnabled(false);
            ntControlPortInput.setEnabled(false);
        }
        else {
            Intent intent = getIntent();

            // The header stays empty unless DisplaySlash is true. Example: model "A" and name "B"
            // give "A", then the slash label string, then "B".
            boolean displaySlash = intent.getBooleanExtra("DisplaySlash", false);

            String modelName = intent.getStringExtra("ModelName");
            String projectorName = intent.getStringExtra("ProjectorName");
            String modelAndProjectorName = "";
            if (displaySlash) {
                modelAndProjectorName =
                        String.format("%s%s%s",
                                modelName,
                                getString(R.string.activity_projector_register_slashLabel),
                                projectorName);
            }

            boolean readOnly = intent.getBooleanExtra("ReadOnlyIpAddress", false);

            modelAndProjectorNameLabel.setText(modelAndProjectorName);
            ipAddressInput.setText(intent.getStringExtra("IpAddress"));
            ipAddressInput.setEnabled(!readOnly);
            userNameInput.setText(intent.getStringExtra("UserName"));
            passwordInput.setText(intent.getStringExtra("Password"));
            final String version = intent.getStringExtra("Version");
            // For version "2019" the PJLink input is disabled and left unfilled;
            // confirmClickListener copies the main password into it.
            if (version.equals("2019")) {
                isVersion2019 = true;
                pjLinkPasswordInput.setEnabled(false);
            }
            else {
                pjLinkPasswordInput.setEnabled(true);
                pjLinkPasswordInput.setText(intent.getStringExtra("PJLinkPassword"));
            }
            // Defaults to 1024 when the extra is absent, the same default ProjectorManagerActivity
            // sends.
            ntControlPortInput.setText(
                    String.valueOf(
                            intent.getIntExtra("NtControlPortNumber", 1024)));

            /* Hides the keyboard when a delayed message arrives */
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    hideKeyboard();
                }
            };
        }
    }

    private void bindListeners() {
        navigationView.setNavigationViewListener(this);
        ntControlPortInput.setOnKeyListener(enterKeyListener);
        editImageButton.setOnClickListener(confirmClickListener);

        if (DemoMode.getInstance().isEnabled()) {
            // With no key listener the field cannot be typed into; the model name is set only
            // through the list dialog below.
            modelNameInput.setKeyListener(null);
            modelNameInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model picker opens only while fewer than 64 projectors are registered.
                    if (ProjectorInfoManager.getInstance().getProjectorCount() >= 64) {
                        ExportDialogs.showError(
                                ProjectorRegisterActivity.this,
                                R.string.activity_projector_register_over_max
                        );
                        return;
                    }

                    ExportDialogs.showListDialog(
                            ProjectorRegisterActivity.this,
                            new ExportDialogs.ResultCallback() {
                                @Override
                                public void onResult(String modelName) {
                                    modelNameInput.setText(modelName);
                                    // The confirm button, disabled in populateFields, becomes
                                    // usable only once a model has been chosen.
                                    editImageButton.setEnabled(true);
                                }
                                @Override
                                public void onCancel() {
                                    // Do nothing
                                }
                            },
                            R.string.activity_projector_register_modelNameLabel,
                            ProjectorInfoManager.getInstance().getModelNames());
                }
            });
        }
    }

    /* Registers the projector with the entered settings */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Demo mode skips validation, since the IP address is generated and the other fields
            // are disabled.
            if (!DemoMode.getInstance().isEnabled()) {
                // Validate
                if (!validateInput()) {
                    return;
                }
            }

            // Show progress
            ProgressDialogs.getInstance().showProgress(ProjectorRegisterActivity.this);

            // Validation runs on the raw text; only the value sent for registration is normalized.
            String ipAddress = CommonUtils.normalizeIpAddress(ipAddressInput.getText().toString());
            String userName = userNameInput.getText().toString();
            String password = passwordInput.getText().toString();
            String pjLinkPassword = pjLinkPasswordInput.getText().toString();
            // Matches the 2019 rule in ProjectorManagerActivity: the PJLink password sent is the
            // main password.
            if (isVersion2019) {
                pjLinkPassword = password;
            }

            ErrorId result;
            if (DemoMode.getInstance().isEnabled()) {
                // Demo registration passes 0 as the port and the picked model name instead of
                // reading the port field.
                result = ProjectorInfoManager.getInstance().registerDemoProjector(
                        ipAddress,
                        userName,
                        password,
                        pjLinkPassword,
                        0,
                        modelNameInput.getText().toString()
                );
            }
            else {
                // Cannot throw here, because validateInput already parsed this same text
                // successfully.
                int portNumber = Integer.parseInt(ntControlPortInput.getText().toString());
                result = ProjectorInfoManager.getInstance().registerProjector(
                        ipAddress,
                        userName,
                        password,
                        pjLinkPassword,
                        portNumber
                );
            }

            // On success the progress dialog stays up until onStatusI delivers the final result
            // and dismisses it.
            if (ErrorId.Success != result) {
                ProgressDialogs.getInstance().dismissAll();

                // If the same projector is already queued or being processed, only the progress
                // dialog is closed and no error is shown.
                if (ErrorId.AlreadyQueuingProjectorSameProcess == result
                        || ErrorId.AlreadyRunningProjectorSameProcess == result) {
                    return;
                }

                ExportDialogs.showErrorId(ProjectorRegisterActivity.this, result);
            }
        }
    };

    private boolean validateInput() {
        // Zero means no error; the checks run in order (IP address, user name, port) and the first
        // failure decides the message.
        int errorStringId = 0;

        if (!CommonUtils.isValidIpAddress(ipAddressInput.getText().toString())) {
            errorStringId = R.string.ProjectorRegisterActivity_Message_InvalidIpAddress;
        }
        else if (userNameInput.getText().toString().isEmpty()) {
            errorStringId = R.string.ProjectorRegisterActivity_Message_InvalidUserName;
        }
        else {
            try {
                int portNumber = Integer.parseInt(ntControlPortInput.getText().toString());
                // Example: "70000" is out of range and "abc" throws NumberFormatException; both
                // give the invalid-port message.
                if (portNumber < 0 || 65535 < portNumber) {
                    errorStringId = R.string.ProjectorRegisterActivity_Message_InvalidPortNumber;
                }
            } catch (Exception e) {
                errorStringId = R.string.ProjectorRegisterActivity_Message_InvalidPortNumber;
            }
        }

        if (0 != errorStringId) {
            ExportDialogs.showError(this, errorStringId);
            return false;
        }
        else {
            return true;
        }
    }

    View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Hide the keyboard shortly after the enter key is pressed
            if (KeyEvent.ACTION_DOWN == event.getAction()
                    && KeyEvent.KEYCODE_ENTER == keyCode) {
                // Dropping any pending message means repeated Enter presses result in a single
                // hide, 10 ms after the last one.
                if (handler.hasMessages(1)) {
                    handler.removeMessages(1);
                }
                handler.sendEmptyMessageDelayed(1, 10);
                // Returning true consumes Enter, so the port field does not also handle it.
                return true;
            }

            return false;
        }
    };

    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(
                mainLayout.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        // Moves focus off the input fields to the header label after the keyboard is hidden.
        modelAndProjectorNameLabel.requestFocus();
    }
}
