/*
 * Lets the user pick a lens memory slot on the one selected projector, see its stored name and
 * lens positions, and load or delete that slot. onResume registers the activity with
 * ProjectorInfoManager and, on its first call only, asks for the slot registration list. Picking a
 * number asks for that slot's name and position. The load and delete buttons ask for confirmation,
 * then send the request through lensMemoryGet. Results arrive in onStatusB, which runs showResult
 * on the main thread to refresh the result view, number view, labels and enabled states. onPause
 * removes the registration that onResume made.
 */
package com.zennolor.controlpj.gui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.FeedbackPlayer;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.events.ModelInfoListener;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.modelinformation.InternalDataId;
import com.zennolor.controlpj.data.modelinformation.ModelInfo;
import com.zennolor.controlpj.data.projectorinformation.LensMemoryInfoList;
import com.zennolor.controlpj.data.projectorinformation.LensMemorySlot;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.data.result.ProjectorInfoResult;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.NavigationTitles;
import com.zennolor.controlpj.gui.ProgressDialogs;
import com.zennolor.controlpj.gui.customview.ControlResultView;
import com.zennolor.controlpj.gui.customview.LensMemoryNumberView;
import com.zennolor.controlpj.gui.customview.LensMemoryNumberViewDisplayType;
import com.zennolor.controlpj.gui.customview.LensMemoryNumberViewListener;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;

import java.util.UUID;

/** レンズメモリーの呼び出し・削除を行うActivityです。
 *
 */
public class LensMemoryLoadDeleteActivity extends ProjectorCheckActivity implements NavigationViewListener, LensMemoryNumberViewListener, ModelInfoListener {

    /** NavigationView */
    private NavigationView navigationView = null;

    /** titleTextView */
    private TextView titleTextView = null;

    /** numberView */
    private LensMemoryNumberView numberView = null;

    /** nameTextView */
    private TextView nameTextView = null;

    /** shiftVerticalTitleTextView */
    private TextView shiftVerticalTitleTextView = null;

    /** shiftVerticalTextView */
    private TextView shiftVerticalTextView = null;

    /** shiftHorizontalTitleTextView */
    private TextView shiftHorizontalTitleTextView = null;

    /** shiftHorizontalTextView */
    private TextView shiftHorizontalTextView = null;

    /** zoomTitleTextView */
    private TextView zoomTitleTextView = null;

    /** zoomTextView */
    private TextView zoomTextView = null;

    /** focusTitleTextView */
    private TextView focusTitleTextView = null;

    /** focusTextView */
    private TextView focusTextView = null;

    /** loadButton */
    private ImageButton loadButton = null;

    /** deleteButton */
    private ImageButton deleteButton = null;

    /** resultView */
    private ControlResultView resultView = null;

    /** このActivityで取得/編集される値 */
    private ProjectorControlId[] controlIds = { ProjectorControlId.lensMemoryLoad, ProjectorControlId.lensMemoryDelete };

    /** 最初に開始された時だけ更新を行うためのフラグ */
    private boolean firstResume = true;

    /** レンズメモリーの登録状況を取得します。
     *
     */
    private void fetchLensMemoryList() {
        // A null or empty selection ends the method quietly, with no progress dialog shown.
        UUID[] projectorIds = ProjectorInfoManager.getInstance().getSelectedIds();
        if (projectorIds == null || projectorIds.length <= 0) {
            return;
        }

        // The request is made only when exactly one projector is selected; with two or more, the
        // method does nothing.
        if (1 == projectorIds.length) {
            {
                // The progress dialog is dismissed further down if the request is refused at once,
                // and otherwise in onStatusB when the result arrives.
                ProgressDialogs.getInstance().showProgress(this);

                // Only the registration level is asked for, with ProjectorControlId.Empty and -1
                // passed where the load and delete paths pass a control id and a slot number.
                InternalDataId[] levels = {InternalDataId.LensMemoryRegister};
                UUID uuid = projectorIds[0];
                ErrorId errorId = ProjectorInfoManager.getInstance().lensMemoryGet(uuid, ProjectorControlId.Empty, -1, levels);
                // On any non-Success return the progress dialog is dismissed here, so the screen
                // is not left blocked.
                if (ErrorId.Success != errorId) {
                    ProgressDialogs.getInstance().dismissAll();

                    // Duplicate-request errors are ignored without showing anything; every other
                    // error is shown to the user.
                    if (ErrorId.AlreadyQueuingProjectorSameProcess == errorId || ErrorId.AlreadyRunningProjectorSameProcess == errorId) {
                        // 既に同じ処理を実行中のため無視する
                    } else {
                        // The failure is shown against the cached info for this projector, so the
                        // number view and labels are refreshed from that info.
                        ProjectorInfo info = ProjectorInfoManager.getInstance().getProjectorInfo(uuid);
                        showResult(errorId, info);
                    }
                }
            }
        }
    }

    /** View類の初期化を行います。
     *
     */
    private void initViews() {
        // findViews must run first because every later step dereferences the view fields it fills;
        // refreshProjectorInfo reads numberView's selection to decide the button states.
        findViews();
        bindListeners();
        resetLabels();
        refreshProjectorInfo();
        // The number view is put into load/delete mode after the labels and button states have
        // been set.
        numberView.setDisplayType(LensMemoryNumberViewDisplayType.LOAD_DELETE);
    }

    /** Viewの参照を保持します。
     *
     */
    private void findViews() {
        navigationView = (NavigationView) findViewById(R.id.NavigationView);
        titleTextView = (TextView) findViewById(R.id.LensMemoryLoadDeleteTitleTextView);
        numberView = (LensMemoryNumberView) findViewById(R.id.LensMemoryNumberView);
        nameTextView = (TextView) findViewById(R.id.LensMemoryLoadDeleteNameTextView);
        shiftVerticalTitleTextView = (TextView) findViewById(R.id.LensMemoryLoadDeleteShiftVerticalPositionTitleTextView);
        shiftVerticalTextView = (TextView) findViewById(R.id.LensMemoryLoadDeleteShiftVerticalPositionTextView);
        shiftHorizontalTitleTextView = (TextView) findViewById(R.id.LensMemoryLoadDeleteShiftHorizontalPositionTitleTextView);
        shiftHorizontalTextView = (TextView) findViewById(R.id.LensMemoryLoadDeleteShiftHorizontalPositionTextView);
        zoomTitleTextView = (TextView) findViewById(R.id.LensMemoryLoadDeleteZoomPositionTitleTextView);
        zoomTextView = (TextView) findViewById(R.id.LensMemoryLoadDeleteZoomPositionTextView);
        focusTitleTextView = (TextView) findViewById(R.id.LensMemoryLoadDeleteFocusPositionTitleTextView);
        focusTextView = (TextView) findViewById(R.id.LensMemoryLoadDeleteFocusPositionTextView);
        loadButton = (ImageButton) findViewById(R.id.LensMemoryLoadDeleteLoadImageButton);
        deleteButton = (ImageButton) findViewById(R.id.LensMemoryLoadDeleteDeleteImageButton);
        resultView = (ControlResultView) findViewById(R.id.ControlResultView);
    }

    /** ラベルを初期状態に戻します。
     *
     */
    private void resetLabels() {
        // "---" is the placeholder this screen uses for any value it does not have.
        nameTextView.setText("---");
        shiftVerticalTextView.setText("---");
        shiftHorizontalTextView.setText("---");
        zoomTextView.setText("---");
        focusTextView.setText("---");

        resultView.clearResult();
        // Passing controlIds makes the result view cover exactly the two operations of this
        // screen, load and delete.
        resultView.showResults(this, controlIds);

        NavigationTitles.updateNavigationTitle(this, navigationView);
    }

    /** デバイスに選択されている投映機の情報で表示を更新します。
     *
     */
    private void refreshProjectorInfo() {
        UUID[] projectorIds = ProjectorInfoManager.getInstance().getSelectedIds();
        if (projectorIds.length <= 0) {
            return;
        }

        // Button states are updated only for a single selected projector, matching every request
        // path in this class.
        if (1 == projectorIds.length) {
            ProjectorInfo info = ProjectorInfoManager.getInstance().getProjectorInfo(projectorIds[0]);
            updateButtonStates(info);
        }
    }

    /** 有効状態の更新を行います。
     *
     * @param info 投映機の情報
     */
    private void updateButtonStates(ProjectorInfo info) {
        // Each control's enabled state follows the model's support for the matching lens memory
        // operation.
        ModelInfo modelInfo = info.getModelInfo();
        nameTextView.setEnabled(modelInfo.getLensMemoryGetName().valid());
        // A single flag drives all four position rows and their titles, so they are enabled or
        // disabled together.
        boolean enabledPosition = modelInfo.getLensMemoryGetPosition().valid();
        shiftVerticalTitleTextView.setEnabled(enabledPosition);
        shiftVerticalTextView.setEnabled(enabledPosition);
        shiftHorizontalTitleTextView.setEnabled(enabledPosition);
        shiftHorizontalTextView.setEnabled(enabledPosition);
        zoomTitleTextView.setEnabled(enabledPosition);
        zoomTextView.setEnabled(enabledPosition);
        focusTitleTextView.setEnabled(enabledPosition);
        focusTextView.setEnabled(enabledPosition);
        loadButton.setEnabled(modelInfo.getLensMemoryLoad().valid());
        deleteButton.setEnabled(modelInfo.getLensMemoryDelete().valid());

        // This check must come after the capability-based settings above: with no slot selected,
        // load and delete stay disabled even when the model supports them.
        if (!numberView.isSelected()) {
            loadButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    /** 各種リスナを束縛します。
     *
     */
    private void bindListeners() {
        // The buttons get touch listeners instead of click listeners, so they react on
        // ACTION_DOWN.
        navigationView.setNavigationViewListener(this);
        numberView.setLensMemoryNumberViewListener(this);
        loadButton.setOnTouchListener(loadTouchListener);
        deleteButton.setOnTouchListener(deleteTouchListener);
    }

    /** 指定された整数値をTextViewに設定します。
     *
     * @param value 設定する整数値
     * @param textView 反映するTextView
     */
    private void setValueText(Integer value, TextView textView) {
        // A null value is shown as the placeholder; for example, a zoom of null shows "---" and a
        // zoom of 120 shows "120".
        textView.setText(value != null ? String.valueOf(value) : "---");
    }

    /** レンズメモリーの詳細を表示します。
     *
     * @param info 投映機情報
     */
    private void showLensMemoryDetails(ProjectorInfo info) {
        // The details come from info's lens memory list, not from a separate request.
        if (numberView.isSelected()) {
            int number = numberView.getNumber();

            LensMemoryInfoList infoList = info.getLensMemoryInfoList();
            // If the info has no lens memory list yet, the labels keep whatever they showed
            // before.
            if (infoList != null) {
                // The selected number is 1-based and the slot index is 0-based, so number 3 reads
                // getSlot(2).
                LensMemorySlot slot = infoList.getSlot(number - 1);

                nameTextView.setText(slot.getName());
                setValueText(slot.getVerticalShift(), shiftVerticalTextView);
                setValueText(slot.getHorizontalShift(), shiftHorizontalTextView);
                setValueText(slot.getZoom(), zoomTextView);
                setValueText(slot.getFocus(), focusTextView);
            }
        } else {
            nameTextView.setText("---");
            shiftVerticalTextView.setText("---");
            shiftHorizontalTextView.setText("---");
            zoomTextView.setText("---");
            focusTextView.setText("---");
        }

        // Button states are recomputed afterwards because the selection, and with it the
        // load/delete enablement, may have changed.
        refreshProjectorInfo();
    }

    /** 投映機との通信結果を画面に反映します。
     *
     * @param errorId エラーID
     * @param info 投映機情報
     */
    private void showResult(ErrorId errorId, ProjectorInfo info) {
        // The number view gets the new result and info before showLensMemoryDetails reads its
        // selection.
        resultView.setResult(errorId);
        numberView.onProjectorInfoUpdated(errorId, info);
        showLensMemoryDetails(info);

        // This block has to run last, because showLensMemoryDetails has just re-enabled controls
        // through refreshProjectorInfo. A registration failure clears the selection and disables
        // the whole screen, title included.
        if (ErrorId.LensMemoryRegisterFailed == errorId) {
            titleTextView.setEnabled(false);
            numberView.clearSelection();
            nameTextView.setEnabled(false);
            shiftVerticalTitleTextView.setEnabled(false);
            shiftVerticalTextView.setEnabled(false);
            shiftHorizontalTitleTextView.setEnabled(false);
            shiftHorizontalTextView.setEnabled(false);
            zoomTitleTextView.setEnabled(false);
            zoomTextView.setEnabled(false);
            focusTitleTextView.setEnabled(false);
            focusTextView.setEnabled(false);
            loadButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    /** 終了時にアニメーションを実行する
     *
     */
    @Override
    public void onBackRequested() {
        // overridePendingTransition is called right after finish so the slide animation applies to
        // this exit.
        finish();

        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_down);
    }

    /** なにもしない
     *
     */
    @Override
    public void onRightButtonClicked() {
        // do nothing.
    }

    /** レンズメモリー取得の通信が終わった時に呼び出されます。
     *
     * @param result 投映機情報取得結果
     */
    @Override
    public void onStatusB(final ProjectorInfoResult result) {
        // The progress dialog is dismissed before anything else, even if the selection check below
        // throws.
        ProgressDialogs.getInstance().dismissAll();

        UUID[] projectorIds = ProjectorInfoManager.getInstance().getSelectedIds();
        if (projectorIds == null || projectorIds.length <= 0) {
            // Reaching this callback with no selected projector is treated as an internal error
            // and throws.
            throw new InternalError("onLensMemoryGetProcessFinished");
        }

        if (1 == projectorIds.length) {
            // A Handler on the main looper runs showResult on the UI thread, whatever thread
            // delivered this callback, because showResult updates views.
            Handler mainHandler = new Handler(getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showResult(result.getErrorId(), result.getProjectorInfo());
                }
            });
        }
    }

    /** onCreate
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before the projector check; if the check fails, onCreate returns
        // before initViews binds the views and listeners.
        setContentView(R.layout.activity_lens_memory_load_delete);
        if (!checkProjectorInfo()) {
            return;
        }

        initViews();
    }

    /** onPause
     *
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Removing the listener here pairs with the add in onResume, so results are not delivered
        // to a paused activity.
        ProjectorInfoManager.getInstance().removeLensMemoryListener(this);

        resultView.clearResult();
    }

    /** onResume
     *
     */
    @Override
    protected void onResume() {
        super.onResume();

        resultView.clearResult();

        // The activity registers as a listener before any request below is sent, so the result can
        // reach onStatusB.
        ProjectorInfoManager.getInstance().addLensMemoryListener(this);

        UUID[] projectorIds = ProjectorInfoManager.getInstance().getSelectedIds();
        if (projectorIds == null || projectorIds.length <= 0) {
            throw new InternalError("onResume");
        }

        // firstResume makes the registration list be fetched once per activity instance, not every
        // time the screen comes back to the front.
        if (1 == projectorIds.length && firstResume) {
            // 一度だけ更新を行う
            firstResume = false;

            fetchLensMemoryList();
        }
    }

    /** 読み込みボタンが押された時の動作
     *
     */
    View.OnTouchListener loadTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only ACTION_DOWN does anything; every other action falls through to return false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // With no slot selected, the touch is passed on without feedback or a dialog.
                    if (!numberView.isSelected()) {
                        return false;
                    }

                    FeedbackPlayer.getInstance().playDefaultEffect();

                    // The number is read at touch time and copied into a final variable for the
                    // dialog callback, because confirming resets the selection.
                    int number = numberView.getNumber();
                    UUID[] projectorIds = ProjectorInfoManager.getInstance().getSelectedIds();
                    if (projectorIds == null || projectorIds.length <= 0) {
                        break;
                    }

                    if (1 == projectorIds.length) {
                        final UUID uuid = projectorIds[0];

                        LensMemoryInfoList infoList = ProjectorInfoManager.getInstance().getProjectorInfo(uuid).getLensMemoryInfoList();
                        // If no lens memory list is cached, the confirm dialog shows an empty
                        // message.
                        String message = "";
                        if (infoList != null) {
                            // The slot's stored name is put into the localized confirmation text;
                            // number 1 reads slot index 0.
                            String name = infoList.getSlot(number - 1).getName();
                            message = String.format(getString(R.string.activity_lens_memory_load_delete_Message_AskLoad), name);
                        }
                        
                        final int lensMemoryNumber = number;
                        ExportDialogs.showConfirmDialog(
                            LensMemoryLoadDeleteActivity.this,
                            message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    {
                                        ProgressDialogs.getInstance().showProgress(LensMemoryLoadDeleteActivity.this);

                                        // The selection is reset before the request is sent; the
                                        // request uses the number captured earlier, not the
                                        // current selection.
                                        numberView.resetSelection();

                                        InternalDataId[] levels = { InternalDataId.LensMemoryRegister };
                                        // The load goes through the same lensMemoryGet call as the
                                        // reads, with the load control id, the slot number and the
                                        // registration level, so its result also arrives in
                                        // onStatusB.
                                        ErrorId errorId = ProjectorInfoManager.getInstance().lensMemoryGet(uuid, ProjectorControlId.lensMemoryLoad, lensMemoryNumber, levels);
                                        if (ErrorId.Success != errorId) {
                                            ProgressDialogs.getInstance().dismissAll();

                                            if (ErrorId.AlreadyQueuingProjectorSameProcess == errorId || ErrorId.AlreadyRunningProjectorSameProcess == errorId) {
                                                // 既に同じ処理を実行中のため無視する
                                            } else {
                                                ProjectorInfo info = ProjectorInfoManager.getInstance().getProjectorInfo(uuid);
                                                showResult(errorId, info);
                                            }
                                        }
                                    }
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                // Cancelling the dialog does nothing, and the selection is kept.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // nop
                                }
                            }
                        );
                    }
                    break;

                default:
                    break;
            }

            // UIでハンドリングし続けるためfalseを返す
            return false;
        }
    };

    /** 削除ボタンが押された時の動作
     *
     */
    View.OnTouchListener deleteTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Works like the load listener, but uses the delete confirmation text and the
            // lensMemoryDelete control id.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!numberView.isSelected()) {
                        return false;
                    }
                    // Feedback plays only after the selection check, so a touch with no slot
                    // selected is silent.
                    FeedbackPlayer.getInstance().playDefaultEffect();

                    int number = numberView.getNumber();

                    UUID[] projectorIds = ProjectorInfoManager.getInstance().getSelectedIds();
                    if (projectorIds == null || projectorIds.length <= 0) {
                        break;
                    }

                    if (1 == projectorIds.length) {
                        final UUID uuid = projectorIds[0];

                        LensMemoryInfoList infoList = ProjectorInfoManager.getInstance().getProjectorInfo(uuid).getLensMemoryInfoList();
                        String message = "";
                        if (infoList != null) {
                            String name = infoList.getSlot(number - 1).getName();
                            // The slot's name is put into the delete confirmation text; with no
                            // cached list the message stays empty.
                            message = String.format(getString(R.string.activity_lens_memory_load_delete_Message_AskDelete), name);
                        }

                        final int lensMemoryNumber = number;
                        ExportDialogs.showConfirmDialog(
                            LensMemoryLoadDeleteActivity.this,
                            message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    {
                                        ProgressDialogs.getInstance().showProgress(LensMemoryLoadDeleteActivity.this);

                                        // The selection is reset before sending, so after a delete
                                        // the details return to placeholders once the result is
                                        // shown.
                                        numberView.resetSelection();

                                        InternalDataId[] levels = {InternalDataId.LensMemoryRegister};
                                        // The delete request asks for the registration level, so
                                        // the refreshed slot registrations come back with the
                                        // result.
                                        ErrorId errorId = ProjectorInfoManager.getInstance().lensMemoryGet(uuid, ProjectorControlId.lensMemoryDelete, lensMemoryNumber, levels);
                                        if (ErrorId.Success != errorId) {
                                            ProgressDialogs.getInstance().dismissAll();

                                            if (ErrorId.AlreadyQueuingProjectorSameProcess == errorId || ErrorId.AlreadyRunningProjectorSameProcess == errorId) {
                                                // 既に同じ処理を実行中のため無視する
                                            } else {
                                                ProjectorInfo info = ProjectorInfoManager.getInstance().getProjectorInfo(uuid);
                                                showResult(errorId, info);
                                            }
                                        }
                                    }
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // nop
                                }
                            }
                        );
                    }
                    break;

                default:
                    break;
            }

            // UIでハンドリングし続けるためfalseを返す
            return false;
        }
    };

    /** 番号が変更された時の動作
     *
     * @param number 選択された番号
     */
    @Override
    public void onNumberSelected(int number) {
        // Choosing a number with no projector selected does nothing.
        UUID[] projectorIds = ProjectorInfoManager.getInstance().getSelectedIds();
        if (projectorIds == null || projectorIds.length <= 0) {
            return;
        }

        if (1 == projectorIds.length) {
            // 実際に読み出しを行う
            {
                ProgressDialogs.getInstance().showProgress(this);

                // A read-only request: ProjectorControlId.Empty with the name and position levels
                // for the chosen number; showLensMemoryDetails later shows the result.
                InternalDataId[] levels = {InternalDataId.LensMemoryName, InternalDataId.LensMemoryPosition};
                UUID uuid = projectorIds[0];
                ErrorId errorId = ProjectorInfoManager.getInstance().lensMemoryGet(uuid, ProjectorControlId.Empty, number, levels);
                if (ErrorId.Success != errorId) {
                    ProgressDialogs.getInstance().dismissAll();

                    // If a read for the same projector is already queued or running, the new
                    // choice is dropped without an error.
                    if (ErrorId.AlreadyQueuingProjectorSameProcess == errorId || ErrorId.AlreadyRunningProjectorSameProcess == errorId) {
                        // 既に同じ処理を実行中のため無視する
                    } else {
                        ProjectorInfo info = ProjectorInfoManager.getInstance().getProjectorInfo(uuid);
                        // Any other refusal is shown at once from the cached info, since no
                        // onStatusB will dismiss the progress for this request.
                        showResult(errorId, info);
                    }
                }
            }
        }
    }
}
