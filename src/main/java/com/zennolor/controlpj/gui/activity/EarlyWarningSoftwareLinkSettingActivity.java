/*
 * Shows and edits a stored link setting made of an enabled flag, an IP address, a user name and a
 * password, all read from and written to the EwsSettingManager singleton. onCreate checks
 * projector info, then initViews fills the views from the stored setting, attaches listeners and
 * builds a main-thread handler, in that order. Turning the switch animates the input block in or
 * out and saves only the enabled flag at once. The update button validates every field and saves
 * the whole setting. Pressing Enter in the password field, or touching an area no child view
 * handles, hides the keyboard and moves focus to the title.
 */
package com.zennolor.controlpj.gui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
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
import com.zennolor.controlpj.common.CommonUtils;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.EwsSettingManager;
import com.zennolor.controlpj.data.EarlyWarningSoftwareLinkSetting;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;

import java.util.regex.Pattern;

/**
 * Early Warning Software Link Setting screen.
 *
 */
public class EarlyWarningSoftwareLinkSettingActivity extends ProjectorCheckActivity implements NavigationViewListener {

	/**
	 * Delay in milliseconds before the handler hides the keyboard after Enter is pressed in the
	 * password field.
	 */
	private final int focusDelay;
	/**
	 * What code of that delayed message; the handler ignores the code and hides the keyboard for
	 * any message it gets.
	 */
	private final int focusMessage;

	/** View */
	private NavigationView navigationView;
	private TextView titleTextView;
	private Switch validSwitch;
	private Button transparentButton;
	private LinearLayout inputLayout;
	private TextView ipAddressTextView;
	private EditText ipAddressEditText;
	private TextView userNameTextView;
	private EditText userNameEditText;
	private TextView passwordTextView;
	private EditText passwordEditText;
	private Button updateButton;
	private LinearLayout mainLayout;

	private InputMethodManager inputMethodManager;
	private Handler handler;

	/**
	 * Views stay null until findViews runs from initViews, so nothing below may touch them before
	 * onCreate has passed the projector check.
	 */
	public EarlyWarningSoftwareLinkSettingActivity(){

		focusDelay = 10;
		focusMessage = 1;
		navigationView = null;
		titleTextView = null;
		validSwitch = null;
		transparentButton = null;
		inputLayout = null;
		ipAddressTextView = null;
		ipAddressEditText = null;
		userNameTextView = null;
		userNameEditText = null;
		passwordTextView = null;
		passwordEditText = null;
		updateButton = null;
		mainLayout = null;

		inputMethodManager = null;
		handler = null;
	}

	/**
	 * Functions for view
	 */

	private void initViews(){

		findViews();
		// Runs before setListeners so that setChecked on the switch does not yet fire
		// validCheckedChangeListener, which would animate the block and write the flag back to the
		// manager.
		showSetting();
		setListeners();
		// Created last; passwordKeyListener posts to this handler, which exists once initViews
		// returns.
		createHandler();
	}

	private void findViews(){

		navigationView = (NavigationView)findViewById(R.id.NavigationView);
		titleTextView = (TextView)findViewById(R.id.SettingTitleTextView);
		validSwitch = (Switch)findViewById(R.id.SettingValidSwitch);
		transparentButton = (Button)findViewById(R.id.TransparentButton);
		inputLayout = (LinearLayout)findViewById(R.id.InputLinearLayout);
		ipAddressTextView = (TextView)findViewById(R.id.IpAddressTextView);
		ipAddressEditText = (EditText)findViewById(R.id.IpAddressEditText);
		userNameTextView = (TextView)findViewById(R.id.UserNameTextView);
		userNameEditText = (EditText)findViewById(R.id.UserNameEditText);
		passwordTextView = (TextView)findViewById(R.id.PasswordTextView);
		passwordEditText = (EditText)findViewById(R.id.PasswordEditText);
		updateButton = (Button)findViewById(R.id.UpdateImageButton);
		mainLayout = (LinearLayout)findViewById(R.id.MainLayout);

		// Used only by hideKeyboard to close the soft keyboard.
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void createHandler(){

		// Bound to the main looper, so hideKeyboard touches views on the UI thread; every message
		// hides the keyboard whatever its code.
		handler = new Handler(Looper.getMainLooper()){

			@Override
			public void handleMessage(Message msg){

				// Hide keyboard and move focus to title.
				hideKeyboard();
			}
		};
	}

	private void setListeners(){

		// Set listener to view.
		navigationView.setNavigationViewListener(this);

		validSwitch.setOnCheckedChangeListener(validCheckedChangeListener);
		passwordEditText.setOnKeyListener(passwordKeyListener);
		updateButton.setOnClickListener(updateClickListener);
	}

	/**
	 * Animates the input block over 300 ms: on, it is made visible and slides up 80 px while
	 * fading from 0 to 1 alpha; off, it slides down 80 px while fading to 0 and becomes invisible
	 * only when the animation ends. The transparent button is shown for the whole animation and
	 * hidden again in both end callbacks.
	 */
	CompoundButton.OnCheckedChangeListener validCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			ObjectAnimator animator = null;
			AnimatorListenerAdapter adapter = null;

			// Show transparent button during animation.
			transparentButton.setVisibility(View.VISIBLE);

			if(true == isChecked) {

				inputLayout.setVisibility(View.VISIBLE);

				PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 80.0f, 0.0f);
				PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f );

				animator = ObjectAnimator.ofPropertyValuesHolder(inputLayout, pvhY, pvhA);
				animator.setDuration(300);
				adapter = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animator) {
						transparentButton.setVisibility(View.INVISIBLE);
					}
				};
			}
			else{

				PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0.0f, 80.0f);
				PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);

				animator = ObjectAnimator.ofPropertyValuesHolder(inputLayout, pvhY, pvhA);
				animator.setDuration(300);
				adapter = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animator) {
						// Set invisible only after the fade, so the block stays drawn while it
						// moves out.
						inputLayout.setVisibility(View.INVISIBLE);
						transparentButton.setVisibility(View.INVISIBLE);
					}
				};
			}

			animator.addListener(adapter);
			animator.start();

			// Hide keyboard and move focus to title.
			hideKeyboard();

			// Only the enabled flag is saved here; address, user name and password are saved only
			// by the update button.
			EwsSettingManager.getInstance().updateEnabled(isChecked);
		}
	};

	/**
	 * Reads the fields only after validateInput passes; the IP text goes through
	 * CommonUtils.normalizeIpAddress before saving, while user name and password are saved as
	 * typed.
	 */
	View.OnClickListener updateClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {

			if( !validateInput() ){
				return;
			}

			boolean valid = validSwitch.isChecked();
			String ip = CommonUtils.normalizeIpAddress( ipAddressEditText.getText().toString() );
			String userName = userNameEditText.getText().toString();
			String password = passwordEditText.getText().toString();

			// On Success a message dialog closes the screen when its button is pressed; any other
			// ErrorId is shown in an error dialog and the screen stays open.
			ErrorId result = EwsSettingManager.getInstance().updateSetting(valid, ip, userName, password);

			if(ErrorId.Success == result){

				// Success.
				ExportDialogs.showMessage(EarlyWarningSoftwareLinkSettingActivity.this,
						R.string.EarlyWarningSoftwareLinkSettingActivity_Message_SuccessUpdate,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Finish activity.
								EarlyWarningSoftwareLinkSettingActivity.this.finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							}
						}
				);
			}
			else{

				// Failed to save.
				ExportDialogs.showErrorId(EarlyWarningSoftwareLinkSettingActivity.this, result);
			}
		}
	};

	private void showSetting(){

		// Loads the stored setting and copies each value into its view; the switch state and the
		// input block always start in step with the stored flag.
		EarlyWarningSoftwareLinkSetting setting = EwsSettingManager.getInstance().getSetting();

		// Show current settings.
		validSwitch.setChecked(setting.getValid());
		ipAddressEditText.setText(setting.getIpAddress());
		userNameEditText.setText(setting.getUserName());
		passwordEditText.setText(setting.getPassword());

		// Show input views.
		float alpha = setting.getValid() ? 1.0f : 0.0f;
		// Alpha and visibility are set directly, without animation, so a disabled link opens with
		// the block already hidden and fully transparent.
		inputLayout.setAlpha(alpha);
		int visibility = setting.getValid() ? View.VISIBLE : View.INVISIBLE;
		inputLayout.setVisibility(visibility);
	}

	/**
	 * Checks IP, then user name, then password, and stops at the first failure with one error
	 * dialog and false. The user name must be one or more ASCII letters or digits, so "admin01"
	 * passes while "admin 01" or "user_1" fails; the password only has to be non-empty.
	 */
	private boolean validateInput(){

		int resId = -1;

		// IP address.
		String ip = ipAddressEditText.getText().toString();
		if(false == CommonUtils.isValidIpAddress(ip)){

			resId = R.string.EarlyWarningSoftwareLinkSettingActivity_Message_InvalidIpAddress;
			ExportDialogs.showError(this, resId);
			return false;
		}

		// User name.
		String userName = userNameEditText.getText().toString();
		if(userName.isEmpty()){

			resId = R.string.EarlyWarningSoftwareLinkSettingActivity_Message_InvalidUserName;
			ExportDialogs.showError(this, resId);
			return false;
		}
		if( false == Pattern.matches("^[a-zA-Z0-9]+$", userName) ) {
			resId = R.string.EarlyWarningSoftwareLinkSettingActivity_Message_InvalidUserName;
			ExportDialogs.showError(this, resId);
			return false;
		}

		// Password.
		String password = passwordEditText.getText().toString();
		if(password.isEmpty()){

			resId = R.string.EarlyWarningSoftwareLinkSettingActivity_Message_InvalidPassword;
			ExportDialogs.showError(this, resId);
			return false;
		}

		return true;
	}

	/**
	 * Consumes only Enter key-down; every other key, and Enter key-up, returns false so the field
	 * handles it. A pending hide message is removed before a new one is queued, so several Enter
	 * presses within 10 ms lead to a single hide.
	 */
	View.OnKeyListener passwordKeyListener = new View.OnKeyListener(){

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			// Accept Enter key only.
			if( (KeyEvent.ACTION_DOWN != event.getAction()) || ( KeyEvent.KEYCODE_ENTER != keyCode ) ){
				return false;
			}

			if( handler.hasMessages(focusMessage) ){
				handler.removeMessages(focusMessage);
			}

			handler.sendEmptyMessageDelayed(focusMessage, focusDelay);
			return true;
		}
	};

	/**
	 * Uses the main layout's window token to close the soft keyboard, then gives focus to the
	 * title so no edit field keeps it.
	 */
	private void hideKeyboard(){

		// Close soft keyboard.
		inputMethodManager.hideSoftInputFromWindow( mainLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );

		// Move focus to title.
		titleTextView.requestFocus();
	}

	/**
	 * Touches that no child view consumes reach the activity here; each such touch hides the
	 * keyboard before the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		hideKeyboard();

		return super.onTouchEvent(event);
	}

	/**
	 * Functions for Activity.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_early_warning_software_link_setting);

		// On a failed check onCreate returns without initViews, so no view is bound and no
		// listener is set.
		if(false == checkProjectorInfo()){
			return;
		}

		// Initialize screen.
		initViews();
	}

	@Override
	protected void onResume(){

		super.onResume();
	}

	@Override
	protected void onPause(){

		super.onPause();
	}

	/**
	 * Implementation of method in NavigationViewListener.
	 */

	@Override
	public void onBackRequested() {

		// Closes with the same left-slide transition used after a successful update.
		this.finish();
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * The right navigation button does nothing on this screen.
	 */
	@Override
	public void onRightButtonClicked() {

	}
}
