/*
 * Shows the password bank settings held by PasswordBankManager and lets the user switch them on or
 * off, edit the user name, passwords and port, and save them. onCreate sets the layout and, only
 * when checkProjectorInfo passes, runs initViews, which finds the views, fills them from the
 * manager's current setting, binds the listeners and creates the keyboard-hiding handler. The
 * switch animates the input block in or out and writes the valid flag to the manager at once. The
 * update button validates the input, passes all five values to updateSettings, and then shows a
 * success dialog that closes the screen or an error dialog. A touch outside the fields, a switch
 * toggle or Enter in the port field all end in hideKeyboardAndFocus.
 */
package com.zennolor.controlpj.gui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.passwordbank.PasswordBankManager;
import com.zennolor.controlpj.data.PasswordBankSetting;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;

/**
 * PasswordBankSettingActivity.class (Activity.class for editing the password bank settings)
 */
public class PasswordBankSettingActivity extends ProjectorCheckActivity implements NavigationViewListener {

    //Constants
    private final int delayMillis = 10; //10ms

    //GUI
    private NavigationView navigationView = null;
    private TextView titleTextView = null;
    private Switch validSwitch = null;
    /**
     * Made visible when a switch animation starts and set back to INVISIBLE in both animation end
     * callbacks, so it is shown for the 300 ms run.
     */
    private Button transparentButton = null;
    /**
     * Block holding the credential and port inputs; its alpha and visibility follow the valid
     * flag, 1.0/VISIBLE when on and 0.0/INVISIBLE when off.
     */
    private LinearLayout inputLayout = null;

    private TextView userNameTextView = null;
    private EditText userNameEditText = null;
    private TextView passwordTextView = null;
    private EditText passwordEditText = null;
    private EditText pjLinkPasswordEditText = null;
    private TextView ntControlTitleTextView = null;
    private TextView portNumberTextView = null;
    private EditText portNumberEditText = null;

    private Button updateButton = null;
    private LinearLayout mainLayout = null;
    /**
     * Obtained in findViews and used only by hideKeyboardAndFocus; it needs mainLayout's window
     * token.
     */
    private InputMethodManager inputMethodManager = null;

    //Member variable
    private Handler handler = null;
    /**
     * The 'what' value of the delayed hide message; portKeyListener removes any pending message
     * with this key before sending a new one.
     */
    private final int messageKey = 1;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_bank_setting);

        // When checkProjectorInfo returns false, initViews is skipped and every view field and the
        // handler stay null.
        if (!checkProjectorInfo()) {
            return;
        }

        // The order matters: findViews sets the fields that the other steps use. loadSettings
        // calls setChecked before bindListeners attaches validCheckedListener, so loading runs no
        // animation and does not call setValid.
        initViews();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Activity.onTouchEvent only receives touches that no child view consumed, so tapping
        // empty space hides the keyboard and pulls focus off the fields.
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
        //Nothing
    }

    /**
     * Init handler to hide software keyboard
     */
    private void initHandler() {
        // Bound to the main looper so hideKeyboardAndFocus runs on the UI thread; handleMessage
        // ignores the message contents, so any message hides the keyboard.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                //To hide software keyboard
                hideKeyboardAndFocus();
            }
        };
    }

    /**
     * Initialize screen
     */
    private void initViews() {
        //Find views
        findViews();

        //Load settings
        loadSettings();

        //Bind listeners
        bindListeners();

        //Init Handler for hide software keyboard
        initHandler();
    }

    /**
     * Bind listeners
     */
    private void bindListeners() {
        //Binding navigation view listener
        navigationView.setNavigationViewListener(this);

        //Valid checked listener
        validSwitch.setOnCheckedChangeListener(validCheckedListener);

        //Port number keyEvent listener
        portNumberEditText.setOnKeyListener(portKeyListener);

        //Update click listener
        updateButton.setOnClickListener(updateClickListener);
    }

    /**
     * Load settings
     */
    private void loadSettings() {
        //Get instance
        PasswordBankSetting setting = PasswordBankManager.getInstance().getSetting();

        //Set gui settings
        validSwitch.setChecked(setting.getValid());
        // Fields start from the stored setting; the port is turned into text, e.g. 1024 becomes
        // "1024", which validateInput later parses back.
        userNameEditText.setText(setting.getUserName());
        passwordEditText.setText(setting.getPassword());
        pjLinkPasswordEditText.setText(setting.getPJLinkPassword());
        portNumberEditText.setText(String.valueOf(setting.getNtControlPortNumber()));

        //Check the valid
        float alphaValue = (setting.getValid()) ? 1.0f : 0.0f;
        // Sets the starting state without animation to match where each animation ends: alpha 1
        // and VISIBLE when valid, alpha 0 and INVISIBLE otherwise.
        inputLayout.setAlpha(alphaValue);

        //Check the valid
        int visibilityValue = (setting.getValid()) ? View.VISIBLE : View.INVISIBLE;
        inputLayout.setVisibility(visibilityValue);
    }

    /**
     * Valid checked listener
     */
    CompoundButton.OnCheckedChangeListener validCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        // Runs on every user toggle. It animates inputLayout over 300 ms, moving translationY
        // between 0 and 80 pixels and fading alpha, then hides the keyboard and stores the new
        // flag.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
            // Shown before either branch starts and hidden only when the animation ends.
            transparentButton.setVisibility(View.VISIBLE);

            //Set a animation
            ObjectAnimator animator;

            // VISIBLE is set before the fade-in starts; otherwise the layout would stay invisible
            // while its alpha rises from 0 to 1.
            if (checked) {
                //Show
                inputLayout.setVisibility(View.VISIBLE);

                //Set property
                PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("translationY", 80.0f, 0.0f);
                PropertyValuesHolder holderAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
                animator = ObjectAnimator.ofPropertyValuesHolder(inputLayout, holderY, holderAlpha);
                animator.setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        transparentButton.setVisibility(View.INVISIBLE);
                    }
                });
            } else {
                //Hide
                PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("translationY", 0.0f, 80.0f);
                // The hide path keeps the layout VISIBLE while it fades. INVISIBLE is applied only
                // in onAnimationEnd, and it keeps the layout's space, unlike GONE.
                PropertyValuesHolder holderAlpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                animator = ObjectAnimator.ofPropertyValuesHolder(inputLayout, holderY, holderAlpha);
                animator.setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        inputLayout.setVisibility(View.INVISIBLE);
                        transparentButton.setVisibility(View.INVISIBLE);
                    }
                });
            }
            // start() returns at once, so the keyboard hide and setValid below run without waiting
            // for the animation. The valid flag is saved here even if Update is never pressed.
            animator.start();

            //Hide keyboard and clear focus
            hideKeyboardAndFocus();

            //Set valid
            PasswordBankManager.getInstance().setValid(checked);
        }
    };

    /**
     * Update click listener
     */
    View.OnClickListener updateClickListener = new View.OnClickListener() {

        // Nothing is saved unless validateInput passes; the switch state and the text of all four
        // fields are then sent together to updateSettings.
        @Override
        public void onClick(View v) {
            //Check valid of data
            if (!validateInput()) {
                // validateInput has already shown its own error dialog. Past this return, the port
                // text has parsed and is in range, so the later Integer.parseInt of the same text
                // cannot throw.
                return;
            }

            //Get valid
            boolean tmpValid = validSwitch.isChecked();

            //Get user name
            String tmpUserName = userNameEditText.getText().toString();

            //Get password
            String tmpPassword = passwordEditText.getText().toString();

            //Get pjLink password
            String tmpPJLinkPassword = pjLinkPasswordEditText.getText().toString();

            //Get port number
            int tmpPortNumber = Integer.parseInt(portNumberEditText.getText().toString());

            //Update settings
            ErrorId errorId = PasswordBankManager.getInstance().updateSettings(tmpValid, tmpUserName, tmpPassword, tmpPJLinkPassword, tmpPortNumber);

            //Check ErrorId
            if (ErrorId.Success == errorId) {
                // On success the dialog's button closes the screen with the same slide-out as back
                // navigation; any other ErrorId goes to showErrorId and the screen stays open.
                ExportDialogs.showMessage(PasswordBankSettingActivity.this,
                        R.string.PasswordBankSettingActivity_Message_SuccessUpdate, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Finish activity
                                finish();
                                //Add Animation
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            }
                        });
            } else {
                // ErrorId is failed
                ExportDialogs.showErrorId(PasswordBankSettingActivity.this, errorId);
            }
        }
    };

    /**
     * Update port keyEvent listener
     */
    View.OnKeyListener portKeyListener = new View.OnKeyListener() {
        // Only Enter key-down is handled. Instead of hiding the keyboard directly, it posts a
        // message that runs hideKeyboardAndFocus 10 ms later.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            //Enter key
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_ENTER == keyCode)) {
                //To hide software keyboard
                if (handler.hasMessages(messageKey)) {
                    // Clearing any pending message first keeps at most one hide queued, so several
                    // Enter presses within 10 ms hide the keyboard once.
                    handler.removeMessages(messageKey);
                }
                handler.sendEmptyMessageDelayed(messageKey, delayMillis);

                // Returning true consumes Enter key-down so the field does not handle it; key-up
                // and all other keys return false and pass through.
                return true;
            } else {
                //Other key
                return false;
            }
        }
    };

    /**
     * Validate input user name and port number
     */
    private boolean validateInput() {
        //Check user name EditText
        String inputValue = userNameEditText.getText().toString();
        // The user name must be non-empty; the password and PJLink password are not checked and
        // may be empty.
        if (inputValue.isEmpty()) {
            ExportDialogs.showError(PasswordBankSettingActivity.this,
                    R.string.PasswordBankSettingActivity_Message_InvalidUserName);
            return false;
        }

        //Get port number
        int portNumber;
        // Integer.parseInt throws on "", on non-digit text such as "80a", and on values beyond int
        // range such as "99999999999". Each case shows the invalid-port error. Text like "-5"
        // parses and is caught by the range check.
        try {
            portNumber = Integer.parseInt(portNumberEditText.getText().toString());
        } catch (Exception e) {
            //MessageBox
            ExportDialogs.showError(PasswordBankSettingActivity.this,
                    R.string.PasswordBankSettingActivity_Message_InvalidPortNumber);
            return false;
        }

        //Check port number
        final int MIN_NUMBER =  0;
        // (1 << 16) - 1 = 65535, so the accepted range is 0 to 65535 inclusive: 0 and 65535 pass,
        // 65536 and -1 fail.
        final int MAX_NUMBER = (1 << 16) - 1;
        if ((portNumber < MIN_NUMBER) || (MAX_NUMBER < portNumber)) {
            //MessageBox
            ExportDialogs.showError(PasswordBankSettingActivity.this,
                    R.string.PasswordBankSettingActivity_Message_InvalidPortNumber);

            return false;
        }

        // Reached only when both the user name and the port checks passed.
        return true;
    }

    /**
     * Hide Software Keyboard and Set focus on other view
     */
    private void hideKeyboardAndFocus() {
        //Hide software keyboard
        inputMethodManager.hideSoftInputFromWindow(mainLayout.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        //Clear focus of the edit texts and set focus on titleTextView
        titleTextView.requestFocus();
    }

    /**
     * Find views
     */
    private void findViews() {
        // Casts assume these IDs in activity_password_bank_setting have these view types; a
        // mismatch throws ClassCastException here.
        navigationView = (NavigationView)findViewById(R.id.NavigationView);
        titleTextView = (TextView)findViewById(R.id.SettingTitleTextView);
        validSwitch = (Switch)findViewById(R.id.SettingValidSwitch);
        transparentButton = (Button)findViewById(R.id.TransparentButton);
        inputLayout = (LinearLayout)findViewById(R.id.InputLinearLayout);
        userNameTextView = (TextView)findViewById(R.id.UserNameTextView);
        userNameEditText = (EditText)findViewById(R.id.UserNameEditText);
        passwordTextView = (TextView)findViewById(R.id.PasswordTextView);
        passwordEditText = (EditText)findViewById(R.id.PasswordEditText);
        pjLinkPasswordEditText = (EditText)findViewById(R.id.PJLinkPasswordEditText);
        ntControlTitleTextView = (TextView)findViewById(R.id.NtControlTitleTextView);
        portNumberTextView = (TextView)findViewById(R.id.NtControlPortNumberTextView);
        portNumberEditText = (EditText)findViewById(R.id.NtControlPortNumberEditText);
        updateButton = (Button)findViewById(R.id.UpdateImageButton);
        mainLayout = (LinearLayout)findViewById(R.id.MainLayout);
        // INPUT_METHOD_SERVICE returns the InputMethodManager used to hide the soft keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }
}
