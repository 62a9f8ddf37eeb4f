/*
 * Settings screen for continuous NFC writing: it fills six input views from the caller's Type,
 * IpAddress, ProjectorId and ChangeMode extras and prefills user name and password from a
 * remembered setting kept in a serialized file. Only the IP address view or the projector ID view
 * is visible, chosen by the type value. The write button validates the inputs, updates and saves
 * the remembered setting, and returns every value with RESULT_OK plus FromWriteButton=true. The
 * navigation back button and the hardware back key also return the current values with RESULT_OK,
 * but they do not save the setting or add the flag.
 */
package com.zennolor.controlpj.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.FileStorage;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.data.nfc.NfcPassLastMemorySetting;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;
import com.zennolor.controlpj.gui.customview.nfc.ContinuityWriteSettingChangeModeView;
import com.zennolor.controlpj.gui.customview.nfc.ContinuityWriteSettingInitialValueIpAddressView;
import com.zennolor.controlpj.gui.customview.nfc.ContinuityWriteSettingInitialValueProjectorIdView;
import com.zennolor.controlpj.gui.customview.nfc.ContinuityWriteSettingPasswordView;
import com.zennolor.controlpj.gui.customview.nfc.ContinuityWriteSettingSelectTypeView;
import com.zennolor.controlpj.gui.customview.nfc.ContinuityWriteSettingUserNameView;
import com.zennolor.controlpj.gui.customview.nfc.NfcInformationBaseView;
import com.zennolor.controlpj.gui.customview.nfc.NfcInformationListener;

import java.util.ArrayList;
import java.util.Arrays;

public class ContinuityWriteSettingActivity extends ProjectorCheckActivity implements NavigationViewListener, NfcInformationListener {

    /**
     * File name passed to FileStorage for both loading and saving the remembered user name and
     * password setting.
     */
    private final String settingFileName = "ContinuityWriteNFCPassLastMemorySetting.ser";
    private NavigationView navigationView = null;
    private ConstraintLayout mainLayout = null;
    private ContinuityWriteSettingSelectTypeView selectTypeView;
    private ContinuityWriteSettingInitialValueIpAddressView ipAddressView;
    private ContinuityWriteSettingInitialValueProjectorIdView projectorIdView;
    private ContinuityWriteSettingChangeModeView changeModeView;
    private ContinuityWriteSettingUserNameView userNameView;
    private ContinuityWriteSettingPasswordView passwordView;
    private CheckBox rememberCheckBox;
    private ImageButton goButton = null;
    private NfcInformationBaseView[] itemViews = null;
    private String userName = "";
    private String password = "";
    private boolean rememberLastSetting = false;
    private NfcPassLastMemorySetting lastMemorySetting = null;

    /**
     * Returns Success on both paths: an existing file is deserialized, and a missing file is
     * replaced by a default object.
     */
    private ErrorId loadLastMemorySetting() {
        boolean exists = FileStorage.fileExists(this, settingFileName);
        AppLogger.getInstance().log(String.format("Load ContinuityWriteNFCPassLastMemorySetting : File exists=%s"
                , String.valueOf(exists)), LogLevel.NORMAL);
        if (exists) {
            lastMemorySetting = (NfcPassLastMemorySetting)FileStorage.loadObject(this, settingFileName);
        } else {
            lastMemorySetting = new NfcPassLastMemorySetting();
            // The new default object is written at once, so the file exists on later loads.
            saveSetting();
        }
        // The password is masked in the log by logSetting.
        logSetting("Load ContinuityWriteNfcPassLastMemorySetting : Data", lastMemorySetting);
        return ErrorId.Success;
    }

    private void bindViews() {
        navigationView = findViewById(R.id.NavigationView);
        mainLayout = findViewById(R.id.MainLayout);

        selectTypeView = findViewById(R.id.TypeView);
        ipAddressView = findViewById(R.id.IpAddressView);
        projectorIdView = findViewById(R.id.ProjectorIdView);
        changeModeView = findViewById(R.id.ChangeModeView);
        userNameView = findViewById(R.id.UserNameView);
        passwordView = findViewById(R.id.PasswordView);
        rememberCheckBox = findViewById(R.id.LastMemoryCheckBox);
        goButton = findViewById(R.id.GoImageButton);
    }

    private void setupListeners() {
        navigationView.setNavigationViewListener(this);  // NavigationViewのリスナーを設定する。
        goButton.setOnClickListener(goClickListener);
        for (NfcInformationBaseView view : itemViews) {
            view.setListener(this);
        }
    }

    /**
     * The write button runs validation first and does nothing if any view rejects its value. When
     * the checkbox is unchecked, only the valid flag becomes false; the stored user name and
     * password keep their earlier values in the saved object.
     */
    View.OnClickListener goClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!validateInputs()) {
                return;
            }
            rememberLastSetting = rememberCheckBox.isChecked();
            lastMemorySetting.setValid(rememberLastSetting);
            if (rememberLastSetting) {
                userName = userNameView.getEditedUserName();
                password = passwordView.getPassword();
                lastMemorySetting.setUserName(userName);
                lastMemorySetting.setPassword(password);
            }
            saveSetting();
            Intent intent = new Intent();
            putSettingExtras(intent);
            // This flag sets a write-button result apart from a back-button result, since both use
            // RESULT_OK with the same other extras.
            intent.putExtra("FromWriteButton", true);
            setResult(RESULT_OK, intent);
            finish();
            // Called after finish() so that the closing uses the slide-left/right animation.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    };

    /**
     * 設定情報をIntentにセットする。
     */
    private void putSettingExtras(Intent intent) {
        // All six values are read from the views at call time, so edits not yet saved are still
        // returned.
        intent.putExtra("Type", selectTypeView.getCurrentType());
        intent.putExtra("IpAddress", ipAddressView.getIpAddress());
        intent.putExtra("ProjectorId", projectorIdView.getProjectorId());
        intent.putExtra("ChangeMode", changeModeView.getCurrentMode());
        intent.putExtra("UserName", userNameView.getEditedUserName());
        intent.putExtra("Password", passwordView.getPassword());
    }

    /**
     * Copies the loaded valid flag, user name and password into fields; the early return is taken
     * only if loading reports an error.
     */
    private void loadSettings() {
        ErrorId errorId = loadLastMemorySetting();
        if (errorId != ErrorId.Success) {
            return;
        }
        rememberLastSetting = lastMemorySetting.getValid();
        userName = lastMemorySetting.getUserName();
        password = lastMemorySetting.getPassword();
    }

    private void logSetting(String logHeader, NfcPassLastMemorySetting setting) {
        // パスワードはログに出力しない
        String info = String.format("valid=%s, userName=%s, password=%s", String.valueOf(setting.getValid()), setting.getUserName(), "****");
        AppLogger.getInstance().logList(logHeader, new ArrayList<>(Arrays.asList(info)), LogLevel.NORMAL);
    }

    /**
     * Checks run in order: type, then only the field for the chosen type (0 checks the IP address,
     * 1 the projector ID, any other value neither), then change mode. For example, with type 1 an
     * invalid IP address does not block the write. User name and password are not validated.
     */
    private boolean validateInputs() {
        boolean result = selectTypeView.validate();
        if (!result) {
            return result;
        }
        switch (selectTypeView.getCurrentType()) {
            case 0 :
                result = ipAddressView.validate();
                if (!result) {
                    return result;
                }
                break;
            case 1 :
                result = projectorIdView.validate();
                if (!result) {
                    return result;
                }
                break;
            default :
                break;
        }
        result = changeModeView.validate();
        return result;
    }

    private void initialize() {
        bindViews();
        // Must be built after bindViews() and before setupListeners(), which loops over this array
        // to register this activity as listener on each view.
        itemViews = new NfcInformationBaseView[]{selectTypeView, ipAddressView, projectorIdView, changeModeView, userNameView, passwordView};
        setupListeners();
        Intent intent = getIntent();
        // A missing Type extra defaults to 0, which shows the IP address view.
        int currentType = intent.getIntExtra("Type", 0);
        String ipAddress = intent.getStringExtra("IpAddress");
        String projectorId = intent.getStringExtra("ProjectorId");
        int changeMode = intent.getIntExtra("ChangeMode", 0);
        // Absent string extras leave the views with their own initial values.
        if (ipAddress != null) {
            ipAddressView.setIpAddress(ipAddress);
        }
        if (projectorId != null) {
            projectorIdView.setProjectorId(projectorId);
        }
        selectTypeView.setCurrentType(currentType);
        changeModeView.setCurrentMode(changeMode);
        // Same visibility rule as onValueChanged, applied once for the initial type.
        switch (currentType) {
            case 0 :
                ipAddressView.setVisibility(View.VISIBLE);
                projectorIdView.setVisibility(View.INVISIBLE);
                break;
            case 1 :
                ipAddressView.setVisibility(View.INVISIBLE);
                projectorIdView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        loadSettings();
        rememberLastSetting = lastMemorySetting.getValid();
        userName = lastMemorySetting.getUserName();
        password = lastMemorySetting.getPassword();
        // Credentials are copied into the edit fields only when the remembered setting is marked
        // valid; otherwise the fields keep their layout defaults.
        rememberCheckBox.setChecked(rememberLastSetting);
        if (rememberLastSetting) {
            userNameView.getEditText().setText(userName);
            passwordView.getEditText().setText(password);
        }
    }

    /**
     * Maps the boolean from FileStorage to an ErrorId; the callers in this class ignore the
     * returned value.
     */
    public ErrorId saveSetting() {
        boolean result = FileStorage.saveObject(this, settingFileName, lastMemorySetting);
        logSetting("Save ContinuityWriteNfcPassLastMemorySetting : Data", lastMemorySetting);
        return result ? ErrorId.Success : ErrorId.FailedToSaveNfcPassLastMemorySetting;
    }

    // NavigationViewListener
    @Override
    public void onRightButtonClicked() {
        // 何もしない
    }

    // NavigationViewListener
    @Override
    public void onBackRequested() {
        // Returns the current values without saving the remembered setting and without the
        // FromWriteButton flag.
        Intent intent = new Intent();
        putSettingExtras(intent);
        setResult(RESULT_OK, intent);
        finish();  // Activityを終了させる。
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Only ACTION_DOWN of the back key is handled here; every other event goes to the default
     * dispatch. Unlike onBackRequested, no transition animation is set.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 戻るボタンでは設定情報を返して終了する。
        boolean consumed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                consumed = true;
                Intent intent = new Intent();
                putSettingExtras(intent);
                setResult(RESULT_OK, intent);
                finish();  // Activityを終了させる。
            }
        }
        if (!consumed) {
            return super.dispatchKeyEvent(event);
        }
        return consumed;
    }

    // NfcInformationListener
    @Override
    public boolean allowTouch(NfcInformationId id) {
        // Returns false for every item id.
        return false;
    }

    // NfcInformationListener
    @Override
    public void onValueChanged(NfcInformationId id) {
        // Only a type change needs handling: it swaps which of the IP address and projector ID
        // views is visible.
        switch (id) {
            case CONTINUITY_WRITE_VALUE_TYPE:
                switch (selectTypeView.getCurrentType()) {
                    case 0 :
                        ipAddressView.setVisibility(View.VISIBLE);
                        projectorIdView.setVisibility(View.INVISIBLE);
                        break;
                    case 1 :
                        ipAddressView.setVisibility(View.INVISIBLE);
                        projectorIdView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initialize(), because bindViews() looks the views up in
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continuity_write_setting);
        initialize();
    }
}
