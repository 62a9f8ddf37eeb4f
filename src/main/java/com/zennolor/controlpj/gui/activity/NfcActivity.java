/*
 * Reads NFC-F tags that carry NDEF data, shows and edits the projector settings decoded from them,
 * writes changes back and exports results as text files. Tags arrive through foreground dispatch:
 * a PendingIntent brings each tag back to onNewIntent, which branches on continuityMode and
 * singleMode into single read, single write, ID/password setup, continuous read or continuous
 * write. The shared flags coverShown, dialogShown, processingTag and resumed decide when
 * startWriteMode re-arms dispatch and when stopNfcDispatch turns it off. Continuous writes take
 * their start value and credentials from ContinuityWriteSettingActivity and can step an IP address
 * or projector ID per tag. Each continuous outcome is appended to resultLogItems and drawn by
 * ResultLogAdapter.
 */
package com.zennolor.controlpj.gui.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcF;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.CommonUtils;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.FileStorage;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.controller.CustomizeModeManager;
import com.zennolor.controlpj.controller.felica.NfcCardAccess;
import com.zennolor.controlpj.data.nfc.NfcDhcpStatus;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;
import com.zennolor.controlpj.data.nfc.NfcInitializeStatus;
import com.zennolor.controlpj.data.nfc.NfcPassLastMemorySetting;
import com.zennolor.controlpj.gui.DialogManager;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.StateListener;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;
import com.zennolor.controlpj.gui.customview.nfc.NfcInformationEventListener;
import com.zennolor.controlpj.gui.customview.nfc.NfcInformationView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * NFC画面
 */
public class NfcActivity extends ProjectorCheckActivity implements NavigationViewListener, NfcInformationEventListener, StateListener
{
    // 日時表示のフォーマット
    private final String dateTimeFormat = "MMM. d, yyyy HH:mm:ss";
    // 日時表示のフォーマット(Export)
    private final String exportDateFormat = "MM/dd/yyyy HH:mm:ss";
    // リトライハンドラーのディレイ時間(msec)
    private final int retryDelayMs = 250;
    // ハンドラーのメッセージID
    private final int pollMessageId = 1;
    /**
     * Sent to retryHandler on first resume and after the permission answer; retryHandler's
     * handleMessage ignores the what value, so any queued message starts a read.
     */
    private final int retryMessageId = 1;
    private final int readMessageId = 1;
    /**
     * Name under which FileStorage keeps the serialized remember-credentials setting;
     * loadPassSetting checks for it and writes a default object under it when it is absent.
     */
    private final String settingFileName = "NFCPassLastMemorySetting.ser";
    /**
     * Holds the remember-credentials setting; restorePassSetting copies its fields into
     * savedValid, savedUserName and savedPassword, and a successful single write updates it and
     * saves it again.
     */
    private NfcPassLastMemorySetting passSetting = null;
    // ナビゲーションビュー
    private NavigationView navigationView = null;
    // 連続書き込みで書き込むIPアドレス
    private String ipAddress;
    // 連続書き込みで書き込むプロジェクタID
    private String projectorId;
    // 連続書き込み設定のユーザー名
    private String userName;
    // 連続書き込み設定のパスワード
    private String password;
    // 初期ID,PASSでの書き込み待ちフラグ
    private boolean initialIdPassPending;
    // 連続書き込み時に入力されたユーザー名
    private String continuityUserName;
    // 連続書き込み時に入力されたパスワード
    private String continuityPassword;
    // ID,PASS設定時に入力されたユーザー名
    private String pendingUserName;
    // ID,PASS設定時に入力されたパスワード
    private String pendingPassword;
    // NFC情報ビュー
    private NfcInformationView informationView = null;
    // 読み込みボタン
    private ImageButton readButton = null;
    // 書き込みボタン
    private ImageButton writeButton = null;
    // 読込日時
    private TextView readDateTimeText = null;
    // TXT保存ボタン
    private ImageButton saveButton = null;
    // メインレイアウト
    private ConstraintLayout mainLayout = null;
    // インプットマネージャ
    private InputMethodManager inputMethodManager = null;
    // 入力ハンドラ
    private Handler inputHandler = null;
    // リトライハンドラー
    private Handler retryHandler = null;
    // 現在の情報
    private NfcInformation currentInformation = null;
    // 書き込み許可フラグ
    private boolean writeAllowed = false;
    // NfcAdapter
    private NfcAdapter nfcAdapter = null;
    // NDEFフィルタ
    private IntentFilter[] intentFilters = null;
    // 検出対象のNFCタグの種類のマッチ用オブジェクト
    private String[][] techLists = null;
    // 保留中Intent
    private PendingIntent pendingIntent = null;
    // 読み込み処理フラグ
    private boolean singleMode = true;
    // 初回フラグ
    private boolean firstResume = true;
    // NFCタグ処理中フラグ
    private boolean processingTag = false;
    // 保存済みユーザー名
    private String savedUserName = null;
    // 保存済みパスワード
    private String savedPassword = null;
    // 保存済み有効フラグ
    private boolean savedValid = false;
    // ファイル保存済みフラグ
    private boolean fileSaved = false;
    // 保存済みファイルパス
    private String savedFilePath = null;
    // 連続モードフラグ
    private boolean continuityMode = false;
    // カバー表示中フラグ
    private boolean coverShown = false;
    // ダイアログ表示中フラグ
    private boolean dialogShown = false;
    // 書き込み上限到達フラグ
    private boolean limitReached = false;
    // レジューム中フラグ
    private boolean resumed = false;
    // ベースビュー
    private FrameLayout continuityLayout = null;
    /**
     * Frame around the clear button; onRightButtonClicked shows and hides it together with
     * continuityLayout.
     */
    private FrameLayout clearFrame = null;
    /**
     * Empties resultLogItems; starts disabled, and refreshResultLog enables it only while the list
     * has entries.
     */
    private ImageButton clearButton = null;
    /**
     * Frame around the continuous-mode save button; toggled together with continuityLayout.
     */
    private FrameLayout continuityTxtSaveFrame = null;
    /**
     * Shares saveClickListener with the single-mode save button; refreshResultLog enables it only
     * when the list is non-empty and writeAllowed is true.
     */
    private ImageButton continuityTxtSaveButton = null;
    /**
     * Starts a continuous read session through continuityReadClickListener.
     */
    private ImageButton continuityReadButton = null;
    /**
     * Opens ContinuityWriteSettingActivity; a write session itself starts from onActivityResult.
     */
    private ImageButton continuityWriteButton = null;
    // カバービュー
    private FrameLayout coverView = null;
    // 連続書込み結果リストビュー
    private RecyclerView resultLogList = null;
    // 連続書込み結果リストアダプター
    private ResultLogAdapter resultLogAdapter = null;
    // 結果アイテムリスト
    private ArrayList<ResultLogItem> resultLogItems = new ArrayList<ResultLogItem>();
    // 連続書き込み設定直後フラグ
    private boolean continuityInitialized = true;
    // 0: IPアドレス, 1: プロジェクタID
    private int writeType = 0;
    // 連続書込み設定用変数 IPアドレス
    private String ipAddressSetting = null;
    // 連続書込み設定用変数 プロジェクタID
    private String projectorIdSetting = null;
    // 連続書込み設定用変数 変更方法
    private int changeMode = 0;

    // エラーコード
    public final int errorReadFailed = 0; // 読み込み失敗
    /**
     * Used as the errorType marker in writeSingleTag, where it means the block read just before
     * writing found the tag in READ ONLY or OFF mode.
     */
    public final int errorWriteFailed = 1; // 書き込み失敗
    // エラーなし
    public final int errorNone = 0;
    // 書き込み:非管理者パスワードエラー
    public final int errorNonAdminPass = 1;
    // 書き込み:NFCモードOFF
    public final int errorNfcOff = 2;
    // 書き込み:READ ONLY
    public final int errorReadOnly = 3;
    // 書き込み:IPアドレス異常
    public final int errorInvalidIp = 4;
    // 書き込み:ID PASS未設定
    public final int errorIdPassNotSet = 5;
    // 書き込み:ID PASS不一致
    public final int errorIdPassNotMatch = 6;
    // 書き込み:カリフォルニア州法対応のエラー
    public final int errorAdminPassLock = 7;

    // クリアボタン押下時イベントリスナ
    View.OnClickListener clearClickListener = new View.OnClickListener()
    {
        // Empties the continuous result list and calls refreshResultLog so the RecyclerView
        // redraws and the clear and save buttons return to disabled.
        @Override
        public void onClick(View v)
        {
            if (resultLogItems != null)
            {
                resultLogItems.clear();
                refreshResultLog();
            }
        }
    };
    // コンティニュモードでの読込みボタン押下時イベントリスナ
    View.OnClickListener continuityReadClickListener = new View.OnClickListener()
    {
        // Starts a continuous read session. A shown cover means a session is already running, so
        // repeated taps are ignored. Rows left from a write session (singleMode false) are cleared
        // first so read and write rows are not mixed, while rows from an earlier read session
        // stay. Setting coverShown before startWriteMode is what lets dialogDismissListener,
        // onResume and the state callbacks re-arm dispatch after each tag.
        @Override
        public void onClick(View v)
        {
            if (coverShown)
            {
                return;
            }

            if (!singleMode && resultLogItems != null)
            {
                resultLogItems.clear();
                refreshResultLog();
            }

            coverShown = true;
            coverView.setVisibility(View.VISIBLE);
            singleMode = true;

            startWriteMode();
        }
    };
    // コンティニュモードでの書込みボタン押下時イベントリスナ
    View.OnClickListener continuityWriteClickListener = new View.OnClickListener()
    {
        // Passes the current continuous write settings so the settings screen opens prefilled; the
        // answer comes back to onActivityResult under request code 1000, which must match the code
        // checked there.
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(NfcActivity.this, ContinuityWriteSettingActivity.class);
            intent.putExtra("Type", writeType);
            intent.putExtra("IpAddress", ipAddressSetting);
            intent.putExtra("ProjectorId", projectorIdSetting);
            intent.putExtra("ChangeMode", changeMode);
            startActivityForResult(intent, 1000);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    /**
     * 画面初期化
     */
    private void initializeScreen()
    {

        // View関連初期化
        bindViews();
        // リスナ設定
        bindListeners();
        // NFCの初期化
        setupNfcDispatch();

        // ボタンは無効化
        disableActionButtons();

        // リトライハンドラーの初期化
        retryHandler = new Handler(Looper.getMainLooper())
        {
            // Runs on the main looper retryDelayMs (250 ms) after the storage permission is known,
            // so the screen opens straight into waiting for a tag. The read button is enabled only
            // here, because disableActionButtons turned it off during initialization.
            @Override
            public void handleMessage(Message message)
            {
                startReading();
                readButton.setEnabled(true);
            }
        };

        // 必要に応じて初期データを生成・保存
        restorePassSetting();

    }

    /**
     * View関連初期化
     */
    private void bindViews()
    {
        // bindViews must run before bindListeners and setupNfcDispatch in initializeScreen, since
        // both use the views looked up here.
        navigationView = findViewById(R.id.NavigationView);
        informationView = findViewById(R.id.NfcInfoView);
        readButton = findViewById(R.id.ReadImageButton);
        writeButton = findViewById(R.id.WriteImageButton);
        readDateTimeText = findViewById(R.id.ReadDateTimeTextView);
        saveButton = findViewById(R.id.TxtSaveImageButton);
        mainLayout = findViewById(R.id.MainLayout);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The screen starts in single mode, so the right navigation button offers the switch to
        // continuous mode; onRightButtonClicked swaps this title on each press.
        navigationView.setRightButtonTitle(getString(R.string.nfc_read_write_mode_SelectButton_Continuity));
        continuityLayout = findViewById(R.id.ContinuityModeBaseLayout);
        clearFrame = findViewById(R.id.ClearButtonFrameLayout);
        clearButton = findViewById(R.id.ClearImageButton);
        // Clear and continuous save begin disabled because resultLogItems starts empty;
        // refreshResultLog keeps them in step with the list afterwards.
        clearButton.setEnabled(false);
        continuityTxtSaveFrame = findViewById(R.id.ContitnuityTxtSaveLayout);
        continuityTxtSaveButton = findViewById(R.id.ContinuityTxtSaveImageButton);
        continuityTxtSaveButton.setEnabled(false);
        continuityReadButton = findViewById(R.id.ContinuityReadImageButton);
        continuityWriteButton = findViewById(R.id.ContinuityWriteImageButton);
        coverView = findViewById(R.id.CoverView);
        resultLogList = findViewById(R.id.ResultLogRecyclerView);
        // The adapter reads resultLogItems directly, so every change to that list must be followed
        // by refreshResultLog for the RecyclerView to show it.
        resultLogAdapter = new ResultLogAdapter();
        resultLogList.setAdapter(resultLogAdapter);
        resultLogList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * リスナ設定
     */
    private void bindListeners()
    {
        // The activity handles the navigation callbacks itself: onBackRequested and
        // onRightButtonClicked.
        navigationView.setNavigationViewListener(this);
        readButton.setOnClickListener(readClickListener);
        writeButton.setOnClickListener(writeClickListener);
        saveButton.setOnClickListener(saveClickListener);
        continuityReadButton.setOnClickListener(continuityReadClickListener);
        continuityWriteButton.setOnClickListener(continuityWriteClickListener);
        clearButton.setOnClickListener(clearClickListener);
        // Both save buttons share saveClickListener; it chooses between single and continuous
        // output by continuityMode, not by which button was pressed.
        continuityTxtSaveButton.setOnClickListener(saveClickListener);
        // Registers this activity as DialogManager's callback, so onStateHidden, onStateWaiting
        // and onStatePrepared are driven from there.
        DialogManager.getInstance().setCallback(this);
    }

    /**
     * NFCの初期化
     */
    private void setupNfcDispatch()
    {
        // clearInformation uses informationView and readDateTimeText, so this method has to run
        // after bindViews.
        clearInformation();

        inputHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message message)
            {
                hideKeyboard();
            }
        };

        // From API 31 (S) a PendingIntent must state its mutability; it is mutable because the NFC
        // service fills the tag and NDEF extras into the intent it sends back.
        int pendingFlags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            pendingFlags = PendingIntent.FLAG_MUTABLE;
        }
        // Targets this same activity with SINGLE_TOP so, while it is on top, a detected tag
        // arrives in onNewIntent instead of starting a new instance. Request code 0 keeps it apart
        // from the code-1 PendingIntent that allowTouch builds for ID/password writes.
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), pendingFlags);
        // Dispatch matches NDEF-discovered intents and tags exposing NfcF; validateTagType still
        // checks each tag for both NfcF and Ndef before it is handled.
        intentFilters = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED)};
        techLists = new String[][]{{NfcF.class.getName()}};
    }

    /**
     * 書き込み限界チェック
     */
    private boolean isWriteLimitReached()
    {

        if (writeType == 0)
        {

            // IPアドレスモードの場合

            int[] valueIp = CommonUtils.parseIpAddress(ipAddress);

            if (valueIp == null)
            {
                return false;
            }

            if (valueIp[0] == 255 && valueIp[1] == 255 && valueIp[2] == 255 && valueIp[3] == 254)
            {
                return true;
            }

        }
        else if (writeType == 1)
        {

            // プロジェクタIDモードの場合

            if (Integer.parseInt(projectorId) >= 64)
            {
                // Example: stepping from 63 to 64 makes this true; 64 is still written to the
                // current tag, and the next startWriteMode call shows the limit message instead of
                // arming another tag.
                return true;
            }

        }

        return false;
    }

    /**
     * 設定読込
     */
    private ErrorId loadPassSetting()
    {

        // 保存済みのファイルがあるかどうか確認
        boolean exists = FileStorage.fileExists(this, settingFileName);

        // ログ出力
        String message = String.format("Load NFCPassLastMemorySetting : File exists=%s",
                String.valueOf(exists));
        // Only whether the file exists is logged at this point; the loaded values are logged below
        // with the password masked.
        AppLogger.getInstance().log(message, LogLevel.NORMAL);

        // When the file exists, the stored object replaces passSetting; otherwise a default
        // NfcPassLastMemorySetting is created and written at once, so the next start finds a file.
        if (exists)
        {

            // 保存済みのファイルがある場合は読み込み
            passSetting = (NfcPassLastMemorySetting) FileStorage.loadObject(this, settingFileName);

        }
        else
        {

            // 保存済みのファイルが無い場合
            // デフォルト値を生成して保存
            passSetting = new NfcPassLastMemorySetting();
            savePassSetting();
        }

        // データのログ
        String title = "Load NfcPassLastMemorySetting : Data";
        logPassSetting(title, passSetting);

        // Success is returned on both paths; the result of savePassSetting on the default path is
        // not checked here, and restorePassSetting ignores this return value as well.
        return ErrorId.Success;
    }

    /**
     * エラーメッセージ取得
     *
     * @param errorCode エラーコード
     * @param type      タイプ
     * @return エラーメッセージ
     */
    private String getErrorMessage(int errorCode, int type)
    {

        // Maps a result-row error code to the text shown in the list and written to the export;
        // the type argument is not used. errorNonAdminPass and errorAdminPassLock share the
        // non-admin password message. The value 0 (both errorNone and errorReadFailed), the
        // initial -1 of a ResultLogItem and any unlisted code fall to the default and give an
        // empty string.
        int stringId;
        switch (errorCode)
        {
            case errorNonAdminPass:
            case errorAdminPassLock:
                stringId = R.string.NfcActivity_Message_NonAdminPassError;
                return getString(stringId);
            case errorNfcOff:
                stringId = R.string.NfcActivity_Message_OFF;
                return getString(stringId);
            case errorReadOnly:
                stringId = R.string.NfcActivity_Message_READ_ONLY;
                return getString(stringId);
            case errorInvalidIp:
                stringId = R.string.NfcInformationView_Message_InvalidIpAddress;
                return getString(stringId);
            case errorIdPassNotSet:
                stringId = R.string.NfcInformationView_Message_not_set_id_pass;
                return getString(stringId);
            case errorIdPassNotMatch:
                stringId = R.string.NfcInformationView_Message_not_match_id_pass;
                return getString(stringId);
            default:
                return "";
        }
    }

    /**
     * 読み込み開始
     */
    private void startReading()
    {
        // 読み込み処理フラグ
        singleMode = true;

        // キーボードを閉じる
        hideKeyboard();

        // NFC のON/OFF判定
        nfcAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
        // The adapter is fetched again on each call because stopNfcDispatch sets nfcAdapter to
        // null. With NFC switched off in system settings, an error dialog is shown and no dispatch
        // is armed.
        if (nfcAdapter.isEnabled() == false)
        {
            ExportDialogs.showError(this, R.string.NfcActivity_Message_NfcDisabled);
            return;
        }

        // Foreground dispatch gives this activity priority for matching tags while it is in front;
        // onPause and stopNfcDispatch turn it off again.
        nfcAdapter.enableForegroundDispatch(this, pendingIntent,
                intentFilters, techLists);
        // The waiting dialog's cancel button stops the blinking animation and disables dispatch,
        // so a tag touched after cancelling is not delivered here.
        DialogManager.getInstance().showNfcWaitingDialog(this, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // NFCの点滅を終了
                DialogManager.getInstance().stopNfcAnimation();
                stopNfcDispatch();
            }
        });
    }

    /**
     * 単発読み込み
     *
     * @param intent NFC検出時のIntent
     */
    private void readSingleTag(Intent intent)
    {
        // Decodes the tag's NDEF data from the intent extras without opening a connection to the
        // tag. Only the first NDEF message is used, and from it only the last record: recordCount
        // holds the last index and the loop breaks on it. For a message of three records,
        // recordCount is 2, records 0 and 1 are skipped and record 2's payload is parsed. Any
        // exception leads to the read-failure dialog.
        try
        {
            AppLogger.getInstance().log("読み込み開始", LogLevel.NORMAL);

            // The view's listener is removed here and set back to this activity only after a
            // successful read that is not in OFF mode, so allowTouch and onValueChanged are not
            // called for failed or OFF reads.
            informationView.clearListener();

            Parcelable[] receiveMessage = intent
                    .getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            if (receiveMessage.length > 0)
            {
                NdefMessage message = (NdefMessage) receiveMessage[0];

                NfcInformation information = null;
                int recordCount = message.getRecords().length - 1;
                for (int ii = 0; ii < message.getRecords().length; ii++)
                {
                    if (message.getRecords().length - 1 < recordCount)
                    {
                        throw new Exception("Record Count Error");
                    }
                    if (recordCount == ii)
                    {
                        NdefRecord record = message.getRecords()[ii];
                        // NfcInformation parses the record payload; an exception thrown while
                        // parsing is caught below and shown as a failed read.
                        information = new NfcInformation(record.getPayload());
                        final NfcInformation info = information;
                        new Handler(getMainLooper()).post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // A tag in OFF mode counts as a failed read: the view is
                                // refreshed, write and save stay disabled and the OFF message is
                                // shown. dialogShown makes onResume skip re-arming until the
                                // message is dismissed.
                                if (NfcInformation.NFC_MODE_OFF == info.getNFCMode())
                                {
                                    DialogManager.getInstance().dismissNfcWaitingDialog();
                                    informationView.refreshAll();
                                    writeButton.setEnabled(false);
                                    saveButton.setEnabled(false);
                                    // 読み取り失敗
                                    ExportDialogs.showMessage(NfcActivity.this,
                                            R.string.NfcActivity_Message_OFF, dialogDismissListener);
                                    dialogShown = true;
                                    return;
                                }
                                // On success the data becomes currentInformation. Write stays
                                // disabled until onValueChanged sees an edit, and save follows
                                // writeAllowed, the storage permission result.
                                showInformation(info);
                                writeButton.setEnabled(false);
                                saveButton.setEnabled(writeAllowed);
                                DialogManager.getInstance().showNfcSuccess(NfcActivity.this);
                                // 読み込み成功時の検知項目待受
                                informationView.setListener(NfcActivity.this);
                            }
                        });
                        break;
                    }
                }
            }
            AppLogger.getInstance().log("読み込み成功", LogLevel.NORMAL);
        }
        catch (Exception ex)
        {
            AppLogger.getInstance().log("読み込み失敗", LogLevel.ERROR);
            if (ex.getMessage() != null)
            {
                AppLogger.getInstance().log("Error: " + ex.getMessage(), LogLevel.ERROR);
            }

            // The failure path clears currentInformation, so the write and single-mode save
            // listeners return early until a new read succeeds.
            new Handler(getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    clearInformation();
                    writeButton.setEnabled(false);
                    saveButton.setEnabled(false);
                    DialogManager.getInstance().dismissNfcWaitingDialog();
                    // 読み取り失敗
                    ExportDialogs.showMessage(NfcActivity.this,
                            R.string.NfcActivity_Message_FailedNfcRead, dialogDismissListener);
                    dialogShown = true;
                }
            });
        }

    }

    /**
     * 連続読み込み
     *
     * @param intent NFC検出時のIntent
     */
    private void readContinuityTag(Intent intent)
    {
        // Uses the same last-record parsing as readSingleTag, but appends the outcome to
        // resultLogItems as a type-0 (read) row instead of replacing the displayed data.
        // onNewIntent calls it for a continuous session in read mode.
        try
        {

            AppLogger.getInstance().log("読み込み開始", LogLevel.NORMAL);

            Parcelable[] receiveMessage = intent
                    .getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            if (receiveMessage.length > 0)
            {
                NdefMessage message = (NdefMessage) receiveMessage[0];

                NfcInformation information = null;
                int recordCount = message.getRecords().length - 1;
                for (int ii = 0; ii < message.getRecords().length; ii++)
                {
                    if (message.getRecords().length - 1 < recordCount)
                    {
                        throw new Exception("Record Count Error");
                    }
                    if (recordCount == ii)
                    {
                        NdefRecord record = message.getRecords()[ii];
                        information = new NfcInformation(record.getPayload());
                        final NfcInformation info = information;
                        new Handler(getMainLooper()).post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ResultLogItem resultLogItem = null;
                                // NFCモードがOFFの場合
                                if (NfcInformation.NFC_MODE_OFF == info.getNFCMode())
                                {
                                    DialogManager.getInstance().dismissNfcWaitingDialog();
                                    // 読み取り失敗
                                    ExportDialogs.showMessage(NfcActivity.this,
                                            R.string.NfcActivity_Message_OFF, dialogDismissListener);
                                    dialogShown = true;
                                    resultLogItem = new ResultLogItem();
                                    resultLogItem.setInformation(info);
                                    resultLogItem.setType(0);
                                    resultLogItem.setFailed(true);
                                    resultLogItem.setErrorCode(errorNfcOff);
                                }
                                else
                                {
                                    // A successful read stores the decoded data in the row; the
                                    // adapter uses it for the serial number and the detail link,
                                    // and the export prints all of it.
                                    DialogManager.getInstance().showNfcSuccess(NfcActivity.this);
                                    resultLogItem = new ResultLogItem();
                                    resultLogItem.setInformation(info);
                                    resultLogItem.setType(0);
                                    resultLogItem.setFailed(false);
                                }
                                resultLogItems.add(resultLogItem);
                                refreshResultLog();
                            }
                        });

                        break;
                    }
                }
            }
            AppLogger.getInstance().log("読み込み成功", LogLevel.NORMAL);

        }
        catch (Exception ex)
        {
            AppLogger.getInstance().log("読み込み失敗", LogLevel.ERROR);
            if (ex.getMessage() != null)
            {
                AppLogger.getInstance().log("Error: " + ex.getMessage(), LogLevel.ERROR);
            }
            // The failed row takes currentInformation, not data from this tag; when that is null
            // the row and the export show the unknown-serial text.
            new Handler(getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    ResultLogItem resultLogItem;
                    resultLogItem = new ResultLogItem();
                    resultLogItem.setInformation(currentInformation);
                    resultLogItem.setType(0);
                    resultLogItem.setFailed(true);
                    resultLogItem.setErrorCode(errorReadFailed);
                    resultLogItems.add(resultLogItem);
                    refreshResultLog();
                    DialogManager.getInstance().dismissNfcWaitingDialog();
                    // 読み取り失敗
                    ExportDialogs.showMessage(NfcActivity.this,
                            R.string.NfcActivity_Message_FailedNfcRead, dialogDismissListener);
                    // dialogShown keeps onNewIntent ignoring further tags until
                    // dialogDismissListener clears it and re-arms dispatch.
                    dialogShown = true;
                }
            });

        }
    }


    /**
     * Called from onRequestPermissionsResult on either outcome. The posted runnable sends the
     * delayed retry message, so retryHandler starts a read whether or not permission was granted;
     * granted only decides writeAllowed, which gates the save buttons.
     */
    private void postPermissionResult(final boolean granted)
    {
        // メインスレッドで実行
        new Handler(getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                retryHandler.sendEmptyMessageDelayed(retryMessageId, retryDelayMs);
                // 書き込み許可更新
                writeAllowed = granted;
            }
        });
    }

    /**
     * アドレス, プロジェクタIDを進める
     *
     * @return 成功したらtrue
     */
    private boolean incrementNextSetting()
    {

        if (this.writeType == 0)
        {

            // IPアドレスの場合

            int[] value = CommonUtils.parseIpAddress(ipAddress);
            if (value == null)
            {
                return false;
            }

            // A separate array is filled so value keeps the old octets for the carry tests below.
            int[] newValue = new int[4];

            for (int ii = 0; ii < value.length; ii++)
            {
                newValue[ii] = value[ii];
            }

            if (value[3] < 255)
            {
                newValue[3] = value[3] + 1;
            }
            else if (value[3] == 255 && value[2] < 255)
            {
                newValue[3] = 0;
                newValue[2] = value[2] + 1;
            }
            else if (value[3] == 255 && value[2] == 255 && value[1] < 255)
            {
                newValue[3] = 0;
                newValue[2] = 0;
                newValue[1] = value[1] + 1;
            }
            else if (value[3] == 255 && value[2] == 255 && value[1] == 255 && value[0] < 255)
            {
                newValue[3] = 0;
                newValue[2] = 0;
                newValue[1] = 0;
                newValue[0] = value[0] + 1;
            }

            String tempAddress = CommonUtils.formatIpAddress(newValue);

            if (tempAddress == null)
            {
                return false;
            }

            // ipAddress changes only after formatting succeeds, so a failed step leaves the
            // previous address in place.
            ipAddress = tempAddress;

        }
        else if (this.writeType == 1)
        {

            // プロジェクタIDの場合

            projectorId = String.valueOf(Integer.parseInt(projectorId) + 1);

        }

        return true;
    }

    /**
     * 情報クリア
     */
    private void clearInformation()
    {
        // 現在の情報
        currentInformation = null;
        // 情報ビュークリア
        informationView.refreshAll();
        // 読込日時クリア
        clearReadDateTime();
    }

    /**
     * 読込日クリア
     */
    private void clearReadDateTime()
    {
        // Cleared rather than hidden, so showReadDateTime only needs to set text when a read time
        // exists.
        readDateTimeText.setText("");
    }

    /**
     * キーボードを閉じる。
     */
    private void hideKeyboard()
    {
        // キーボードを閉じる。
        inputMethodManager.hideSoftInputFromWindow(mainLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Moving focus to the read date text takes it off whatever input field in the information
        // view had it.
        readDateTimeText.requestFocus();
    }

    /**
     * 情報表示
     *
     * @param information 情報
     */
    private void showInformation(NfcInformation information)
    {
        // 現在の情報
        currentInformation = information;

        // 情報ビュー表示
        informationView.setInfo(information);

        // 読み込み日時表示
        showReadDateTime();

        // カスタマイズモードの場合はカスタマイズパスワードを照合
        if (CustomizeModeManager.getInstance().isCustomizeMode())
        {
            // カスタマイズパスワード取得
            String pass = CustomizeModeManager.getInstance().getCustomizePassword();
            // カスタマイズデータのカスタマイズパスワード取得
            String dataPass = currentInformation.getCustomPasswordData();

            // カスタマイズデータが存在しない場合
            if (dataPass == null)
            {
                // 不一致
                informationView.setCustomizeModeVisible(false);

                // Customize-mode items are shown only when customize mode is on and the tag's
                // customize password is present and equal to the one CustomizeModeManager holds; a
                // missing password on the tag hides them here.
                return;
            }

            // カスタマイズパスワードが異なる場合
            if (!pass.equals(dataPass))
            {
                // A tag password that differs from the app's customize password also hides the
                // customize items.
                informationView.setCustomizeModeVisible(false);

                return;
            }

            // 一致
            informationView.setCustomizeModeVisible(true);

        }
        else
        {
            // Outside customize mode the items are hidden whatever the tag holds.
            informationView.setCustomizeModeVisible(false);
        }

    }

    /**
     * 本体保存の設定を読み込む
     */
    private void restorePassSetting()
    {

        // 保存状態を復元
        loadPassSetting();
        // loadPassSetting has just filled passSetting; these copies prefill the ID/password dialog
        // that writeClickListener opens for tags not needing credential setup.
        savedValid = passSetting.getValid();
        savedUserName = passSetting.getUserName();
        savedPassword = passSetting.getPassword();

    }

    /**
     * 読込日時表示
     */
    private void showReadDateTime()
    {
        // Nothing is set when the read time is missing, so the text keeps what clearInformation
        // left. formatDateTime prints the time in GMT.
        if (currentInformation != null && currentInformation.getReadDateTime() != null)
        {
            String text = formatDateTime(currentInformation.getReadDateTime());
            readDateTimeText.setText(text);
        }
    }

    /**
     * 連続モードのNFC待受開始
     */
    private void startWriteMode()
    {

        // Arms foreground dispatch for the next tag of a continuous session and shows the waiting
        // dialog. It returns at once while paused, because dispatch may only be enabled in the
        // foreground; onResume calls it again when coverShown is still set.
        if (!resumed)
        {
            return;
        }

        // 書き込みモードの場合
        if (!singleMode)
        {

            // 書き込み上限に達した場合
            if (limitReached)
            {

                // When the last value has been written, the session ends here: the IP or projector
                // ID limit message is shown, the cover is removed and dispatch is turned off, so
                // no further tag is written until new settings arrive.
                if (writeType == 0)
                {
                    ExportDialogs.showMessage(NfcActivity.this,
                            R.string.nfc_continuity_mode_limit_max_incremented_ipaddress, dialogDismissListener);
                }
                else if (writeType == 1)
                {
                    ExportDialogs.showMessage(NfcActivity.this,
                            R.string.nfc_continuity_mode_limit_max_incremented_projectorid, dialogDismissListener);
                }

                dialogShown = true;
                coverShown = false;
                coverView.setVisibility(View.GONE);

                stopNfcDispatch();

                return;
            }
        }

        // NFCアダプタ取得
        nfcAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());

        // Dispatch is enabled on every call because stopNfcDispatch or onPause may have turned it
        // off; the adapter is fetched again because stopNfcDispatch sets it to null.
        nfcAdapter.enableForegroundDispatch(NfcActivity.this, pendingIntent,
                intentFilters, techLists);

        // Cancelling the waiting dialog ends the whole continuous session: with the cover gone,
        // dialogDismissListener, onResume and the state callbacks no longer re-arm dispatch.
        DialogManager.getInstance().showNfcWaitingDialog(this, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                coverShown = false;
                coverView.setVisibility(View.GONE);

                // NFCの点滅を終了
                DialogManager.getInstance().stopNfcAnimation();
                stopNfcDispatch();
            }
        });

    }

    /**
     * 連続読み込み結果リスト更新
     */
    private void refreshResultLog()
    {
        // notifyDataSetChanged redraws every row, since callers add or clear items without
        // tracking positions.
        resultLogAdapter.notifyDataSetChanged();

        if (resultLogItems.size() > 0)
        {
            // Clearing needs only some rows; exporting also needs the storage permission held in
            // writeAllowed.
            clearButton.setEnabled(true);

            continuityTxtSaveButton.setEnabled(writeAllowed);
        }
        else
        {
            clearButton.setEnabled(false);
            continuityTxtSaveButton.setEnabled(false);
        }
    }

    /**
     * 初回ID,PASS書き込み
     *
     * @param intent NFC検出時のIntent
     * @param id     ユーザーID
     * @param pass   パスワード
     */
    private boolean writeIdPassToTag(Intent intent, String id, String pass)
    {
        // Writes a user-chosen ID and password to a tag that has none, for the intent made by
        // allowTouch's code-1 PendingIntent. It checks the tag accepts through-mode writing,
        // authenticates with the built-in initial user name and an empty password, and writes only
        // when the loaded data needs credentials and has no user name. When that condition does
        // not hold it returns true without writing. Any failed step throws and the method returns
        // false, after which onNewIntent shows the ID/password write error.
        AppLogger.getInstance().log("ID, PASS 書き込み開始: id=" + id, LogLevel.NORMAL);

        // writeIdPass receives a clone rather than currentInformation; onNewIntent sets the new
        // credentials on currentInformation itself once this returns true.
        NfcInformation information = currentInformation.clone();

        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        NfcF nfcF = NfcF.get(tag);

        // try-with-resources closes the NfcCardAccess on every path, including the exceptions
        // thrown for failed steps.
        try (NfcCardAccess nfcCommunicator = new NfcCardAccess(nfcF))
        {
            if (!nfcCommunicator.checkThroughMode())
            {
                throw new Exception("スルーモードで書き込み可能か確認失敗");
            }

            // 初期の相互認証を実行
            if (!(nfcCommunicator.authenticate("dispadmin", "")))
            {
                throw new Exception("相互認証失敗");
            }

            // ID,PASSの情報が無い場合
            if (currentInformation.isNeedToSetIDPass() && information.getUsrname() == null)
            {
                // ID,PASSの書き込みを実行
                if (!nfcCommunicator.writeIdPass(information, id, pass))
                {
                    throw new Exception("EEPROMにID,PASSの書き込みで失敗");
                }
            }

            // Write stays disabled after credential setup until onValueChanged sees another
            // change.
            writeButton.setEnabled(false);
            AppLogger.getInstance().log("ID, PASS 書き込み成功", LogLevel.NORMAL);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * パスワード設定ログ
     *
     * @param title   タイトル
     * @param setting 設定
     */
    private void logPassSetting(String title, NfcPassLastMemorySetting setting)
    {
        // パラメータセット
        ArrayList<String> params = new ArrayList<>();

        // パラメータリスト設定(パスワードは伏せる)
        String param = String.format("valid=%s, userName=%s, password=%s", String.valueOf(setting.getValid()),
                setting.getUserName(), setting.getPassword() != null ? "****" : null);
        // The password is logged as four asterisks when present and as null when absent, so the
        // log tells only whether one is stored.
        params.add(param);

        // ログ出力
        AppLogger.getInstance().logList(title, params, LogLevel.NORMAL);
    }

    /**
     * 単発書き込み
     *
     * @param intent NFC検出時のIntent
     */
    private void writeSingleTag(Intent intent)
    {
        // エラー情報
        NfcInformation errorInfo = null;
        // Writes the edited currentInformation to the touched tag. Credentials come from the
        // ID/password dialog, but when the tag needs credentials they are replaced: by the
        // built-in initial account when the stored pair matches the input, or when the tag has
        // none and checkUserCredentials passes; by pendingUserName and pendingPassword when it has
        // none and that check fails. Mismatching input shows the not-match message and stops.
        // After authentication, a fresh block read refuses READ ONLY and OFF tags, then the data
        // is written.
        int errorType = errorNone;
        try
        {
            // information is the clone that receives the user's edits; reserveInformation receives
            // what the tag holds right before the write, and errorInfo points at it so the catch
            // can choose a message from its NFC mode.
            NfcInformation information = currentInformation.clone();
            NfcInformation reserveInformation = new NfcInformation();
            errorInfo = reserveInformation;

            AppLogger.getInstance().log("書き込み開始", LogLevel.NORMAL);

            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            NfcF nfcF = NfcF.get(tag);

            try (NfcCardAccess nfcCommunicator = new NfcCardAccess(nfcF))
            {
                String id = DialogManager.getInstance().getInputUserName();
                String pass = DialogManager.getInstance().getInputPassword();

                if (!nfcCommunicator.checkThroughMode())
                {
                    throw new Exception("スルーモードで書き込み可能か確認失敗");
                }

                // ID,PASSの設定が必要な場合
                if (currentInformation.isNeedToSetIDPass())
                {

                    AppLogger.getInstance().log("ID,PASSが未設定の場合", LogLevel.NORMAL);
                    // ID,PASSが未設定の場合
                    if (information.getUsrname() == null)
                    {
                        AppLogger.getInstance().log("  EEPROMが未設定の場合", LogLevel.NORMAL);

                        // checkUserCredentials is asked only for tags that need credentials and
                        // have no user name; it decides between the initial account and the
                        // pending pair.
                        if (nfcCommunicator.checkUserCredentials())
                        {
                            id = "dispadmin";
                            pass = "";
                        }
                        else
                        {
                            id = this.pendingUserName;
                            pass = this.pendingPassword;
                        }
                    }
                    else if (!(id.equals(currentInformation.getUsrname())) || !(pass.equals(currentInformation.getPassword())))
                    {
                        // The return inside try-with-resources still closes the tag connection;
                        // the write button is left as it was, so the user can retry with other
                        // credentials.
                        DialogManager.getInstance().dismissNfcWaitingDialog();
                        ExportDialogs.showMessage(NfcActivity.this,
                                R.string.NfcInformationView_Message_not_match_id_pass, dialogDismissListener);
                        dialogShown = true;
                        return;
                    }
                    else
                    {

                        AppLogger.getInstance().log("EEPROMに残っている場合", LogLevel.NORMAL);
                        id = "dispadmin";
                        pass = "";

                    }
                }

                // 相互認証を実行
                if (!(nfcCommunicator.authenticate(id, pass)))
                {
                    throw new Exception("相互認証失敗");
                }

                // EEPROM読み取り
                if (!nfcCommunicator.readBlockBeforeWrite(reserveInformation))
                {
                    throw new Exception("読み取り失敗");
                }

                // errorType is set before throwing so the catch can tell this refusal from other
                // failures and show the READ ONLY or OFF text instead of the generic write
                // failure.
                if (NfcInformation.NFC_MODE_READ_ONLY ==
                        reserveInformation.getNFCMode())
                {
                    // 読み出し失敗
                    errorType = errorWriteFailed;
                    throw new Exception("読み取り失敗");
                }

                if (NfcInformation.NFC_MODE_OFF ==
                        reserveInformation.getNFCMode())
                {
                    // 読み出し失敗
                    errorType = errorWriteFailed;
                    throw new Exception("読み取り失敗");
                }

                // 入力内容を反映
                informationView.updateItems(information);

                // Tags writable in through mode take one combined call carrying the credentials;
                // other tags are authenticated a second time and then written with
                // writeInformation.
                if (nfcCommunicator.isThroughModeWritable())
                {
                    // 一発書き込み
                    if (!(nfcCommunicator.writeSleepMode(id, pass, information)))
                    {
                        throw new Exception("スルーモード書き込み失敗");
                    }
                }
                else
                {
                    if (!(nfcCommunicator.authenticate(id, pass)))
                    {
                        throw new Exception("相互認証失敗");
                    }

                    // EEPROM書き込み
                    if (!nfcCommunicator.writeInformation(information))
                    {
                        // 書き込み失敗エラー
                        throw new Exception("EEPROM書き込み失敗");
                    }

                }
            }

            new Handler(getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    // After success currentInformation is dropped, the view's controls are
                    // disabled and both buttons turn off, so another write needs a fresh read.
                    informationView.setEnabledControl(false);
                    currentInformation = null;
                    writeButton.setEnabled(false);
                    saveButton.setEnabled(false);
                    AppLogger.getInstance().log("書き込み成功", LogLevel.NORMAL);

                    DialogManager.getInstance().showNfcSuccess(NfcActivity.this);

                    // The remember checkbox decides whether the typed credentials prefill the
                    // dialog next time. When it is unchecked only the flag is saved as false; the
                    // user name and password stored earlier stay in passSetting.
                    boolean valid = DialogManager.getInstance().isRememberChecked();
                    savedValid = valid;
                    passSetting.setValid(savedValid);
                    if (valid)
                    {
                        savedUserName = DialogManager.getInstance().getInputUserName();
                        savedPassword = DialogManager.getInstance().getInputPassword();
                        passSetting.setUserName(savedUserName);
                        passSetting.setPassword(savedPassword);
                    }
                    savePassSetting();
                }
            });

        }
        catch (Exception ex)
        {
            // errorText is only logged; the dialog shows resId, which stays the generic write
            // failure unless the block read marked READ ONLY or OFF.
            String errorText = ex.getMessage();
            AppLogger.getInstance().log("書き込み失敗: " + errorText, LogLevel.ERROR);
            int resId = R.string.NfcActivity_Message_FailedNfcWrite;
            if (errorWriteFailed == errorType)
            {
                if (errorInfo != null)
                {
                    // NFCモードがREAD ONLYの場合
                    if (NfcInformation.NFC_MODE_READ_ONLY == errorInfo.getNFCMode())
                    {
                        errorText = getString(R.string.NfcActivity_Message_READ_ONLY);
                        resId = R.string.NfcActivity_Message_READ_ONLY;
                    }
                    // NFCモードがOFFの場合
                    else if (NfcInformation.NFC_MODE_OFF == errorInfo.getNFCMode())
                    {
                        errorText = getString(R.string.NfcActivity_Message_OFF);
                        resId = R.string.NfcActivity_Message_OFF;
                    }
                }
            }
            if (errorText != null)
            {
                AppLogger.getInstance().log("Error: " + ex.getMessage(), LogLevel.ERROR);
            }
            final int msgId = resId;
            new Handler(getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    // 書き込み失敗
                    writeButton.setEnabled(true);
                    // Save stays disabled after a failed write, while write is turned back on so
                    // the same edits can be sent again.
                    saveButton.setEnabled(false);
                    DialogManager.getInstance().dismissNfcWaitingDialog();
                    ExportDialogs.showMessage(NfcActivity.this,
                            msgId, dialogDismissListener);
                    dialogShown = true;
                }
            });

        }

    }

    /**
     * 書き込みエラーのダイアログ表示、結果リスト登録
     *
     * @param ex        例外
     * @param errorCode エラーコード
     * @param info      NFC情報
     */
    private void showWriteError(Exception ex, int errorCode, NfcInformation info)
    {
        // Records a failed continuous write: maps errorCode to a dialog message, appends a failed
        // type-1 row carrying info, refreshes the list and posts the error dialog. With non-null
        // info, errorIdPassNotMatch keeps the initial not-match text, each other listed code gets
        // its own text and any other code, such as errorNone from a plain exception, gets the
        // generic write failure. A null info gives the generic text. The session continues only
        // after dialogDismissListener runs.
        AppLogger.getInstance().log("書き込み失敗", LogLevel.ERROR);
        ex.printStackTrace();
        String errorText = ex.getMessage();
        int stringId = R.string.NfcInformationView_Message_not_match_id_pass;

        if (info != null)
        {
            switch (errorCode)
            {
                case errorIdPassNotMatch:
                    errorText = getString(R.string.NfcInformationView_Message_not_match_id_pass);
                    break;
                case errorIdPassNotSet:
                    errorText = getString(R.string.NfcInformationView_Message_not_set_id_pass);
                    stringId = R.string.NfcInformationView_Message_not_set_id_pass;
                    break;
                case errorReadOnly:
                    errorText = getString(R.string.NfcActivity_Message_READ_ONLY);
                    stringId = R.string.NfcActivity_Message_READ_ONLY;
                    break;
                case errorNfcOff:
                    errorText = getString(R.string.NfcActivity_Message_OFF);
                    stringId = R.string.NfcActivity_Message_OFF;
                    break;
                case errorNonAdminPass:
                    errorText = getString(R.string.NfcActivity_Message_NonAdminPassError);
                    stringId = R.string.NfcActivity_Message_NonAdminPassError;
                    break;
                case errorAdminPassLock:
                    errorText = getString(R.string.NfcActivity_Message_NonAdminPassError);
                    stringId =
                            R.string.NfcActivity_Message_NonAdminPassError;
                    break;
                case errorInvalidIp:
                    errorText = getString(R.string.NfcInformationView_Message_InvalidIpAddress);
                    stringId = R.string.NfcInformationView_Message_InvalidIpAddress;
                    break;
                default:
                    stringId = R.string.NfcActivity_Message_FailedNfcWrite;
                    break;
            }
        }
        else
        {
            stringId = R.string.NfcActivity_Message_FailedNfcWrite;
        }

        if (errorText != null)
        {
            AppLogger.getInstance().log("Error: " + ex.getMessage(), LogLevel.ERROR);
        }

        // The row is added directly on the calling thread; only the dialog is posted to the main
        // looper.
        ResultLogItem resultLogItem = new ResultLogItem();
        resultLogItem.setType(1);
        resultLogItem.setFailed(true);
        resultLogItem.setErrorCode(errorCode);
        resultLogItem.setInformation(info);
        resultLogItems.add(resultLogItem);
        refreshResultLog();

        final int msgId = stringId;
        // メッセージを表示
        new Handler(getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                DialogManager.getInstance().dismissNfcWaitingDialog();
                ExportDialogs.showMessage(NfcActivity.this,
                        msgId, dialogDismissListener);
                dialogShown = true;
            }
        });

    }

    /**
     * 連続書き込み
     *
     * @param information    NFC情報
     * @param nfcCommunicator NFC通信
     * @param id             ユーザーID
     * @param pass           パスワード
     */
    private void writeContinuityTag(NfcInformation information, NfcCardAccess nfcCommunicator, String id, String pass)
    {
        // Writes one continuous step to a tag that onNewIntent has already connected and read. It
        // authenticates with the given credentials, refuses READ ONLY and OFF tags, sets the IP
        // address or the projector ID on information, marks that item changed and calls
        // writePartial. When the tag needs credentials and has no user name, the pair entered in
        // the continuous ID/password dialog is written afterwards. Success appends a type-1 row
        // holding the written value; any failure goes to showWriteError with the code set before
        // the throw.
        AppLogger.getInstance().log("連続書き込み", LogLevel.NORMAL);

        int errorCode = errorNone;

        try
        {
            // 書き込み設定
            int mode = writeType;

            // 相互認証を実行
            if (!(nfcCommunicator.authenticate(id, pass)))
            {
                throw new Exception("相互認証失敗");
            }

            if (NfcInformation.NFC_MODE_READ_ONLY == information.getNFCMode())
            {
                errorCode = errorReadOnly;
                throw new Exception("書き込み失敗");
            }

            if (NfcInformation.NFC_MODE_OFF == information.getNFCMode())
            {
                errorCode = errorNfcOff;
                throw new Exception("書き込み失敗");
            }

            if (mode == 0)
            {

                // IPアドレス単位の場合

                if (!CommonUtils.isValidHostAddress(ipAddress, information.getSubnetMank()))
                {
                    // An address that isValidHostAddress rejects for the tag's subnet mask ends
                    // the whole session, not just this tag: the cover is removed and dispatch is
                    // turned off before the error is recorded.
                    errorCode = errorInvalidIp;
                    coverShown = false;
                    coverView.setVisibility(View.GONE);
                    stopNfcDispatch();
                    throw new Exception("書き込み失敗");
                }

                information.setIpAddress(ipAddress);
                information.createBlankChangeAppWriteFlag1();
                information.changeValue(NfcInformationId.IP_ADDRESS);

            }
            else if (mode == 1)
            {

                // プロジェクタID単位の場合

                information.setProjectorId(Integer.parseInt(projectorId));
                information.createBlankChangeAppWriteFlag1();
                information.changeValue(NfcInformationId.PROJECTOR_ID);

            }

            // writePartial receives the same mode that chose which value was set above.
            if (!nfcCommunicator.writePartial(information, mode))
            {
                throw new Exception("EEPROM書き込み失敗");
            }

            // The credentials come from continuityUserName and continuityPassword, which the
            // continuous ID/password dialog in onNewIntent filled.
            if (information.isNeedToSetIDPass())
            {
                if (information.getUsrname() == null)
                {
                    if (!nfcCommunicator.writeIdPass(information, this.continuityUserName, this.continuityPassword))
                    {
                        throw new Exception("EEPROMにID,PASSの書き込みで失敗");
                    }
                }
            }

            // The row's value is the text actually written, so the list and export show the IP
            // address or projector ID used for this tag; "0" is later shown with the all-IDs text.
            ResultLogItem resultLogItem = new ResultLogItem();
            resultLogItem.setInformation(information);
            resultLogItem.setType(1);
            resultLogItem.setFailed(false);
            String text = null;
            if (mode == 0)
            {
                text = ipAddress;
                resultLogItem.setValue(text);
            }
            else if (mode == 1)
            {
                text = projectorId;
                resultLogItem.setValue(text);
            }
            resultLogItems.add(resultLogItem);
            refreshResultLog();

            new Handler(getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    // 書き込み成功
                    AppLogger.getInstance().log("書き込み成功", LogLevel.NORMAL);
                    DialogManager.getInstance().showNfcSuccess(NfcActivity.this);
                }
            });

        }
        catch (Exception ex)
        {
            showWriteError(ex, errorCode, information);
        }

    }

    /**
     * 保存ボタン
     */
    View.OnClickListener saveClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Single mode needs loaded data to export; in continuous mode the result list is
            // exported as it stands.
            if (continuityMode == false)
            {
                if (currentInformation == null)
                {
                    return;
                }
            }

            // キーボードを閉じる
            hideKeyboard();

            // 共有ストレージのステータスの取得
            String state = Environment.getExternalStorageState();
            // Only a mounted, writable shared storage state is accepted; any other state shows the
            // save-failed error. The file goes to the app-specific external files directory.
            if (state.equals(Environment.MEDIA_MOUNTED) && !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
            {

                // File names carry a month-day-year and hour-minute-second stamp in US locale; two
                // saves in the same second get the same name and the second replaces the first.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy-HHmmss", java.util.Locale.US);

                String fileName;

                if (continuityMode)
                {
                    fileName = String.format("/SmartPJ_%s_NFC_Continuity.txt", dateFormat.format(new Date()));
                }
                else
                {
                    fileName = String.format("/SmartPJ_%s_NFC.txt", dateFormat.format(new Date()));
                }

                String filePath = getExternalFilesDir(null) + fileName;

                // savedFilePath is set before writing and shown by onResume once fileSaved is
                // true.
                savedFilePath = filePath;

                ArrayList<String> lines = new ArrayList<String>();
                try
                {
                    if (continuityMode)
                    {

                        lines = buildContinuityLines(resultLogItems);

                    }
                    else
                    {

                        lines = buildInformationLines(currentInformation);

                    }

                    // Lines are written as UTF-8, each followed by the platform line separator.
                    try (FileOutputStream fos = new FileOutputStream(filePath);
                         BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8")))
                    {
                        for (String line : lines)
                        {
                            bw.write(line + System.lineSeparator());
                        }
                        bw.flush();
                        bw.close();
                        fos.close();
                    }

                    // fileSaved makes onResume show the success message with the path when the
                    // user comes back from the share chooser.
                    fileSaved = true;

                    Intent shareIntent = null;

                    // From API 24 (N) a file URI may not be passed to another app, so the file is
                    // shared through the FileProvider registered under the package name plus
                    // ".provider"; older versions pass a plain file URI.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                    {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setData(Uri.parse("mailto:"));
                        shareIntent.setType("text/plain");

                        File file = new File(filePath);

                        Uri attachmentUri = FileProvider.getUriForFile(NfcActivity.this,
                                getApplicationContext().getPackageName() + ".provider", file);

                        shareIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
                        startActivity(Intent.createChooser(shareIntent, "ChooserTitle"));
                    }
                    else
                    {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setData(Uri.parse("mailto:"));
                        shareIntent.setType("text/plain");

                        File file = new File(filePath);

                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        startActivity(Intent.createChooser(shareIntent, "ChooserTitle"));
                    }

                }
                catch (Exception ex)
                {
                    // A failure while building, writing or sharing shows the same save-failed
                    // error; fileSaved is set only after the write completed.
                    AppLogger.getInstance().log("NFC Failed to save : " + ex.getMessage(), LogLevel.ERROR);
                    ExportDialogs.showError(NfcActivity.this,
                            R.string.NfcActivity_Message_FileSaveFailed);
                }

            }
            else
            {
                ExportDialogs.showError(NfcActivity.this,
                        R.string.NfcActivity_Message_FileSaveFailed);
            }
        }
    };

    /**
     * NFC情報リスト構築
     *
     * @param information 情報
     * @return リスト
     */
    private ArrayList<String> buildInformationLines(NfcInformation information)
    {
        // Builds the text export of one tag's data as label, separator, value lines, in the order
        // the fields are read here. Missing runtimes print "---", missing IDs and ports print an
        // empty value, and unknown DHCP or initialize states print empty. Single-mode export uses
        // it directly, and buildContinuityLines uses it for each successful read row.
        ArrayList<String> lines = new ArrayList<String>();
        String separator = getString(R.string.NfcActivity_FileInfoSeparator);
        // プロジェクターの種別表示
        String text = getString(R.string.nfc_information_view_ProjectorType) + separator + information.getProjectorType();
        lines.add(text);
        // シリアルナンバー表示
        text = getString(R.string.nfc_information_view_SerialNumber) +
                separator + information.getSerialNumber();
        lines.add(text);

        // プロジェクター累積使用時間
        if (information.getProjectorRuntime() != null)
        {
            // Runtimes are whole hours followed by the localized hour unit, e.g. 1234 plus the
            // unit text.
            text = String.format("%d%s", information.getProjectorRuntime(),
                    getString(R.string.nfc_information_view_HourUnit));
        }
        else
        {
            text = "---";
        }
        text = getString(R.string.nfc_information_view_ProjectorRuntime) + separator + text;
        lines.add(text);

        // 光源ユニット１ 累積点灯時間
        if (information.getLight1Runtime() != null)
        {
            text = String.format("%d%s", information.getLight1Runtime(),
                    getString(R.string.nfc_information_view_HourUnit));
        }
        else
        {
            text = "---";
        }
        text = getString(R.string.nfc_information_view_Light1Runtime) + separator + text;
        lines.add(text);

        // 光源ユニット２ 累積点灯時間
        if (information.getLight2Runtime() != null)
        {
            text = String.format("%d%s", information.getLight2Runtime(),
                    getString(R.string.nfc_information_view_HourUnit));
        }
        else
        {
            text = "---";
        }
        text = getString(R.string.nfc_information_view_Light2Runtime) + separator + text;
        lines.add(text);

        // プロジェクターのメインファームウェアバージョン表示
        text = getString(R.string.nfc_information_view_MainVersion) +
                separator + information.getMainVersion();
        lines.add(text);

        // プロジェクターのサブファームウェアバージョン表示
        text = getString(R.string.nfc_information_view_SubVersion) +
                separator + information.getSubVersion();
        lines.add(text);

        // プロジェクターのネットワークバージョン表示
        text = getString(R.string.nfc_information_view_NetworkVersion) +
                separator + information.getNetworkVersion();
        lines.add(text);

        // プロジェクターID表示
        if (information.getProjectorId() != null)
        {
            text = String.valueOf(information.getProjectorId());
            // Projector ID 0 is printed with the all-IDs text instead of the digit.
            if (information.getProjectorId() == 0)
            {
                text = getString(R.string.nfc_information_view_ProjectorIdAll);
            }
        }
        else
        {
            text = "";
        }
        text = getString(R.string.nfc_information_view_ProjectorId) + separator + text;
        lines.add(text);

        // プロジェクター名表示
        text = getString(R.string.nfc_information_view_ProjectorName) + separator + information.getProjectorName();
        lines.add(text);

        // アセットナンバー表示
        text = getString(R.string.nfc_information_view_AssetNumber) + separator + information.getAssetManagementInfo();
        lines.add(text);

        // DHCP設定
        NfcDhcpStatus dhcp = null;
        // Only OFF and ON are mapped to their string resources; any other DHCP value leaves the
        // value empty.
        if (NfcDhcpStatus.OFF == information.getDhcp())
        {
            dhcp = NfcDhcpStatus.OFF;
            text = getString(dhcp.getStringResId());
        }
        else if (NfcDhcpStatus.ON == information.getDhcp())
        {
            dhcp = NfcDhcpStatus.ON;
            text = getString(dhcp.getStringResId());
        }
        else
        {
            text = "";
        }
        text = getString(R.string.nfc_information_view_Dhcp) +
                separator + text;
        lines.add(text);

        // IPアドレス表示
        text = getString(R.string.nfc_information_view_IpAddress) +
                separator + information.getIpAddress();
        lines.add(text);

        // サブネットマスク表示
        text = getString(R.string.nfc_information_view_Subnetmask) +
                separator + information.getSubnetMank();
        lines.add(text);

        // デフォルトゲートウェイ表示
        text = getString(R.string.nfc_information_view_DefaultGateway) +
                separator + information.getDefaultGateway();
        lines.add(text);

        // MACアドレス表示
        text = getString(R.string.nfc_information_view_MacAddress) +
                separator + information.getMacAddress();
        lines.add(text);

        // RoomView設定タイトル
        text = getString(R.string.nfc_information_view_RoomViewTitle);
        lines.add(text);

        // ルームビューIP表示
        text = getString(R.string.nfc_information_view_RoomViewIpAddress) +
                separator + information.getRoomViewIpAddress();
        lines.add(text);

        // ルームビューID表示
        if (information.getRoomViewId() != null)
        {
            text = String.valueOf(information.getRoomViewId());
        }
        else
        {
            text = "";
        }
        text = getString(R.string.nfc_information_view_RoomViewIpId) + separator + text;
        lines.add(text);

        // ルームビューポート表示
        if (information.getRoomViewPort() != null)
        {
            text = String.valueOf(information.getRoomViewPort());
        }
        else
        {
            text = "";
        }
        text = getString(R.string.nfc_information_view_RoomViewPortNumber) + separator + text;
        lines.add(text);

        // 初期化
        NfcInitializeStatus initialize = null;
        // Only NO_SET and FACTORY_RESET are mapped to text; any other initialize value prints
        // empty.
        if (NfcInitializeStatus.NO_SET == information.getInitialize())
        {
            initialize = NfcInitializeStatus.NO_SET;
            text = getString(initialize.getStringResId());
        }
        else if (NfcInitializeStatus.FACTORY_RESET == information.getInitialize())
        {
            initialize = NfcInitializeStatus.FACTORY_RESET;
            text = getString(initialize.getStringResId());
        }
        else
        {
            text = "";
        }
        text = getString(R.string.nfc_information_view_Initialize) +
                separator + text;
        lines.add(text);

        // ステータス
        if (information.getVersion() >= 2)
        {

            // The self-test status line exists only from data version 2; NO_ERRORS, WARNINGS and
            // ERRORS get text and any other value prints empty.
            if (information.getProjectorSelfTestStatus() != null)
            {
                if (information.getProjectorSelfTestStatus() == NfcInformation.PROJECTOR_SELF_TEST_STATUS_NO_ERRORS)
                {
                    text = getString(R.string.nfc_information_view_Status_NO_ERRORS);
                }
                else if (information.getProjectorSelfTestStatus() == NfcInformation.PROJECTOR_SELF_TEST_STATUS_WARNINGS)
                {
                    text = getString(R.string.nfc_information_view_Status_WARNINGS);
                }
                else if (information.getProjectorSelfTestStatus() == NfcInformation.PROJECTOR_SELF_TEST_STATUS_ERRORS)
                {
                    text = getString(R.string.nfc_information_view_Status_ERRORS);
                }
                else
                {
                    text = "";
                }
            }
            else
            {
                text = "";
            }

            text = getString(R.string.nfc_information_view_Status) + separator + text;
            lines.add(text);

        }

        // With a self-test error, three items follow: the error time in GMT, from version 2 the
        // same time shifted by the tag's own offset, and the error codes joined by the separator
        // resource. Without an error a single no-error line is built. Both branches finish in the
        // add after this block.
        if (information.existSelfTestError())
        {

            SimpleDateFormat dateFormat = new SimpleDateFormat(exportDateFormat, java.util.Locale.US);
            // GMT is set so the stored time is printed without the phone's time zone; the second
            // line applies the tag's shift instead.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            if (information.getSelfTestErrorDateTime() != null)
            {
                text = dateFormat.format(information.getSelfTestErrorDateTime());
            }
            else
            {
                text = "---";
            }
            text = getString(R.string.nfc_information_view_ErrorCodeGMT) + text;
            text = getString(R.string.nfc_information_view_ErrorCode) + separator + text;
            lines.add(text);

            if (information.getVersion() >= 2)
            {

                if (information.getSelfTestErrorDateTime() != null)
                {
                    Date svDate = information.getSelfTestErrorDateTime();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(svDate);
                    // The shift is in minutes: 540 adds nine hours and -300 subtracts five before
                    // the same GMT formatter prints it.
                    int minute = information.getTimeShift();
                    calendar.add(Calendar.MINUTE, minute);
                    text = dateFormat.format(calendar.getTime());
                }
                else
                {
                    text = "---";
                }
                text = getString(R.string.nfc_information_view_ErrorCodeLocalDateTime) + text;
                lines.add(text);

            }

            String[] errorCodes = information.getSelfTestErrorCodeList();

            StringBuilder sb = new StringBuilder();
            // The separator goes only between codes: codes A, B and C become A, separator, B,
            // separator, C.
            for (int ii = 0; ii < errorCodes.length; ii++)
            {
                sb.append(errorCodes[ii]);
                if ((errorCodes.length - 1) != ii)
                {
                    sb.append(getString(R.string.NfcActivity_FileErrorCodeSeparator));
                }
            }

            text = sb.toString();
        }
        else
        {
            text = getString(R.string.nfc_information_view_ErrorCodeNoError);
            text = getString(R.string.nfc_information_view_ErrorCode) + separator + text;
        }
        // Adds either the joined error codes or the no-error line, whichever branch above built
        // text.
        lines.add(text);

        // The light output limit is exported only when the tag has both the custom password and
        // the light output limit function flags and its custom password equals the one
        // CustomizeModeManager holds.
        if (information.getFunctionFlag_CustomPassword() && information.getFunctionFlag_LimitLightOutPutSetting())
        {
            String pass = CustomizeModeManager.getInstance().getCustomizePassword();
            String dataPass = information.getCustomPasswordData();
            // カスタマイズパスワードが設定されている且つ一致する場合
            if (pass != null && dataPass != null && dataPass.equals(pass))
            {
                // The stored value is in tenths: 755 prints as 75.5.
                text = String.valueOf((double) information.getLightOutputLimitSettingValue() / 10.0);
                text = getString(R.string.nfc_information_view_CustomizeModeParameterViewLightOutputLimitSetting)
                        + separator + text;
                lines.add(text);
            }

        }

        // A blank line separates the data from the read time line that ends the block.
        text = "";

        lines.add(text);

        if (information.getReadDateTime() != null)
        {
            text = formatDateTime(information.getReadDateTime());
        }
        else
        {
            text = "---";
        }
        text = getString(R.string.NfcActivity_FileReadDateTime) + separator + text;
        lines.add(text);

        return lines;
    }

    /**
     * 日時フォーマット
     *
     * @param date 日時
     * @return 文字列
     */
    private String formatDateTime(Date date)
    {
        // Formats in US English and GMT with dateTimeFormat, giving an abbreviated month with a
        // dot, the day, the year and a 24-hour time whatever the device locale and zone. A new
        // formatter is made on each call.
        SimpleDateFormat format = null;

        format = new SimpleDateFormat(dateTimeFormat, java.util.Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));

        return format.format(date);
    }

    /**
     * 連続処理結果の文字列リスト構築
     *
     * @param items 連続処理アイテムリスト
     * @return result
     */
    private ArrayList<String> buildContinuityLines(ArrayList<ResultLogItem> items)
    {
        // Turns the result rows into the continuous export, one block per row ending in a blank
        // line. Each block starts with the serial line, "---" for a blank serial and the
        // unknown-serial text when the row has no data. Read rows add success plus the full
        // buildInformationLines output, or failure plus the getErrorMessage text; write rows add
        // success plus the written value, or failure plus the error text. Rows of any other type
        // add only the blank line.
        ArrayList<String> lines = new ArrayList<String>();
        for (int ii = 0; ii < items.size(); ii++)
        {
            ResultLogItem item = items.get(ii);
            NfcInformation info = item.getInformation();
            int type = item.getType();
            String text = null;
            if (type == 0)
            {
                if (info != null)
                {
                    if (info.getSerialNumber() != null && !info.getSerialNumber().isEmpty())
                    {
                        text = getString(R.string.nfc_continuity_mode_result_log_message_Serial) + info.getSerialNumber();
                    }
                    else
                    {
                        text = getString(R.string.nfc_continuity_mode_result_log_message_Serial) + "---";
                    }
                }
                else
                {
                    text = getString(R.string.nfc_continuity_mode_result_log_message_SerialNoUnknown);
                }
                lines.add(text);

                if (!item.isFailed())
                {
                    text = getString(R.string.nfc_continuity_mode_result_log_message_Read_success);
                    lines.add(text);

                    text = getString(R.string.nfc_continuity_mode_result_log_message_detail_no_line) + ":";

                    lines.add(text);

                    if (info != null)
                    {

                        ArrayList<String> informationLines = new ArrayList<String>();

                        informationLines = buildInformationLines(info);

                        for (int jj = 0; jj < informationLines.size(); jj++)
                        {
                            text = informationLines.get(jj);
                            lines.add(text);
                        }

                    }

                }
                else
                {
                    text = getString(R.string.nfc_continuity_mode_result_log_message_Read_failure);
                    lines.add(text);

                    text = getErrorMessage(item.getErrorCode(), item.getType());
                    lines.add(text);
                }
            }
            else if (type == 1)
            {
                if (info != null)
                {
                    if (info.getSerialNumber() != null && !info.getSerialNumber().isEmpty())
                    {
                        text = getString(R.string.nfc_continuity_mode_result_log_message_Serial) + info.getSerialNumber();
                    }
                    else
                    {
                        text = getString(R.string.nfc_continuity_mode_result_log_message_Serial) + "---";
                    }
                }
                else
                {
                    text = getString(R.string.nfc_continuity_mode_result_log_message_SerialNoUnknown);
                }
                lines.add(text);
                if (!item.isFailed())
                {
                    text = getString(R.string.nfc_continuity_mode_result_log_message_Write_success);
                    lines.add(text);

                    text = item.getValue();

                    // A value of "0" means projector ID 0 and is printed with the all-IDs text, as
                    // in the list row.
                    if (text != null && text.equals("0"))
                    {
                        text = getString(R.string.nfc_information_view_ProjectorIdAll);
                    }

                    lines.add(text);
                }
                else
                {
                    text = getString(R.string.nfc_continuity_mode_result_log_message_Write_failure);
                    lines.add(text);

                    text = getErrorMessage(item.getErrorCode(), item.getType());
                    lines.add(text);
                }
            }

            // 空行を追加
            text = "";
            lines.add(text);
        }
        return lines;

    }

    /**
     * Readボタン押下時イベントリスナ
     */
    View.OnClickListener readClickListener = new View.OnClickListener()
    {
        // Single-mode read: startReading arms dispatch, and onNewIntent sends the tag to
        // readSingleTag because startReading set singleMode to true.
        @Override
        public void onClick(View v)
        {
            startReading();
        }
    };

    /**
     * Writeボタン押下時イベントリスナ
     */
    View.OnClickListener writeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // A single-mode write needs data from a read. Setting singleMode to false makes
            // onNewIntent send the next tag to writeSingleTag; it stays false until startReading
            // or a continuous read sets it again.
            if (currentInformation == null)
            {
                return;
            }

            // 読み込み処理フラグ
            singleMode = false;

            // キーボードを閉じる
            hideKeyboard();

            // READ ONLY and OFF tags are refused before any dialog, using the mode from the last
            // read.
            if (NfcInformation.NFC_MODE_READ_ONLY == currentInformation.getNFCMode())
            {
                ExportDialogs.showMessage(NfcActivity.this,
                        R.string.NfcActivity_Message_READ_ONLY, dialogDismissListener);
                dialogShown = true;
                return;

            }
            else if (NfcInformation.NFC_MODE_OFF == currentInformation.getNFCMode())
            {
                ExportDialogs.showMessage(NfcActivity.this,
                        R.string.NfcActivity_Message_OFF, dialogDismissListener);
                dialogShown = true;
                return;
            }

            // NFC のON/OFF判定
            nfcAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
            if (nfcAdapter.isEnabled() == false)
            {
                ExportDialogs.showError(NfcActivity.this,
                        R.string.NfcActivity_Message_NfcDisabled);
                return;
            }

            // validateAll checks the values edited in the view; when it fails nothing is armed.
            if (!informationView.validateAll())
            {
                return;
            }


            // Shared cancel action for the ID/password and waiting dialogs: stops the blinking
            // animation and disables dispatch.
            DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // NFCの点滅を終了
                    DialogManager.getInstance().stopNfcAnimation();
                    stopNfcDispatch();
                }
            };

            // Runs when the ID/password dialog is confirmed. Both fields must be non-empty,
            // otherwise dispatch is stopped and the not-set message is shown. Only then is
            // dispatch armed and the waiting dialog opened, so the next tag is written with the
            // typed credentials, which writeSingleTag reads back from DialogManager.
            DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (DialogManager.getInstance().getInputUserName().length() == 0
                            || DialogManager.getInstance().getInputPassword().length() == 0)
                    {
                        // 未入力の場合
                        dismissListener.onClick(dialog, which);
                        ExportDialogs.showMessage(NfcActivity.this,
                                R.string.NfcInformationView_Message_not_set_id_pass, dialogDismissListener);
                        dialogShown = true;
                        return;
                    }
                    DialogManager.getInstance().hideKeyboard();

                    // NFCアダプタ取得
                    nfcAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
                    nfcAdapter.enableForegroundDispatch(NfcActivity.this, pendingIntent,
                            intentFilters, techLists);

                    DialogManager.getInstance().showNfcWaitingDialog(NfcActivity.this, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dismissListener.onClick(dialog, which);
                        }
                    });
                }
            };

            // Three cases: the tag needs credentials and has them, so the dialog opens empty and
            // writeSingleTag compares the input; it needs credentials but has none, so dispatch is
            // armed directly and writeSingleTag chooses the credentials; it needs none, so the
            // dialog is prefilled with the remembered pair and remember flag.
            if (currentInformation.isNeedToSetIDPass())
            {
                if (currentInformation.getUsrname() != null && currentInformation.getPassword() != null)
                {
                    DialogManager.getInstance().showIdPassDialog(NfcActivity.this, confirmListener, dismissListener,
                            null, null, false);
                }
                else
                {
                    // NFCアダプタ取得
                    nfcAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
                    nfcAdapter.enableForegroundDispatch(NfcActivity.this, pendingIntent,
                            intentFilters, techLists);
                    DialogManager.getInstance().showNfcWaitingDialog(NfcActivity.this, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dismissListener.onClick(dialog, which);
                        }
                    });
                    return;
                }
            }
            else
            {
                String id = savedUserName;
                String pass = savedPassword;

                DialogManager.getInstance().showIdPassDialog(NfcActivity.this, confirmListener, dismissListener,
                        id, pass, savedValid);
            }

        }
    };

    /**
     * Shared dismiss handler for message dialogs. Clearing dialogShown lets onNewIntent and
     * onResume act again; during a continuous session (coverShown) the next tag is armed by
     * posting startWriteMode to the main looper.
     */
    DialogInterface.OnClickListener dialogDismissListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialogShown = false;
            if (coverShown)
            {
                new Handler(getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        startWriteMode();
                    }
                });
            }
        }
    };

    /**
     * Receives the continuous write settings from ContinuityWriteSettingActivity (request 1000).
     * continuityInitialized makes the first tag use the start value unchanged, and limitReached is
     * reset so an earlier run's limit does not end the new one. When the settings screen was left
     * through its write button, a write session is set up with the cover shown, singleMode false
     * and old rows cleared. onResume then sees coverShown and calls startWriteMode to arm the
     * first tag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1000)
        {
            if (data != null)
            {
                continuityInitialized = true;
                limitReached = false;
                writeType = data.getIntExtra("Type", 0);
                ipAddressSetting = data.getStringExtra("IpAddress");
                ipAddress = ipAddressSetting;
                projectorIdSetting = data.getStringExtra("ProjectorId");
                projectorId = projectorIdSetting;
                changeMode = data.getIntExtra("ChangeMode", 0);
                userName = data.getStringExtra("UserName");
                password = data.getStringExtra("Password");

                if (data.getBooleanExtra("FromWriteButton", false))
                {
                    coverShown = true;
                    coverView.setVisibility(View.VISIBLE);
                    singleMode = false;

                    if (resultLogItems != null)
                    {
                        resultLogItems.clear();
                        refreshResultLog();
                    }
                }
            }
        }
    }

    /**
     * initializeScreen, and with it every view field and handler, is set up only when
     * checkProjectorInfo returns true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc);

        if (!checkProjectorInfo())
        {
            return;
        }

        // 画面初期化
        initializeScreen();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }


    /**
     * Entry point for every dispatched tag, since both PendingIntents use SINGLE_TOP. In
     * continuous mode it re-arms dispatch, ignores the tag while no session runs, a dialog is
     * open, the ID/password dialog shows or another tag is in progress, then logs a read or
     * performs one write step. In single mode it checks the tag type and runs the ID/password
     * write, a read or a write, and its finally block disables dispatch so one button press
     * handles one tag.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        if (continuityMode)
        {
            // Dispatch may have been turned off by onPause while the tag intent was being
            // delivered, so it is enabled again on a posted runnable and resumed is set back to
            // true.
            new Handler(getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    nfcAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
                    nfcAdapter.enableForegroundDispatch(NfcActivity.this, pendingIntent,
                            intentFilters, techLists);
                    resumed = true;
                }
            });

            // No cover means no running session (never started, cancelled, or ended by a limit or
            // an invalid address), so the tag is ignored.
            if (!coverShown)
            {
                return;
            }

            if (dialogShown)
            {
                return;
            }

            if (DialogManager.getInstance().isIdPassDialogShowing())
            {
                return;
            }

            // ID,PASS入力ダイアログ表示中は処理中フラグを解除しない
            boolean waitingIdPass = false;
            try
            {
                // processingTag stops a second tag from starting while one is handled; the finally
                // block releases it except while the continuous ID/password dialog waits for
                // input.
                if (processingTag) return;

                processingTag = true;

                if (!singleMode)
                {

                    if (changeMode == 1)
                    {

                        if (continuityInitialized || initialIdPassPending)
                        {
                            continuityInitialized = false;
                            limitReached = isWriteLimitReached();

                        }
                        else
                        {

                            continuityInitialized = false;

                            boolean result = incrementNextSetting();

                            limitReached = isWriteLimitReached();

                            // A failed step records a failed write row and leaves the tag
                            // untouched.
                            if (!result)
                            {
                                ResultLogItem resultLogItem = new ResultLogItem();
                                resultLogItem.setFailed(true);
                                resultLogItem.setErrorCode(errorReadFailed);
                                resultLogItem.setType(1);
                                resultLogItems.add(resultLogItem);
                                refreshResultLog();

                                return;

                            }

                        }

                    }

                }

                // NDEFタグの種類判定
                boolean typeNDEF = validateTagType(intent,
                        singleMode ? R.string.NfcActivity_Message_FailedNfcRead : R.string.NfcActivity_Message_FailedNfcWrite);
                // For a tag without NfcF or Ndef, validateTagType has already shown the failure
                // message; a failed row of the session's kind (0 read, 1 write) is added.
                if (!typeNDEF)
                {
                    new Handler(getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            DialogManager.getInstance().dismissNfcWaitingDialog();
                        }
                    });

                    if (singleMode)
                    {

                        ResultLogItem resultLogItem = new ResultLogItem();
                        resultLogItem.setFailed(true);
                        resultLogItem.setErrorCode(errorReadFailed);
                        resultLogItem.setType(0);
                        resultLogItems.add(resultLogItem);

                    }
                    else
                    {

                        ResultLogItem resultLogItem = new ResultLogItem();
                        resultLogItem.setFailed(true);
                        resultLogItem.setErrorCode(errorReadFailed);
                        resultLogItem.setType(1);
                        resultLogItems.add(resultLogItem);

                    }

                    refreshResultLog();

                    return;

                }

                // A continuous read only parses the NDEF data carried in the intent; no tag
                // connection is opened.
                if (singleMode)
                {

                    readContinuityTag(intent);

                    return;

                }

                // Filled by readInformation from the tag; created outside the try so the catch can
                // pass it to showWriteError.
                NfcInformation information = new NfcInformation();

                try
                {
                    Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                    NfcF nfcF = NfcF.get(tag);

                    try (NfcCardAccess nfcCommunicator = new NfcCardAccess(nfcF))
                    {
                        if (!nfcCommunicator.checkThroughMode())
                        {
                            throw new Exception("スルーモードで書き込み可能か確認失敗");
                        }

                        // EEPROM読み取り
                        if (!nfcCommunicator.readInformation(information, writeType))
                        {
                            throw new Exception("読み取り失敗");
                        }

                        // Second touch after the continuous ID/password dialog: the tag still has
                        // no credentials, so it is opened with the built-in initial account, and
                        // writeContinuityTag writes the value and then the entered pair.
                        if (initialIdPassPending)
                        {

                            AppLogger.getInstance().log("初期ID、PASSで書き込みする", LogLevel.NORMAL);
                            initialIdPassPending = false;
                            writeContinuityTag(information, nfcCommunicator, "dispadmin", "");
                            return;

                        }
                        else if (information.isViolationOfCaliforniaLow())
                        {
                            // カリフォルニア州法対応のエラーの場合
                            showWriteError(new Exception("カリフォルニア州法対応のエラー"), errorAdminPassLock, information);
                            // Tags for which isViolationOfCaliforniaLow is true are refused with
                            // errorAdminPassLock, shown as the non-admin password message.
                            return;
                        }
                        else
                        {
                            if (information.isNeedToSetIDPass())
                            {
                                final DialogManager dialogManager = DialogManager.getInstance();

                                // Stored credentials must equal the ones from the settings screen:
                                // a match writes through the initial account, a mismatch records
                                // errorIdPassNotMatch.
                                if (information.getUsrname() != null && information.getPassword() != null)
                                {
                                    AppLogger.getInstance().log("EEPROMにID,PASSが設定されていた場合", LogLevel.NORMAL);
                                    // EEPROMに設定されたID,PASSがWRITE SETTTINGで設定された値と異なっていた場合
                                    if (!(information.getUsrname().equals(userName)) || !information.getPassword().equals(password))
                                    {
                                        AppLogger.getInstance().log(
                                                "EEPROMに設定されたID,PASSがWRITE SETTTINGで設定された値と異なっていた場合", LogLevel.NORMAL);
                                        showWriteError(new Exception(
                                                        "EEPROMに設定されたID,PASSがWRITE SETTTINGで設定された値と異なっていた"),
                                                errorIdPassNotMatch, information);
                                        return;
                                    }
                                    // EEPROMに設定されたID,PASSがWRITE SETTTINGで設定された値と同じ場合
                                    else
                                    {
                                        AppLogger.getInstance().log(
                                                "EEPROMに設定されたID,PASSがWRITE SETTTINGで設定された値と同じ場合", LogLevel.NORMAL);
                                        writeContinuityTag(information, nfcCommunicator, "dispadmin",
                                                "");
                                        return;
                                    }
                                }
                                else
                                {

                                    AppLogger.getInstance().log("EEPROMにID,PASSが未設定の場合", LogLevel.NORMAL);

                                    // NFCモードがREAD ONLYの場合
                                    if (NfcInformation.NFC_MODE_READ_ONLY == information.getNFCMode())
                                    {

                                        showWriteError(new Exception("ERROR_TYPE_NFC_MODE_READ_ONLY_ERROR"), errorReadOnly, information);

                                        return;
                                    }
                                    // NFCモードがOFFの場合
                                    else if (NfcInformation.NFC_MODE_OFF == information.getNFCMode())
                                    {

                                        showWriteError(new Exception("ERROR_TYPE_NFC_MODE_OFF_ERROR"), errorNfcOff, information);

                                        return;
                                    }

                                    // The tag has no credentials yet: READ ONLY and OFF are
                                    // refused first, then the ID/password dialog opens prefilled
                                    // with the settings screen's values. waitingIdPass keeps
                                    // processingTag set so no tag is handled while it is open;
                                    // both dialog buttons release it.
                                    waitingIdPass = true;
                                    dialogShown = true;
                                    dialogManager.stopNfcAnimation();

                                    dialogManager.showIdPassSettingDialog(NfcActivity.this,
                                            new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which)
                                                {

                                                    continuityUserName = dialogManager.getInputUserName();
                                                    continuityPassword = dialogManager.getInputPassword();

                                                    if (continuityUserName.length() > 0 && continuityPassword.length() > 0)
                                                    {

                                                        // On confirm with both fields filled, dispatch is
                                                        // armed again and initialIdPassPending makes the
                                                        // next detection use the initial account and skip
                                                        // the value step, so the user touches the same tag
                                                        // again.
                                                        startWriteMode();

                                                        // 次回検出時は初期ID,PASSで書き込む
                                                        initialIdPassPending = true;

                                                    }
                                                    else
                                                    {
                                                        showWriteError(new Exception("ID,PASSが未入力です"), errorIdPassNotSet, information);
                                                    }

                                                    dialogShown = false;
                                                    processingTag = false;
                                                }
                                            },
                                            new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which)
                                                {

                                                    dialogShown = false;
                                                    // Cancelling records errorNonAdminPass for this tag;
                                                    // the error dialog's dismissal restarts the session
                                                    // through dialogDismissListener.
                                                    showWriteError(new Exception("初期ID、PASSの設定をキャンセルした"), errorNonAdminPass, information);
                                                    processingTag = false;

                                                }
                                            },
                                            R.string.NfcInformationView_Message_continue_setting_id_pass, userName, password);

                                    return;

                                }

                            }
                            else
                            {

                                // Tags that need no credential setup are authenticated with the
                                // settings screen's user name and password.
                                AppLogger.getInstance().log("ID,PASSが設定されていた場合", LogLevel.NORMAL);
                                writeContinuityTag(information, nfcCommunicator, userName,
                                        password);
                            }
                        }

                    }
                }
                catch (Exception ex)
                {

                    // Connection, through-mode and read failures end here and are recorded with
                    // errorNone, which shows the generic write failure.
                    showWriteError(ex, errorNone, information);

                }

            }
            finally
            {
                if (!waitingIdPass)
                {
                    processingTag = false;
                }
            }

        }
        else
        {
            try
            {
                AppLogger.getInstance().log("NFC検出", LogLevel.NORMAL);

                // The same guard applies in single mode; the finally block below releases it and
                // stops dispatch after every outcome, including the early returns.
                if (processingTag) return;

                // NDEFタグの種類判定
                processingTag = true;
                boolean typeNDEF = validateTagType(intent,
                        singleMode ? R.string.NfcActivity_Message_FailedNfcRead : R.string.NfcActivity_Message_FailedNfcWrite);
                // A wrong tag type in read mode drops the shown data; in write mode the data is
                // kept and write is re-enabled for another try.
                if (!typeNDEF)
                {
                    if (singleMode)
                    {
                        clearInformation();
                        writeButton.setEnabled(false);
                    }
                    else
                    {
                        writeButton.setEnabled(true);
                    }
                    saveButton.setEnabled(false);
                    return;
                }

                // The extra is present only on intents from allowTouch's code-1 PendingIntent,
                // which marks this tag as the one to receive the new ID and password.
                boolean isIDPassWrite =
                        intent.getBooleanExtra("INTENT_KEY_ID_PASS_WRITE", false);
                // ID、PASS書き込み処理の場合
                if (isIDPassWrite)
                {
                    // On success the new credentials are set on currentInformation, so
                    // onValueChanged and writeClickListener treat the tag as having them.
                    boolean result = writeIdPassToTag(intent, pendingUserName, pendingPassword);
                    if (result)
                    {
                        writeButton.setEnabled(false);
                        currentInformation.setUsrname(pendingUserName);
                        currentInformation.setPassword(pendingPassword);
                        DialogManager.getInstance().showNfcSuccess(NfcActivity.this);
                    }
                    else
                    {
                        DialogManager.getInstance().dismissNfcWaitingDialog();
                        // NFCへの書き込みに失敗
                        ExportDialogs.showMessage(NfcActivity.this,
                                R.string.NfcInformationView_Message_id_pass_write_error, dialogDismissListener);
                        dialogShown = true;
                    }
                }
                else
                {
                    if (singleMode)
                    {
                        // 読み込み処理
                        readSingleTag(intent);
                    }
                    else
                    {
                        // 書き込み処理
                        writeSingleTag(intent);
                    }
                }
            }
            finally
            {
                stopNfcDispatch();
                processingTag = false;
            }
        }
    }

    /**
     * Foreground dispatch must be disabled when the activity leaves the foreground; resumed false
     * also makes startWriteMode return early until onResume.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        resumed = false;

        stopNfcDispatch();
    }

    // パーミッションリクエスト結果
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults)
    {
        // Request code 1 is the one requestStoragePermission uses. Success needs exactly one
        // result, granted; any other answer posts false. Both answers start the delayed read
        // through postPermissionResult.
        if (1 == requestCode)
        {
            if ((1 == grantResults.length)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
            {
                postPermissionResult(true);
            }
            else
            {
                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                postPermissionResult(false);
            }
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Order of work: first-resume permission handling, the saved-file notice, then re-arming. An
     * open message dialog blocks re-arming because its dismissal does that; an open NFC waiting
     * dialog gets dispatch back directly; otherwise a running continuous session is re-armed by
     * startWriteMode.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // NFC受け付け準備
        resumed = true;

        // 初回の処理
        if (firstResume)
        {
            // Only the first resume deals with storage permission. When it is already granted the
            // read starts after retryDelayMs; otherwise the start waits for
            // onRequestPermissionsResult.
            firstResume = false;
            // 書き込み許可フラグ
            writeAllowed = requestStoragePermission();
            // 書き込み許可がある場合
            if (writeAllowed)
            {
                // リトライメッセージ送信
                retryHandler.sendEmptyMessageDelayed(retryMessageId, retryDelayMs);
            }
        }

        // ファイル保存済みの場合
        if (fileSaved)
        {
            // The sub message is a format string with one slot, filled with savedFilePath.
            String headerText = getString(R.string.NfcActivity_Message_FileSaveSuccess);
            String footerText = getString(R.string.NfcActivity_Message_FileSaveSuccessSubMessage);
            footerText = String.format(footerText, savedFilePath);
            ExportDialogs.showMessage(this, headerText + System.lineSeparator() +
                    footerText + System.lineSeparator(), Gravity.LEFT | Gravity.CENTER_VERTICAL);
            fileSaved = false;
        }

        // ダイアログ表示中の場合はフォアグラウンドディスパッチを回避する
        if (dialogShown)
        {
            return;
        }

        // NFC待受ダイアログ表示中の場合
        if (DialogManager.getInstance().isNfcWaiting())
        {
            // NFCの点滅再開
            nfcAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
            nfcAdapter.enableForegroundDispatch(this, pendingIntent,
                    intentFilters, techLists);
            return;
        }
        if (coverShown)
        {
            startWriteMode();
            return;
        }
    }

    /**
     * 画面をタッチした場合の動作
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touching the screen closes the keyboard; the event still goes to the base class.
        hideKeyboard();

        return super.onTouchEvent(event);
    }

    /**
     * パーミッション要求
     */
    private boolean requestStoragePermission()
    {
        // パーミッションが付与されていたらtrueを返す
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            // Returns true only when WRITE_EXTERNAL_STORAGE is already granted; otherwise it
            // requests it with code 1 and returns false, and the answer arrives later in
            // onRequestPermissionsResult.
            return true;
        }
        // パーミッションの拒否をされたことがあるか確認
        shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // パーミッション許可を求める
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    /**
     * タグ種類の判定
     */
    private boolean validateTagType(Intent intent, int failedMsg)
    {

        // Accepts a tag only when it offers both NfcF and Ndef. For a null intent or a tag lacking
        // either, a warning is logged, the waiting dialog is closed, failedMsg is shown and
        // dialogShown is set, so callers only reset their own state.
        if (intent == null)
        {
            AppLogger.getInstance().log("Intentがnull", LogLevel.WARNING);
        }
        else
        {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (NfcF.get(tag) == null)
            {
                AppLogger.getInstance().log("Type-F以外", LogLevel.WARNING);
            }
            else
            {
                if (Ndef.get(tag) == null)
                {
                    AppLogger.getInstance().log("NDEFフォーマット以外", LogLevel.WARNING);
                }
                else
                {
                    return true;
                }
            }
        }

        DialogManager.getInstance().dismissNfcWaitingDialog();
        ExportDialogs.showMessage(NfcActivity.this,
                failedMsg, dialogDismissListener);
        dialogShown = true;

        return false;
    }

    /**
     * フォアグランドディスパッチを無効化する。
     */
    private void stopNfcDispatch()
    {
        // Setting nfcAdapter to null makes further calls no-ops; dialogs, onPause, onStatePrepared
        // and the single-mode finally block all call this, and every arming path fetches the
        // adapter again.
        if (null != nfcAdapter)
        {
            nfcAdapter.disableForegroundDispatch(this);
            nfcAdapter = null;
        }
    }

    /**
     * ボタンを無効にする。
     */
    private void disableActionButtons()
    {
        // Read stays disabled until retryHandler starts the first read; write and save wait for
        // data.
        readButton.setEnabled(false);
        writeButton.setEnabled(false);
        saveButton.setEnabled(false);
    }

    /**
     * 変更許可・不許可
     *
     * @param id ID
     */
    @Override
    public boolean allowTouch(NfcInformationId id)
    {
        // Called by the information view when an item is touched; the item is marked changed
        // first. READ ONLY and OFF tags get a message and false. A tag that needs credentials but
        // lacks a user name or password opens the ID/password setting dialog and returns true;
        // every other case returns false without a dialog.
        if (currentInformation == null)
        {
            return false;
        }

        currentInformation.changeValue(id);

        int stringId;
        // NFCモードがREAD ONLYの場合
        if (currentInformation.getNFCMode() == NfcInformation.NFC_MODE_READ_ONLY)
        {
            stringId = R.string.NfcActivity_Message_READ_ONLY;
        }
        // NFCモードがOFFの場合
        else if (currentInformation.getNFCMode() == NfcInformation.NFC_MODE_OFF)
        {
            stringId = R.string.NfcActivity_Message_OFF;
        }
        else
        {
            if (currentInformation.isNeedToSetIDPass())
            {
                if (currentInformation.getUsrname() == null || currentInformation.getPassword() == null)
                {
                    final DialogManager dialogManager = DialogManager.getInstance();
                    dialogManager.showIdPassSettingDialog(NfcActivity.this,
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                    // Confirmed values are kept in pendingUserName and
                                    // pendingPassword; writeIdPassToTag uses them, and so does
                                    // writeSingleTag when checkUserCredentials fails.
                                    pendingUserName = dialogManager.getInputUserName();
                                    pendingPassword = dialogManager.getInputPassword();

                                    DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            DialogManager.getInstance().stopNfcAnimation();
                                            stopNfcDispatch();
                                        }
                                    };

                                    if (pendingUserName.length() == 0 || pendingPassword.length() == 0)
                                    {
                                        // 未入力の場合
                                        dismissListener.onClick(dialog, which);
                                        ExportDialogs.showMessage(NfcActivity.this,
                                                R.string.NfcInformationView_Message_not_set_id_pass, dialogDismissListener);
                                        dialogShown = true;
                                    }
                                    else
                                    {

                                        writeButton.setEnabled(false);
                                        DialogManager.getInstance().hideKeyboard();
                                        int pendingFlags = 0;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                                        {
                                            pendingFlags = PendingIntent.FLAG_MUTABLE;
                                        }
                                        // A separate PendingIntent with request code 1 and the
                                        // ID/password extra; the distinct request code keeps it
                                        // from replacing the code-0 intent, so onNewIntent can
                                        // tell this tag is meant for credential setup.
                                        PendingIntent idPassPendingIntent = PendingIntent.getActivity(
                                                NfcActivity.this, 1, new Intent(NfcActivity.this,
                                                        NfcActivity.this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                        .putExtra("INTENT_KEY_ID_PASS_WRITE", true), pendingFlags);
                                        nfcAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
                                        nfcAdapter.enableForegroundDispatch(NfcActivity.this, idPassPendingIntent,
                                                intentFilters, techLists);

                                        DialogManager.getInstance().showNfcWaitingDialog(NfcActivity.this, new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                dismissListener.onClick(dialog, which);
                                            }
                                        });

                                    }
                                }
                            }, null, R.string.NfcInformationView_Message_setting_id_pass, pendingUserName,
                            pendingPassword);
                    return true;
                }
            }
            return false;
        }

        ExportDialogs.showMessage(NfcActivity.this,
                stringId, dialogDismissListener);
        dialogShown = true;
        return false;
    }

    /**
     * 変更値発生
     *
     * @param id 変更されたID
     */
    @Override
    public void onValueChanged(NfcInformationId id)
    {
        // Recomputes the buttons after each edit. Any change, or a cleared self-test result,
        // enables write and disables save; no change returns to the just-read state with write off
        // and save on.
        if (currentInformation == null)
        {
            return;
        }
        currentInformation.changeValue(id);

        // 異常検知でリセットしたなど、検出項目に更新があった場合
        if (informationView.getClearSelfTestResult() || currentInformation.isChangedValue())
        {
            writeButton.setEnabled(true);
            saveButton.setEnabled(false);
            // Write is turned off again when isViolationOfCaliforniaLow is true, with the
            // non-admin password message, or when the tag needs credentials it does not have,
            // until allowTouch's dialog sets them.
            if (currentInformation.isViolationOfCaliforniaLow())
            {
                // カリフォルニア州法違反のエラーの場合
                ExportDialogs.showMessage(NfcActivity.this,
                        R.string.NfcActivity_Message_NonAdminPassError, dialogDismissListener);
                dialogShown = true;
                writeButton.setEnabled(false);
            }
            // ID,PASS未設定の場合
            else if (currentInformation.isNeedToSetIDPass()
                    && (currentInformation.getUsrname()
                    == null || currentInformation.getPassword() == null))
            {
                writeButton.setEnabled(false);
            }
        }
        else
        {
            writeButton.setEnabled(false);
            saveButton.setEnabled(true);
        }
    }

    /**
     * Writes passSetting through FileStorage and returns FailedToSaveNfcPassLastMemorySetting when
     * saving fails; logPassSetting masks the password in the log.
     */
    public ErrorId savePassSetting()
    {

        // 設定ファイル保存
        boolean rc = FileStorage.saveObject(this, settingFileName, passSetting);

        // データのログ
        String title = "Save NfcPassLastMemorySetting : Data";
        logPassSetting(title, passSetting);

        return (rc) ? ErrorId.Success : ErrorId.FailedToSaveNfcPassLastMemorySetting;
    }

    // アクションバーの戻るボタンが押された場合
    @Override
    public void onBackRequested()
    {
        // Closes the screen with a left-to-right slide, the reverse of the animation used when
        // opening the settings screen.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // 右ボタンを押した時の処理
    @Override
    public void onRightButtonClicked()
    {

        // Toggles between single and continuous mode: the continuous panels are shown or hidden
        // and the button title names the other mode. Switching either way clears coverShown and
        // dialogShown, which ends any running session; resultLogItems is kept.
        if (continuityMode)
        {
            continuityLayout.setVisibility(View.INVISIBLE);
            clearFrame.setVisibility(View.INVISIBLE);
            continuityTxtSaveFrame.setVisibility(View.INVISIBLE);
            navigationView.setRightButtonTitle(getString(R.string.nfc_read_write_mode_SelectButton_Continuity));
        }
        else
        {
            continuityLayout.setVisibility(View.VISIBLE);
            clearFrame.setVisibility(View.VISIBLE);
            continuityTxtSaveFrame.setVisibility(View.VISIBLE);
            navigationView.setRightButtonTitle(getString(R.string.nfc_read_write_mode_SelectButton_Single));
        }

        continuityMode = !continuityMode;
        singleMode = false;
        coverShown = false;
        dialogShown = false;

    }

    @Override
    public void onStateHidden()
    {
        // DialogManager callback: unless a message dialog is open, a running continuous session is
        // re-armed on the next main-loop turn.
        if (dialogShown)
        {
            return;
        }
        if (coverShown)
        {
            new Handler(getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    startWriteMode();
                }
            });
        }
    }

    @Override
    public void onStateWaiting()
    {
        // Same rule as onStateHidden for the waiting state: an open message dialog blocks it,
        // otherwise a running session is re-armed.
        if (dialogShown)
        {
            return;
        }
        if (coverShown)
        {
            new Handler(getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    startWriteMode();
                }
            });
        }
    }

    @Override
    public void onStatePrepared()
    {

        // Outside a continuous session this state turns dispatch off; during a session dispatch is
        // left running.
        if (coverShown)
        {
            return;
        }

        stopNfcDispatch();

    }

    /**
     * 連続書き込み結果アイテム
     */
    public class ResultLogItem
    {
        // 情報
        private NfcInformation information;
        // 失敗フラグ
        private boolean failed;
        // 連続書き込みタイプ
        // 0: READ, 1:WRITE
        private int type;
        // 書き込み値
        // ADDRESSモードの場合、IPアドレス
        // ID NUMBERモードの場合、プロジェクタID
        private String value;
        // エラーコード
        private int errorCode = -1;

        /**
         * errorCode starts at -1 when a row never gets one, which getErrorMessage maps to an empty
         * string.
         */
        public int getErrorCode()
        {
            return errorCode;
        }

        public boolean isFailed()
        {
            return failed;
        }

        public NfcInformation getInformation()
        {
            return information;
        }

        public int getType()
        {
            return type;
        }

        public String getValue()
        {
            return value;
        }

        public void setErrorCode(int errorCode)
        {
            this.errorCode = errorCode;
        }

        public void setFailed(boolean failed)
        {
            this.failed = failed;
        }

        public void setInformation(NfcInformation information)
        {
            this.information = information;
        }

        public void setType(int type)
        {
            this.type = type;
        }

        public void setValue(String value)
        {
            this.value = value;
        }
    }

    /**
     * ListView アダプターのViewHolder
     */
    public class ResultLogViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Views of one result row, looked up once per inflated cell so onBindViewHolder can reuse
         * them.
         */
        View rootView;
        TextView serialText;
        TextView statusText;
        TextView errorText;
        TextView detailText;
        TextView writeValueText;

        ResultLogViewHolder(View view)
        {
            super(view);

            rootView = view;
            serialText = view.findViewById(R.id.SerialTextView);
            statusText = view.findViewById(R.id.StatusTextView);
            errorText = view.findViewById(R.id.ErrorMessageTextView);
            detailText = view.findViewById(R.id.DetailTextView);
            writeValueText = view.findViewById(R.id.WriteValueTextView);
        }
    }

    /**
     * Recycler View アダプター
     */
    private class ResultLogAdapter extends RecyclerView.Adapter<ResultLogViewHolder>
    {

        ResultLogAdapter()
        {
            super();
        }

        @Override
        public int getItemCount()
        {
            // Counts the activity's list directly; the adapter keeps no copy.
            return resultLogItems.size();
        }

        @Override
        public int getItemViewType(int position)
        {

            // 未対応のポジションの場合
            if (position >= resultLogItems.size())
            {
                // Every element added to resultLogItems is a new ResultLogItem, so positions
                // inside the list give type 0 and -1 comes only from positions past the end.
                return -1;
            }

            if (resultLogItems.get(position) instanceof ResultLogItem)
            {
                return 0;
            }
            return -1;

        }

        @Override
        public void onBindViewHolder(ResultLogViewHolder holder, int position)
        {
            // Each branch sets the visibility of the views it uses, because RecyclerView reuses
            // holders and one last bound to a write row may be bound to a read row.
            int type = getItemViewType(position);
            if (type == 0)
            {

                ResultLogItem data = (ResultLogItem) resultLogItems.get(position);
                NfcInformation info = data.getInformation();
                int cellType = data.getType();
                if (cellType == 0)
                {
                    holder.writeValueText.setVisibility(View.INVISIBLE);
                    if (info != null)
                    {
                        if (info.getSerialNumber() != null && !info.getSerialNumber().isEmpty())
                        {
                            holder.serialText.setText(getString(R.string.nfc_continuity_mode_result_log_message_Serial) +
                                    info.getSerialNumber());
                        }
                        else
                        {
                            holder.serialText.setText(getString(R.string.nfc_continuity_mode_result_log_message_Serial) +
                                    "---");
                        }
                        holder.detailText.setVisibility(View.VISIBLE);
                        // The detail link opens NfcReadResultDetailActivity with this row's data
                        // under "detail_nfcinfo"; info is captured per bind, so each row opens its
                        // own data.
                        holder.detailText.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent intent = new Intent(NfcActivity.this, NfcReadResultDetailActivity.class);
                                intent.putExtra("detail_nfcinfo", info);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
                            }
                        });
                    }
                    else
                    {
                        holder.serialText.setText(getString(R.string.nfc_continuity_mode_result_log_message_SerialNoUnknown));
                        holder.detailText.setVisibility(View.INVISIBLE);
                    }
                    if (!data.isFailed())
                    {
                        holder.errorText.setVisibility(View.INVISIBLE);
                        holder.statusText.setText(getString(R.string.nfc_continuity_mode_result_log_message_Read_success));
                    }
                    else
                    {
                        holder.statusText.setText(getString(R.string.nfc_continuity_mode_result_log_message_Read_failure));
                        // Failed reads have no detail link and show the getErrorMessage text
                        // instead.
                        holder.detailText.setVisibility(View.INVISIBLE);
                        holder.errorText.setVisibility(View.VISIBLE);
                        String text = getErrorMessage(data.getErrorCode(), data.getType());
                        holder.errorText.setText(text);
                    }
                }
                else if (cellType == 1)
                {
                    holder.detailText.setVisibility(View.INVISIBLE);
                    holder.writeValueText.setVisibility(View.VISIBLE);
                    if (info != null)
                    {
                        if (info.getSerialNumber() != null && !info.getSerialNumber().isEmpty())
                        {
                            holder.serialText.setText(getString(R.string.nfc_continuity_mode_result_log_message_Serial) +
                                    info.getSerialNumber());
                        }
                        else
                        {
                            holder.serialText.setText(getString(R.string.nfc_continuity_mode_result_log_message_Serial) +
                                    "---");
                        }
                    }
                    else
                    {
                        holder.serialText.setText(getString(R.string.nfc_continuity_mode_result_log_message_SerialNoUnknown));
                    }
                    if (!data.isFailed())
                    {
                        holder.errorText.setVisibility(View.INVISIBLE);
                        holder.statusText.setText(getString(R.string.nfc_continuity_mode_result_log_message_Write_success));
                        String text = data.getValue();
                        // A written value of "0" is projector ID 0 and is shown with the all-IDs
                        // text.
                        if (text != null && text.equals("0"))
                        {
                            text = getString(R.string.nfc_information_view_ProjectorIdAll);
                        }
                        holder.writeValueText.setText(text);
                    }
                    else
                    {
                        holder.writeValueText.setVisibility(View.INVISIBLE);
                        holder.statusText.setText(getString(R.string.nfc_continuity_mode_result_log_message_Write_failure));
                        holder.errorText.setVisibility(View.VISIBLE);
                        String text = getErrorMessage(data.getErrorCode(), data.getType());
                        holder.errorText.setText(text);
                    }
                }
            }
        }

        @Override
        public ResultLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {

            LayoutInflater inflater = LayoutInflater.from(NfcActivity.this);
            View view;
            ResultLogViewHolder viewHolder = null;

            // Only view type 0 is inflated, from layout_cell_nfc_result_log_list.
            switch (viewType)
            {
                case 0:
                    view = inflater.inflate(R.layout.layout_cell_nfc_result_log_list, parent, false);
                    viewHolder = new ResultLogViewHolder(view);
                    break;
            }
            return viewHolder;
        }

    }

}
