/*
 * Edits one projector's stored connection details, taken as a serialized ProjectorInfo from the
 * intent extra "ProjectorInfo". In demo mode only the model name can change: it is picked from a
 * list, saved through changeModelName, and that result goes straight to onStatusG. In product mode
 * the inputs are validated, a progress dialog is shown and editProjectorInfo is called; immediate
 * failures are reported on the spot. While resumed, the activity is registered with
 * ProjectorInfoManager as an edit listener, so onStatusG also receives reported outcomes.
 * onStatusG dismisses the progress dialog and, on the main thread, shows success (then closes the
 * screen) or an error. Touches outside the fields and Enter in the port field hide the keyboard
 * through hideKeyboardAndFocus.
 */
package com.zennolor.controlpj.gui.activity;

import android.content.DialogInterface;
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
import com.zennolor.controlpj.controller.events.InputVoltageListener;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.data.result.ProjectorInfoNotifyResult;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.ProgressDialogs;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;

/**
 * ProjectorInfoEditActivity.class (Activity.class for editing projector information)
 */
public class ProjectorInfoEditActivity extends ProjectorCheckActivity implements NavigationViewListener, InputVoltageListener {

    //Constants
    private final int delayMillis = 10; //10ms

    //GUI
    private NavigationView navigationView    = null;
    private TextView projectorTitleTextView  = null;
    private TextView ipAddressTextView  = null;
    private EditText ipAddressEditText  = null;

    private TextView userNameTextView   = null;
    private EditText userNameEditText   = null;
    private TextView passwordTextView   = null;
    private EditText passwordEditText   = null;
    private EditText pjLinkPasswordEditText   = null;
    private TextView ntControlTitleTextView   = null;
    private TextView portNumberTextView   = null;
    private EditText portNumberEditText   = null;
    private EditText modelNameEditText = null;

    /**
     * In demo mode this starts disabled and is enabled only after a model name is picked from the
     * list dialog.
     */
    private Button editButton           = null;
    private LinearLayout mainLayout     = null;
    private InputMethodManager inputMethodManager = null;

    //Member variable
    private Handler handler = null;
    /**
     * The 'what' value of the delayed hide message; it is cleared before each resend so at most
     * one is pending.
     */
    private final int messageKey = 1;
    /**
     * Set from the intent in loadProjectorInfo; its projector id names the target of both the demo
     * and product save paths.
     */
    private ProjectorInfo projectorInfo = null;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projector_info_edit);
        // When checkProjectorInfo returns false, initialize is skipped, leaving the views, handler
        // and projectorInfo null.
        if (!checkProjectorInfo()) {
            return;
        }

        //Initialize the screen.
        initialize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        // Registration runs from onResume to onPause, so results the manager reports while the
        // screen is paused are not passed to this activity.
        super.onPause();

        //Stop receiving the status change.
        ProjectorInfoManager.getInstance().removeEditListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();

        //Start receiving the status change.
        ProjectorInfoManager.getInstance().addEditListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Only touches not consumed by a child view reach here; they hide the keyboard and move
        // focus to the title.
        hideKeyboardAndFocus();
        //There is the outside of the focus_area. => This behavior is "blurring".
        return super.onTouchEvent(event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackRequested() {
        // Finish this activity
        finish();

        //Add Animation
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRightButtonClicked() {
        //Nothing...
    }

    /**
     * Find views
     */
    private void initViews() {
        //Find gui
        navigationView = (NavigationView)findViewById(R.id.NavigationView);
        // Despite its name, initViews only looks up views and the input method manager;
        // loadProjectorInfo fills them.
        projectorTitleTextView = (TextView)findViewById(R.id.ModelAndProjectorNameTextView);
        ipAddressTextView = (TextView)findViewById(R.id.IpAddressTextView);
        ipAddressEditText = (EditText)findViewById(R.id.IpAddressEditText);
        userNameTextView = (TextView)findViewById(R.id.UserNameTextView);
        userNameEditText = (EditText)findViewById(R.id.UserNameEditText);
        passwordTextView = (TextView)findViewById(R.id.PasswordTextView);
        passwordEditText = (EditText)findViewById(R.id.PasswordEditText);
        pjLinkPasswordEditText = (EditText)findViewById(R.id.PJLinkPasswordEditText);
        ntControlTitleTextView = (TextView)findViewById(R.id.NtControlTitleTextView);
        portNumberTextView = (TextView)findViewById(R.id.NtControlPortNumberTextView);
        portNumberEditText = (EditText)findViewById(R.id.NtControlPortNumberEditText);
        modelNameEditText = (EditText)findViewById(R.id.ModelnameEditText);
        editButton = (Button)findViewById(R.id.EditImageButton);
        mainLayout = (LinearLayout)findViewById(R.id.MainLayout);

        // Needed by hideKeyboardAndFocus to hide the soft keyboard with mainLayout's window token.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

    }

    /**
     * Runs last in initialize, after bindListeners. It reads projectorInfo, fills the fields,
     * creates the keyboard handler, and then configures the screen for demo or product mode.
     */
    private void loadProjectorInfo() {
        //Get projector Info from intent.
        projectorInfo = (ProjectorInfo) getIntent().getSerializableExtra("ProjectorInfo");
        // Fields start from the passed ProjectorInfo; the port is converted to text, e.g. 4352
        // becomes "4352", for validateInput to parse back.
        ipAddressEditText.setText(projectorInfo.getIpAddress());
        userNameEditText.setText(projectorInfo.getUserName());
        passwordEditText.setText(projectorInfo.getPassword());
        pjLinkPasswordEditText.setText(projectorInfo.getPJLinkPassword());
        portNumberEditText.setText(String.valueOf(projectorInfo.getNtControlPortNumber()));

        //Init handler to hide keyboard.
        handler = new Handler(Looper.getMainLooper()) {

            // Any message delivered on the main looper hides the keyboard; the message contents
            // are not read.
            @Override
            public void handleMessage(Message msg) {
                //To hide software keyboard
                hideKeyboardAndFocus();
            }
        };

        // Demo mode turns the model name field into a picker and disables every other input and
        // the save button.
        if (DemoMode.getInstance().isEnabled()) {
            //Demo mode
            modelNameEditText.setText(projectorInfo.getModelName());
            modelNameEditText.requestFocus();
            // A null key listener blocks typing, so the model name text changes only through the
            // list dialog's result.
            modelNameEditText.setKeyListener(null);
            modelNameEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offers ProjectorInfoManager's model names. Choosing one writes it into the
                    // field and enables the save button; cancelling leaves both unchanged.
                    ExportDialogs.showListDialog(ProjectorInfoEditActivity.this,
                            new ExportDialogs.ResultCallback() {
                                @Override
                                public void onResult(String result) {
                                    modelNameEditText.setText(result);
                                    editButton.setEnabled(true);
                                }

                                @Override
                                public void onCancel() {
                                }
                            }, R.string.activity_projector_register_modelNameLabel,
                            ProjectorInfoManager.getInstance().getModelNames());
                }
            });
            // Connection fields are only displayed in demo mode; they cannot be edited.
            ipAddressEditText.setEnabled(false);
            userNameEditText.setEnabled(false);
            passwordEditText.setEnabled(false);
            pjLinkPasswordEditText.setEnabled(false);
            portNumberEditText.setEnabled(false);
            editButton.setEnabled(false);
        } else {
            //Product mode
            projectorTitleTextView.setText(String.format("%s%s%s", projectorInfo.getModelName(),
                    getString(R.string.activity_projector_info_edit_slashLabel), projectorInfo.getProjectorName()));
            // In product mode the title shows model name, separator string and projector name, and
            // the demo model-name row is hidden. INVISIBLE keeps its space in the layout.
            findViewById(R.id.layout_modelname4demo).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Bind listeners
     */
    private void bindListeners() {
        //Binding navigation view listener
        navigationView.setNavigationViewListener(this);

        //Port Key event listener
        portNumberEditText.setOnKeyListener(portKeyListener);

        //Edit click listener
        editButton.setOnClickListener(editClickListener);
    }

    /**
     * Edit click listener
     */
    View.OnClickListener editClickListener = new View.OnClickListener() {
        // In demo mode the save skips validation and progress. In product mode it validates the
        // raw input, shows a progress dialog, normalizes the IP with
        // CommonUtils.normalizeIpAddress, and calls editProjectorInfo. A non-Success result
        // dismisses the progress dialog; AlreadyQueuingProjectorSameProcess and
        // AlreadyRunningProjectorSameProcess then stay silent, and other errors go to showErrorId.
        // On Success the progress dialog is left open for onStatusG to dismiss.
        @Override
        public void onClick(View v) {
            // changeModelName returns its ErrorId directly.
            if (DemoMode.getInstance().isEnabled()) {
                //Demo mode
                ErrorId errorId = ProjectorInfoManager.getInstance().changeModelName(
                        modelNameEditText.getText().toString(), projectorInfo.getProjectorId());
                // Wrapping the direct result in a ProjectorInfoNotifyResult routes demo saves
                // through the same reporting as onStatusG, including success closing the screen.
                onStatusG(new ProjectorInfoNotifyResult(errorId, projectorInfo));
            } else {
                //Product mode

                //Check valid of data
                if (!validateInput()) {
                    //The data is invalid.
                    return;
                }

                //Progress Dialog
                ProgressDialogs.getInstance().showProgress(ProjectorInfoEditActivity.this);

                //Get ip address
                String tmpIpAddress = CommonUtils.normalizeIpAddress(ipAddressEditText.getText().toString());

                //Get user name
                String tmpUserName = userNameEditText.getText().toString();

                //Get password
                String tmpPassword = passwordEditText.getText().toString();

                //Get PJLink password
                String tmpPJLinkPassword = pjLinkPasswordEditText.getText().toString();

                //Get port number
                int tmpPortNumber = Integer.parseInt(portNumberEditText.getText().toString());

                //Edit projector info
                ErrorId errorId = ProjectorInfoManager.getInstance().editProjectorInfo(
                        tmpIpAddress,
                        tmpUserName,
                        tmpPassword,
                        tmpPJLinkPassword,
                        tmpPortNumber,
                        projectorInfo.getProjectorId());

                //Check the 'ErrorId' is success. If not, remove the progress and show the error.
                if (ErrorId.Success != errorId) {
                    // Remove a ProgressUtil
                    ProgressDialogs.getInstance().dismissAll();

                    //Check 'AlreadyQueuingProjectorSameProcess' or 'AlreadyRunningProjectorSameProcess'?
                    if ((ErrorId.AlreadyQueuingProjectorSameProcess == errorId) ||
                            (ErrorId.AlreadyRunningProjectorSameProcess == errorId)) {
                        //Nothing
                    } else {
                        // ErrorId is failed
                        ExportDialogs.showErrorId(ProjectorInfoEditActivity.this, errorId);
                    }
                }
            }
        }
    };

    /**
     * Port keyEvent listener
     */
    View.OnKeyListener portKeyListener = new View.OnKeyListener() {
        // Only Enter key-down is handled; the keyboard is hidden by a message delivered 10 ms
        // later, not directly.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            //Enter key
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_ENTER == keyCode)) {
                //To hide software keyboard
                if (handler.hasMessages(messageKey)) {
                    // Dropping a pending message before resending leaves one hide queued even
                    // after repeated Enter presses.
                    handler.removeMessages(messageKey);
                }
                handler.sendEmptyMessageDelayed(messageKey, delayMillis);

                // true consumes Enter key-down; key-up and all other keys return false and reach
                // the field.
                return true;
            } else {
                //Other key
                return false;
            }
        }
    };

    /**
     * Validate input data
     */
    private boolean validateInput() {
        //Check ip address
        if (!CommonUtils.isValidIpAddress(ipAddressEditText.getText().toString())) {
            //MessageBox
            ExportDialogs.showError(ProjectorInfoEditActivity.this,
                    R.string.ProjectorInfoEditActivity_Message_InvalidIpAddress);
            // The raw text is checked with isValidIpAddress; normalization happens only later, in
            // the click handler.
            return false;
        }

        //Check user name
        if (userNameEditText.getText().toString().isEmpty()) {
            //MessageBox
            ExportDialogs.showError(ProjectorInfoEditActivity.this,
                    R.string.ProjectorInfoEditActivity_Message_InvalidUserName);
            // An empty user name is rejected; the password and PJLink password may be empty.
            return false;
        }

        //Get port number
        int portNumber;
        // Empty, non-numeric or out-of-int-range text makes Integer.parseInt throw and shows the
        // invalid-port error; "-1" parses and fails the range check below.
        try {
            portNumber = Integer.parseInt(portNumberEditText.getText().toString());
        } catch (Exception e) {
            //MessageBox
            ExportDialogs.showError(ProjectorInfoEditActivity.this,
                    R.string.ProjectorInfoEditActivity_Message_InvalidPortNumber);
            return false;
        }

        //Check port number
        final int MIN_NUMBER =  0;
        // Valid ports are 0 to 65535 inclusive, e.g. 65535 passes and 65536 fails.
        final int MAX_NUMBER = (1 << 16) - 1; //65535
        if ((portNumber < MIN_NUMBER) || (MAX_NUMBER < portNumber)) {
            //MessageBox
            ExportDialogs.showError(ProjectorInfoEditActivity.this,
                    R.string.ProjectorInfoEditActivity_Message_InvalidPortNumber);
            return false;
        }

        //Return true because of valid input
        return true;
    }

    /**
     * Hide Software Keyboard and Set focus on other view
     */
    private void hideKeyboardAndFocus() {
        //Hide software keyboard
        inputMethodManager.hideSoftInputFromWindow(mainLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        //Clear focus of the edit texts and set focus on projectorTitleTextView
        projectorTitleTextView.requestFocus();
    }

    /**
     * Initialize the screen.
     */
    private void initialize() {
        //Initialize views.
        initViews();

        //Bind all listeners.
        bindListeners();

        //Load projector info.
        loadProjectorInfo();
    }

    /**
     * Called from the demo save path and by the manager while registered. The progress dialog is
     * dismissed before posting, and the dialog choice runs on the main looper, whatever thread
     * calls this method.
     */
    @Override
    public void onStatusG(final ProjectorInfoNotifyResult result) {
        //Remove progress
        ProgressDialogs.getInstance().dismissAll();

        //Get the error id to use under from UI thread.
        ErrorId errorId = result.getErrorId();

        //Show error id value
        Handler handler = new Handler(this.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Success shows a message whose button closes the screen with the slide-out
                // animation.
                if (ErrorId.Success == errorId) {
                    //Success
                    ExportDialogs.showMessage(ProjectorInfoEditActivity.this,
                            R.string.ProjectorInfoEditActivity_Message_SuccessInfoEdit, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //Finish activity
                                    finish();
                                    //Add Animation
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                }
                            });
                } else if(ErrorId.NotCommunication == errorId || ErrorId.CommunicationError == errorId) {
                    // NotCommunication and CommunicationError share one fixed message; every other
                    // code is shown through showErrorId.
                    ExportDialogs.showError(ProjectorInfoEditActivity.this,
                            R.string.ProjectorInfoEditActivity_Message_NotCommunication);
                } else {
                    // ErrorId is failed
                    ExportDialogs.showErrorId(ProjectorInfoEditActivity.this, errorId);
                }
            }
        });
    }
}
