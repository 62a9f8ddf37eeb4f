/*
 * Lets the user read and set four lens positions (vertical shift, horizontal shift, zoom, focus)
 * on the selected projector. onCreate finds the views, wires the listeners and enables only the
 * controls that the projector's model supports. onResume registers this activity with
 * ControlDispatcher and ProjectorInfoManager, and onPause removes it again; the first resume also
 * asks for the current positions. The Set buttons validate the typed number and start a control
 * process. Get Position starts a lens position request whose completion arrives in onStatusC,
 * which refreshes the fields and enabled states, while control results arrive in onStatusE and go
 * to the ControlResultView.
 */
package com.zennolor.controlpj.gui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ControlDispatcher;
import com.zennolor.controlpj.controller.FeedbackPlayer;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.events.ErrorStatusListener;
import com.zennolor.controlpj.controller.events.PowerListener;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.modelinformation.ModelInfo;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.data.result.ProjectorControlResult;
import com.zennolor.controlpj.data.result.ProjectorInfoRequestResult;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.NavigationTitles;
import com.zennolor.controlpj.gui.ProgressDialogs;
import com.zennolor.controlpj.gui.customview.ControlResultView;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;
import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand.LensZoomMotorStatus;

import java.util.UUID;

/**
 * レンズ送りを規定するActivityです。
 */
public class LensPositionActivity extends ProjectorCheckActivity implements NavigationViewListener,
    PowerListener, ErrorStatusListener {

    /**
     * Message発行ディレイ時間です。
     */
    private final int messageDelayMs = 10;

    /**
     * Messageイベントキーです。
     */
    private final int messageWhat = 1;

    /**
     * ヘッダーに配置されるナビゲーションバーです。
     */
    private NavigationView navigationView = null;

    /**
     * "Set Vertical Shift"入力欄の親要素です。
     */
    private TextView shiftVerticalLabel = null;

    /**
     * "Set Vertical Shift"入力欄です。
     */
    private EditText shiftVerticalEdit = null;

    /**
     * "Set Vertical Shift"の設定ボタンです。
     */
    private ImageButton shiftVerticalButton = null;

    /**
     * "Set Horizontal Shift"入力欄の親要素です。
     */
    private TextView shiftHorizontalLabel = null;

    /**
     * "Set Horizontal Shift"入力欄です。
     */
    private EditText shiftHorizontalEdit = null;

    /**
     * "Set Horizontal Shift"の設定ボタンです。
     */
    private ImageButton shiftHorizontalButton = null;

    /**
     * "Set Zoom"入力欄の親要素です。
     */
    private TextView zoomLabel = null;

    /**
     * "Set Zoom"入力欄です。
     */
    private EditText zoomEdit = null;

    /**
     * "Set Zoom"の設定ボタンです。
     */
    private ImageButton zoomButton = null;


    /**
     * "Set Focus"入力欄の親要素です。
     */
    private TextView focusLabel = null;

    /**
     * "Set Focus"入力欄です。
     */
    private EditText focusEdit = null;

    /**
     * "Set Focus"の設定ボタンです。
     */
    private ImageButton focusButton = null;

    /**
     * "Get Position"ボタンです。
     */
    private ImageButton getPositionButton = null;

    /**
     * 制御結果表示Viewです。
     */
    private ControlResultView controlResultView = null;

    /**
     * 関連付く制御ID配列です。
     */
    private ProjectorControlId[] lensControlIds = new ProjectorControlId[] {
        ProjectorControlId.lensShiftVerticalPosition,
        ProjectorControlId.lensShiftHorizontalPosition,
        ProjectorControlId.lensZoomPosition,
        ProjectorControlId.lensFocusPosition,
    };

    /**
     * 初回表示かどうか（Resume後に表示イベントが入るたびに初期化を行わないため）です。
     */
    private boolean firstResume = true;

    /**
     * メイン表示画面のレイアウトです。キーボード非表示制御で使用します。
     */
    private LinearLayout mainLayout = null;

    /**
     * キーボード制御です。
     */
    private InputMethodManager inputMethodManager = null;

    /**
     * イベント発行です。UIThreadの処理を行います。
     */
    private Handler handler = null;

    /**
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setupUi so that every findViewById in findViews can find
        // its view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lens_position);

        // When checkProjectorInfo fails, setupUi is skipped, so no view field is assigned and no
        // listener is registered.
        if (!checkProjectorInfo()) {
            return;
        }

        // setupUi finds the views before setting listeners and initializing them, because both
        // later steps dereference the view fields.
        setupUi();
    }

    /**
     * UI を初期化します.
     */
    private void setupUi() {
        //  ViewをXMLから取得
        findViews();

        //  リスナー登録
        setListeners();

        // View項目を初期化
        initViews();

        //  ProjectorInfo反映
        updateProjectorInfo();
    }

    /**
     * onForegrounded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //  ProjectorInfo反映
        updateProjectorInfo();
        // Results are cleared on both resume and pause, so each visit to the screen starts with an
        // empty result list.
        controlResultView.clearResult();
        // Listeners added here are removed in onPause, so callbacks reach this activity only while
        // it is in the foreground; each add must stay paired with its remove.
        ControlDispatcher.getInstance().addProcessListener(LensPositionActivity.this);
        ProjectorInfoManager.getInstance().addLensPositionListener(LensPositionActivity.this);

        // The automatic request needs exactly one selected projector. With several selected
        // nothing is requested, and with a null or empty selection the resume ends in an
        // InternalError.
        final UUID[] uuids = ProjectorInfoManager.getInstance().getSelectedIds();
        if ((uuids != null) && (uuids.length > 0)) {
            if (1 == uuids.length) {
                // Because of firstResume the automatic request happens once per activity instance.
                // Later resumes keep the displayed values until Get Position is pressed.
                if (firstResume) {
                    firstResume = false;

                    //  レンズ送り情報の取得
                    requestLensPosition();
                }
            }
        } else {
            throw new InternalError("onResume");
        }
    }

    /**
     * onBackgrounded.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Removes both listeners added in onResume, so no process or lens position result is
        // delivered to this activity while it is paused.
        ControlDispatcher.getInstance().removeProcessListener(LensPositionActivity.this);
        ProjectorInfoManager.getInstance().removeLensPositionListener(this);

        controlResultView.clearResult();
    }

    /**
     * 戻るボタンイベントです。
     */
    @Override
    public void onBackRequested() {

        // Activityを破棄
        finish();
        // After finish, replaces the exit transition with the slide_in_top and slide_out_down
        // animations.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_down);
    }

    /**
     * 右ボタンクリックイベントです。
     */
    @Override
    public void onRightButtonClicked() {
    }

    /**
     * Viewのオブジェクトを検索して取得し、保持させる。
     */
    private void findViews() {
        // ビューの取得
        navigationView = (NavigationView) findViewById(R.id.NavigationView);
        shiftVerticalLabel = (TextView) findViewById(R.id.SetLensShiftVerticalTextView);
        shiftVerticalEdit = (EditText) findViewById(R.id.SetLensShiftVerticalEditText);
        shiftVerticalButton = (ImageButton) findViewById(R.id.SetLensShiftVerticalImageButton);

        shiftHorizontalLabel = (TextView) findViewById(R.id.SetLensShiftHorizontalTextView);
        shiftHorizontalEdit = (EditText) findViewById(R.id.SetLensShiftHorizontalEditText);
        shiftHorizontalButton = (ImageButton) findViewById(R.id.SetLensShiftHorizontalImageButton);

        zoomLabel = (TextView) findViewById(R.id.SetLensZoomTextView);
        zoomEdit = (EditText) findViewById(R.id.SetLensZoomEditText);
        zoomButton = (ImageButton) findViewById(R.id.SetLensZoomImageButton);

        focusLabel = (TextView) findViewById(R.id.SetLensFocusTextView);
        focusEdit = (EditText) findViewById(R.id.SetLensFocusEditText);
        focusButton = (ImageButton) findViewById(R.id.SetLensFocusImageButton);

        getPositionButton = (ImageButton) findViewById(R.id.GetLensPositionImageButton);

        controlResultView = (ControlResultView) findViewById(R.id.ControlResultView);

        mainLayout = (LinearLayout)findViewById(R.id.MainLayout);

        // The InputMethodManager is kept for hideKeyboard, which also takes its window token from
        // mainLayout.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);    }

    /**
     * View項目とイベント発行を初期化させる。
     */
    private void initViews() {
        // View項目の初期化
        shiftVerticalEdit.setText("---");
        shiftHorizontalEdit.setText("---");
        zoomEdit.setText("---");
        focusEdit.setText("---");
        controlResultView.clearResult();
        // showResults receives lensControlIds, so the result view is prepared for exactly the four
        // lens controls that this screen can start.
        controlResultView.showResults(this, lensControlIds);

        //  ナビゲーションタイトルをAndroid端末/プロジェクターに合わせて更新
        NavigationTitles.updateNavigationTitle(this, navigationView);

        // イベント発行
        handler = new Handler(Looper.getMainLooper()){
            // handleMessage ignores msg.what, so any message sent to this handler hides the
            // keyboard on the main looper; the key listeners send only messageWhat, delayed by
            // messageDelayMs.
            @Override
            public void handleMessage(Message msg){
                //キーボード制御
                hideKeyboard();
            }
        };
    }

    /**
     * サポート機能に応じてUI表示状態を変更します。
     */
    private void updateProjectorInfo() {

        final UUID[] uuids = ProjectorInfoManager.getInstance().getSelectedIds();
        // Enabled states are updated only for a single selected projector; with several ids they
        // are left as they are.
        if (uuids.length > 0) {
            if (1 == uuids.length) {
                //  プロジェクター接続情報の取得
                final ProjectorInfo projectorInfo = ProjectorInfoManager.getInstance().getProjectorInfo(uuids[0]);
                updateControlsEnabled(projectorInfo);
            }
        }
    }

    /**
     * サポート機能に応じてUI表示状態を変更します。
     *
     * @param projectorInfo プロジェクター情報です。
     */
    private void updateControlsEnabled(final ProjectorInfo projectorInfo) {

        // Each Set row is enabled from its own model capability. Its label, edit field and button
        // are always switched together, so a row is never partly usable.
        final ModelInfo modelInfo = projectorInfo.getModelInfo();

        // SetLensShiftVertical
        boolean isSupportSetVertical = modelInfo.getLensPositionSetShiftVertical().valid();
        shiftVerticalLabel.setEnabled(isSupportSetVertical);
        shiftVerticalEdit.setEnabled(isSupportSetVertical);
        shiftVerticalButton.setEnabled(isSupportSetVertical);

        // SetLensShiftHorizontal
        boolean isSupportSetHorizontal = modelInfo.getLensPositionSetShiftHorizontal().valid();
        shiftHorizontalLabel.setEnabled(isSupportSetHorizontal);
        shiftHorizontalEdit.setEnabled(isSupportSetHorizontal);
        shiftHorizontalButton.setEnabled(isSupportSetHorizontal);

        // SetLensZoom
        boolean isSupportSetZoom = modelInfo.getLensPositionSetZoom().valid();
        boolean lensZoomMotorStatusFlag = false;

        // ProjectorInfoからLensZoomMotorStatusFlagを取り出して判定する。
        if (isSupportSetZoom && LensZoomMotorStatus.STEPPING_MOTOR
            == projectorInfo.getLensZoomMotorState()) {
            lensZoomMotorStatusFlag = true;
        }

        isSupportSetZoom = isSupportSetZoom && lensZoomMotorStatusFlag;
        zoomLabel.setEnabled(isSupportSetZoom);
        zoomEdit.setEnabled(isSupportSetZoom);
        zoomButton.setEnabled(isSupportSetZoom);

        // SetLensFocus
        final boolean isSupportSetFocus = modelInfo.getLensPositionSetFocus().valid();
        focusLabel.setEnabled(isSupportSetFocus);
        focusEdit.setEnabled(isSupportSetFocus);
        focusButton.setEnabled(isSupportSetFocus);

        // レンズ情報取得
        boolean isSupportGetPosition = (modelInfo.getLensPositionGetShiftVertical().valid()
            || modelInfo.getLensPositionGetShiftHorizontal().valid()
            || modelInfo.getLensPositionGetZoom().valid()
            || modelInfo.getLensPositionGetFocus().valid());

        // Get Position stays usable when at least one of the four getter capabilities is valid,
        // and is disabled only when none of them is.
        getPositionButton.setEnabled(isSupportGetPosition);

    }

    /**
     * リスナーを登録させる。
     */
    private void setListeners() {
        // NavigationViewにリスナーをセット
        navigationView.setNavigationViewListener(this);

        // バーティカル入力欄・ボタンのリスナ
        shiftVerticalEdit.setOnKeyListener(verticalShiftKeyListener);
        // Each row gets two listeners: a key listener on its edit field, which only hides the
        // keyboard on Enter, and a touch listener on its button, which validates the value and
        // sends it.
        shiftVerticalButton.setOnTouchListener(verticalShiftTouchListener);

        //ホリゾンタル入力欄・ボタンのリスナ
        shiftHorizontalEdit.setOnKeyListener(horizontalShiftKeyListener);
        shiftHorizontalButton.setOnTouchListener(horizontalShiftTouchListener);

        //ズーム入力欄・ボタンのリスナ
        zoomEdit.setOnKeyListener(zoomKeyListener);
        zoomButton.setOnTouchListener(zoomTouchListener);

        //フォーカス入力欄・ボタンのリスナ
        focusEdit.setOnKeyListener(focusKeyListener);
        focusButton.setOnTouchListener(focusTouchListener);

        //レンズ情報取得ボタンクリックリスナ
        getPositionButton.setOnTouchListener(getPositionTouchListener);

    }

    /**
     * レンズ送り情報表示です。
     *
     * @param intValue レンズ送り制御値です。
     * @param et EditText表示Viewです。
     */
    private void setValueText(final Integer intValue, final EditText et) {
        // A null value shows the placeholder; for example 1200 shows "1200" and null shows "---".
        final String str = (intValue != null) ? String.valueOf(intValue) : "---";
        et.setText(str);
    }

    /**
     * projector infoからデータを取得して保持させたメンバを反映させる。
     *
     * @param projectorInfo プロジェクター情報です。
     */
    private void showLensPosition(final ProjectorInfo projectorInfo) {

        // Without lens position info all four fields go back to the "---" placeholder used by
        // initViews. Afterwards the enabled states are re-evaluated, since the zoom motor state
        // may have changed.
        if (projectorInfo.getLensPositionInfo() != null) {
            setValueText(projectorInfo.getLensPositionInfo().getVerticalShift(), shiftVerticalEdit);
            setValueText(projectorInfo.getLensPositionInfo().getHorizontalShift(), shiftHorizontalEdit);
            setValueText(projectorInfo.getLensPositionInfo().getZoom(), zoomEdit);
            setValueText(projectorInfo.getLensPositionInfo().getFocusPosition(), focusEdit);
        } else {
            shiftVerticalEdit.setText("---");
            shiftHorizontalEdit.setText("---");
            zoomEdit.setText("---");
            focusEdit.setText("---");
        }

        //  プロジェクター情報の反映
        updateProjectorInfo();
    }

    /**
     * 制御結果とプロジェクター情報を元に表示を更新します。
     * @param errorId 制御結果です。
     * @param projectorInfo プロジェクター情報です。
     */
    private void showResult(final ErrorId errorId, final ProjectorInfo projectorInfo) {
        // The result is set first. The field refresh that follows also re-runs
        // updateProjectorInfo, so the enabled states follow the latest projector info.
        controlResultView.setResult(errorId);
        showLensPosition(projectorInfo);
    }

    /**
     * 値のバリデーションチェック
     * @param editText バリデーションチェック対象のエディットテキストです。
     *
     * @return バリデート結果です。
     */
    private boolean isValidValue(final EditText editText) {

        try {
            // parseInt rejects the "---" placeholder, empty text, non-digit characters and numbers
            // beyond the int range. Each of these shows the same invalid value dialog.
            final int val =  Integer.parseInt(editText.getText().toString());

            //範囲チェック
            if ((!(-99999 <= val)) || (!(val <= 99999))) {
                //-99999..99999
                ExportDialogs.showError(this, R.string.activity_lens_position_Message_InvalidValue);
                // The accepted range is -99999 to 99999 inclusive. For example, 99999 passes,
                // while 100000 or -100000 shows the dialog and returns false.
                return false;
            }
        } catch (Exception e) {
            //数値化エラー
            ExportDialogs.showError(this, R.string.activity_lens_position_Message_InvalidValue);
            return false;
        }

        // Returning true means the caller's next parseInt of the same text cannot throw.
        return true;
    }

    /**
     * キーボード非表示+ダミーフォーカスの設定です。
     */
    private void hideKeyboard() {
        // Hides the soft keyboard for the window that holds mainLayout, using the HIDE_NOT_ALWAYS
        // flag.
        inputMethodManager.hideSoftInputFromWindow(mainLayout.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        // Asks for focus on the vertical shift label so focus can leave the edit field being typed
        // in; all four rows use this same label.
        shiftVerticalLabel.requestFocus();
    }

    /**
     * 垂直方向送りリスナです。
     */
    View.OnKeyListener verticalShiftKeyListener = new View.OnKeyListener() {

        @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
            //数字エンターキー
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Only Enter on key down is handled. Other keys, and every key up, return false so
                // the edit field still processes them.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {

                    // Dropping a pending message first means several Enter presses within
                    // messageDelayMs lead to a single keyboard hide.
                    if (handler.hasMessages(messageWhat)) {
                        handler.removeMessages(messageWhat);
                    }

                    //キーボード非表示イベントを発行
                    handler.sendEmptyMessageDelayed(messageWhat,messageDelayMs);
                    // Returning true consumes Enter, so the field does not handle it further; the
                    // hide itself runs 10 ms later through handler.
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * 垂直方向リスナです。
     */
    View.OnTouchListener verticalShiftTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            switch (event.getAction()) {
                // The work is done on ACTION_DOWN, so the value is sent when the button is
                // pressed, not when it is released.
                case MotionEvent.ACTION_DOWN:

                    FeedbackPlayer.getInstance().playDefaultEffect();

                    //キーボード非表示+ダミーフォーカスの設定
                    hideKeyboard();

                    // Validation runs after the keyboard is hidden. On failure isValidValue has
                    // already shown a dialog, and nothing is sent.
                    if (!isValidValue(shiftVerticalEdit)) {
                        return false;
                    }

                    // This parse cannot fail, because isValidValue just accepted the same text.
                    int intValue =  Integer.parseInt(shiftVerticalEdit.getText().toString());
                    final ProjectorControlId controlId = ProjectorControlId.lensShiftVerticalPosition;
                    // Sends the value to all ids returned by getSelectedIds under the vertical
                    // shift control id.
                    final ErrorId errorId = ControlDispatcher.getInstance().startProcessesWithData(ProjectorInfoManager.getInstance().getSelectedIds(), controlId, intValue);
                    // Success and the two already queued or running codes are not shown here; any
                    // other code is shown at once in the result view for this control id.
                    if ((ErrorId.Success != errorId) && (ErrorId.AlreadyQueuingProjectorSameProcess != errorId) && (ErrorId.AlreadyRunningProjectorSameProcess != errorId)) {
                        controlResultView.showResult(controlId, errorId);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            // Returning false in every case leaves the touch to the button's own handling.
            return false;
        }
    };

    /**
     * 水平方向リスナです。
     */
    View.OnKeyListener horizontalShiftKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
            //数字エンターキー
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {

                    // Works like the vertical shift key listener: a pending hide is replaced
                    // rather than a second one being added.
                    if (handler.hasMessages(messageWhat)) {
                        handler.removeMessages(messageWhat);
                    }

                    //キーボード非表示イベントを発行
                    handler.sendEmptyMessageDelayed(messageWhat,messageDelayMs);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * 水平方向リスナです。
     */
    View.OnTouchListener horizontalShiftTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    FeedbackPlayer.getInstance().playDefaultEffect();

                    //キーボード非表示+ダミーフォーカスの設定
                    hideKeyboard();

                    // Follows the vertical shift order: feedback, keyboard hide, validation, then
                    // sending with lensShiftHorizontalPosition.
                    if (!isValidValue(shiftHorizontalEdit)) {
                        return false;
                    }

                    int intValue =  Integer.parseInt(shiftHorizontalEdit.getText().toString());
                    final ProjectorControlId controlId = ProjectorControlId.lensShiftHorizontalPosition;
                    final ErrorId errorId = ControlDispatcher.getInstance().startProcessesWithData(ProjectorInfoManager.getInstance().getSelectedIds(), controlId, intValue);
                    // The same filter applies: only codes other than success and already queued or
                    // running are shown immediately.
                    if ((ErrorId.Success != errorId) && (ErrorId.AlreadyQueuingProjectorSameProcess != errorId) && (ErrorId.AlreadyRunningProjectorSameProcess != errorId)) {
                        controlResultView.showResult(controlId, errorId);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * ズームリスナです。
     */
    View.OnKeyListener zoomKeyListener = new View.OnKeyListener() {

        @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
            //数字エンターキー
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {

                    // Same debounce as the other fields, because all four key listeners share one
                    // handler and one message key.
                    if (handler.hasMessages(messageWhat)) {
                        handler.removeMessages(messageWhat);
                    }

                    //キーボード非表示イベントを発行
                    handler.sendEmptyMessageDelayed(messageWhat,messageDelayMs);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * ズームリスナです。
     */
    View.OnTouchListener zoomTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    FeedbackPlayer.getInstance().playDefaultEffect();

                    //キーボード非表示+ダミーフォーカスの設定
                    hideKeyboard();

                    // This check applies even though the zoom row may be disabled by
                    // updateControlsEnabled; a disabled button normally receives no presses.
                    if (!isValidValue(zoomEdit)) {
                        return false;
                    }

                    int intValue =  Integer.parseInt(zoomEdit.getText().toString());
                    final ProjectorControlId controlId = ProjectorControlId.lensZoomPosition;
                    // The zoom value is sent with lensZoomPosition to every selected id, using the
                    // same -99999 to 99999 range as the other rows.
                    final ErrorId errorId = ControlDispatcher.getInstance().startProcessesWithData(ProjectorInfoManager.getInstance().getSelectedIds(), controlId, intValue);
                    if ((ErrorId.Success != errorId) && (ErrorId.AlreadyQueuingProjectorSameProcess != errorId) && (ErrorId.AlreadyRunningProjectorSameProcess != errorId)) {
                        controlResultView.showResult(controlId, errorId);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * フォーカスリスナです。
     */
    View.OnKeyListener focusKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
            //数字エンターキー
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {

                    // The focus field shares messageWhat, so Enter here also cancels a hide still
                    // pending from any other field.
                    if (handler.hasMessages(messageWhat)) {
                        handler.removeMessages(messageWhat);
                    }

                    //キーボード非表示イベントを発行
                    handler.sendEmptyMessageDelayed(messageWhat,messageDelayMs);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * フォーカスリスナです。
     */
    View.OnTouchListener focusTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    FeedbackPlayer.getInstance().playDefaultEffect();

                    //キーボード非表示+ダミーフォーカスの設定
                    hideKeyboard();

                    if (!isValidValue(focusEdit)) {
                        return false;
                    }

                    int intValue =  Integer.parseInt(focusEdit.getText().toString());
                    final ProjectorControlId controlId = ProjectorControlId.lensFocusPosition;
                    // The focus value is sent with lensFocusPosition to every selected id.
                    final ErrorId errorId = ControlDispatcher.getInstance().startProcessesWithData(ProjectorInfoManager.getInstance().getSelectedIds(), controlId, intValue);
                    if ((ErrorId.Success != errorId) && (ErrorId.AlreadyQueuingProjectorSameProcess != errorId) && (ErrorId.AlreadyRunningProjectorSameProcess != errorId)) {
                        controlResultView.showResult(controlId, errorId);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * レンズ送り取得リスナです。
     */
    View.OnTouchListener getPositionTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    FeedbackPlayer.getInstance().playDefaultEffect();

                    //  レンズ送りの取得
                    requestLensPosition();

                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * レンズ送り情報取得コマンドの発行
     */
    private void requestLensPosition() {
        final UUID[] uuids = ProjectorInfoManager.getInstance().getSelectedIds();
        // With zero or several selected projectors nothing is requested and no progress dialog
        // appears.
        if ((uuids != null) && (uuids.length > 0)) {
            if (1 == uuids.length) {
                // The progress dialog is shown only for the one projector that is asked. It is
                // dismissed here when the request is not started, otherwise in onStatusC.
                ProgressDialogs.getInstance().showProgress(LensPositionActivity.this);
                final UUID uuid = uuids[0];
                // lensPositionGet returns only whether the request could start; its outcome
                // arrives later through onStatusC.
                final ErrorId errorId = ProjectorInfoManager.getInstance().lensPositionGet(uuid);
                if (ErrorId.Success != errorId) {
                    ProgressDialogs.getInstance().dismissAll();
                    // When a request is already queued or running, the screen is left unchanged.
                    // Any other failure shows the error and redraws the fields from the stored
                    // projector info.
                    if ((ErrorId.AlreadyQueuingProjectorSameProcess != errorId) && (ErrorId.AlreadyRunningProjectorSameProcess != errorId)) {
                        showResult(errorId, ProjectorInfoManager.getInstance().getProjectorInfo(uuid));
                    }
                }
            }
        }
    }

    /**
     * 画面のタッチイベントです。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //キーボード非表示+ダミーフォーカスの設定
        hideKeyboard();

        // Touches outside the child views hide the keyboard and then fall through to the default
        // handling.
        return super.onTouchEvent(event);
    }

    /**
     * レンズ送り情報取得完了のリスナ処理です。
     *
     * @param result プロジェクター接続情報取得結果です。
     */
    @Override
    public void onStatusC(final ProjectorInfoRequestResult result) {

        // The progress dialog is dismissed before the selection is checked, so it closes whatever
        // the selection now holds.
        ProgressDialogs.getInstance().dismissAll();

        final UUID[] uuids = ProjectorInfoManager.getInstance().getSelectedIds();
        if ((uuids != null) && (uuids.length > 0)) {
            if (1 == uuids.length) {

                // UIスレッドで実行させます
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        showResult(result.getErrorId(), result.getProjectorInfo());
                    }
                });
            }
        } else {
            // With a null or empty selection the callback ends in an InternalError.
            throw new InternalError("onLensPositionGetProcessFinished");
        }
    }

    /**
     * 制御結果のリスナ処理です。
     *
     * @param result プロジェクター制御結果です。
     */
    @Override
    public void onStatusE(final ProjectorControlResult result) {

        // UIスレッドで実行させます
        Handler handler = new Handler(getMainLooper());
        // Posts to the main looper because controlResultView is a view. Each result is shown under
        // the control id it carries.
        handler.post(new Runnable() {
            public void run() {
                controlResultView.showResult(result.getControlId(), result.getErrorId());
            }
        });
    }
}
