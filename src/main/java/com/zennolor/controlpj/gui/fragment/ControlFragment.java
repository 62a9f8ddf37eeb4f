/*
 * Control tab that sends six projector commands (power, AV mute and OSD, each off or on) to every
 * currently selected projector and shows the outcome per command. A touch on a command button
 * reads the ProjectorControlId stored in its tag. Power off first asks for confirmation; every
 * other command goes straight to sendControl, which hands the whole selection to
 * ControlDispatcher. While resumed the fragment is registered as a process listener, and results
 * arriving in onStatusE are posted to the main thread for ControlResultView. The input select and
 * test pattern buttons only forward to the host activity, which onAttach keeps as a
 * ControlListener.
 */
package com.zennolor.controlpj.gui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ControlDispatcher;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.events.PowerListener;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.modelinformation.ModelInfo;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.data.result.ProjectorControlResult;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.customview.ControlResultView;
import com.zennolor.controlpj.gui.customview.TabKind;

import java.util.UUID;

/**
 * タブ：プロジェクター制御
 */
public class ControlFragment extends TabFragment implements PowerListener {

    /** 電源：テキスト */
    private TextView powerTextView = null;
    /** 電源[切]ボタン */
    private ImageButton powerOffButton = null;
    /** 電源[入]ボタン */
    private ImageButton powerOnButton = null;
    /** AVミュート：テキスト1 */
    private TextView avMute1TextView = null;
    /** AVミュート：テキスト2 */
    private TextView avMute2TextView = null;
    /** AVミュート[切]ボタン */
    private ImageButton avMuteOffButton = null;
    /** AVミュート[入]ボタン */
    private ImageButton avMuteOnButton = null;
    /** OSD：テキスト */
    private TextView osdTextView = null;
    /** OSD[切]ボタン */
    private ImageButton osdOffButton = null;
    /** OSD[入]ボタン */
    private ImageButton osdOnButton = null;
    /** リモコン：入力切換ボタン */
    private ImageButton inputSelectButton = null;
    /** リモコン：試験パターンボタン */
    private ImageButton testPatternButton = null;
    /** 制御結果表示ビュー。 */
    private ControlResultView controlResultView = null;
    /** ルートビュー。 */
    private View rootView = null;
    
    /** ボタン操作の通知先リスナー。 */
    private ControlListener listener = null;

    /**
     * 本フラグメントが表示する制御項目。
     */
    private ProjectorControlId[] controlIds = {
            ProjectorControlId.PowerOff,
            ProjectorControlId.PowerOn,
            ProjectorControlId.AvMuteOff,
            ProjectorControlId.AvMuteOn,
            ProjectorControlId.OsdOff,
            ProjectorControlId.OsdOn
            };

    /**
     * コンストラクタ。
     */
    public ControlFragment() {
        super();
        // Marks this instance as the CONTROL tab; it is set in the constructor, so it is in place
        // before any lifecycle callback runs.
        tabKind = TabKind.CONTROL;
    }
    
    /**
     * ビューを構成する。
     */
    private void setupViews() {
        // Order matters: bindViews fills the view fields that bindListeners and refreshResults
        // dereference, so calling either of them first would throw NullPointerException.
        bindViews();
        
        bindListeners();
        
        refreshResults();
    }
    
    /**
     * プロジェクター制御を送信する。
     * @param controlId プロジェクター制御ID
     */
    private void sendControl(ProjectorControlId controlId) {
        
        // 現在選択されているプロジェクターのIDを取得する。
        UUID[] projectorIds = ProjectorInfoManager.getInstance().getSelectedIds();
        
        // 一括制御処理を要求する。
        ErrorId result = ControlDispatcher.getInstance().startProcesses(projectorIds, controlId);
        
        // 一括制御処理を開始できなかった場合、理由を表示する。
        if (ErrorId.Success != result &&
                ErrorId.AlreadyQueuingProjectorSameProcess != result &&
                ErrorId.AlreadyRunningProjectorSameProcess != result) {
            // Only real failures reach the result view. Success and the two codes for the same
            // process already queued or running count as no error, so pressing a button again
            // while its command is pending shows nothing here.
            controlResultView.showResult(controlId, result);
        }
        
    }

    /**
     * プロジェクター制御ボタンがタッチされた時に呼び出される共通リスナー。
     */
    View.OnTouchListener powerTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Commands fire on ACTION_DOWN, when the finger first touches the button, not on
            // release; every other touch action is ignored.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                
                sendCommandOnce();
                
                // The control ID comes from the tag set in bindViews, which is how this one
                // listener serves all six command buttons.
                ProjectorControlId controlId = (ProjectorControlId)v.getTag();
                // Power off is the only command that needs confirmation: the send happens in
                // powerOffConfirmListener, and cancelListener sends nothing.
                if (ProjectorControlId.PowerOff == controlId) {
                    // 電源「切」を選択した場合、確認ダイアログを表示する。
                    ExportDialogs.showConfirm(
                                    getActivity(),
                                    R.string.ControlFragment_Message_AskPowerOff,
                                    powerOffConfirmListener,
                                    cancelListener
                                    );
                } else {
                    // 電源「切」以外の場合、確認を行わず直接処理を実行する。
                    sendControl(controlId);
                }

            }

            // Returning false leaves the event unconsumed, so the button still runs its normal
            // touch handling, such as showing its pressed state.
            return false;
        }
        
    };
    
    /**
     * 電源「切」確認ダイアログでの「了解」時用リスナー
     */
    DialogInterface.OnClickListener powerOffConfirmListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // 電源「切」を送信
            sendControl(ProjectorControlId.PowerOff);
        }
    };
    
    
    /**
     * 電源「切」確認ダイアログでの「キャンセル」時用リスナー
     */
    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // 何もしない。
        }
    };
    
    /**
     * [入力切換]ボタンタップ時処理リスナー。
     */
    View.OnClickListener inputSelectClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            
            // Taps are ignored while no host listener is set, which is the case before onAttach
            // and after onDetach.
            if (listener != null) {
                cancelCommand();
                listener.onInputSelectRequested();
            }
        }
    };
    
    /**
     * [試験パターン]ボタンタップ時処理リスナー。
     */
    View.OnClickListener testPatternClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            
            if (listener != null) {
                cancelCommand();
                listener.onTestPatternRequested();
            }
        }
    };
    
    /**
     * ビューのリスナーを登録する。
     */
    private void bindListeners() {
        // All six command buttons share powerTouchListener. Input select and test pattern use
        // click listeners that forward to the host instead.
        powerOffButton.setOnTouchListener(powerTouchListener);
        
        powerOnButton.setOnTouchListener(powerTouchListener);

        avMuteOffButton.setOnTouchListener(powerTouchListener);

        avMuteOnButton.setOnTouchListener(powerTouchListener);

        osdOffButton.setOnTouchListener(powerTouchListener);

        osdOnButton.setOnTouchListener(powerTouchListener);
        
        inputSelectButton.setOnClickListener(inputSelectClickListener);
        testPatternButton.setOnClickListener(testPatternClickListener);
    }

    /**
     * ビューをバインドする。
     */
    private void bindViews() {
        powerTextView = (TextView)rootView.findViewById(R.id.PowerTextView);
        powerOffButton = (ImageButton)rootView.findViewById(R.id.PowerOffImageButton);
        powerOnButton = (ImageButton)rootView.findViewById(R.id.PowerOnImageButton);

        avMute1TextView = (TextView)rootView.findViewById(R.id.AvMute1TextView);
        avMute2TextView = (TextView)rootView.findViewById(R.id.AvMute2TextView);
        avMuteOffButton = (ImageButton)rootView.findViewById(R.id.AvMuteOffImageButton);
        avMuteOnButton = (ImageButton)rootView.findViewById(R.id.AvMuteOnImageButton);

        osdTextView = (TextView)rootView.findViewById(R.id.OsdTextView);
        osdOffButton = (ImageButton)rootView.findViewById(R.id.OsdOffImageButton);
        osdOnButton = (ImageButton)rootView.findViewById(R.id.OsdOnImageButton);
        
        inputSelectButton = (ImageButton)rootView.findViewById(R.id.InputSelectImageButton);
        testPatternButton = (ImageButton)rootView.findViewById(R.id.TestPatternImageButton);
        
        controlResultView = (ControlResultView)rootView.findViewById(R.id.ControlResultView);

        
        // Each tag holds the ProjectorControlId that powerTouchListener sends for that button.
        powerOffButton.setTag(ProjectorControlId.PowerOff);
        powerOnButton.setTag(ProjectorControlId.PowerOn);
        avMuteOffButton.setTag(ProjectorControlId.AvMuteOff);
        avMuteOnButton.setTag(ProjectorControlId.AvMuteOn);
        osdOffButton.setTag(ProjectorControlId.OsdOff);
        osdOnButton.setTag(ProjectorControlId.OsdOn);
    }
    
    /**
     * 実行結果表示ビューの表示を初期化する。
     */
    private void refreshResults() {
        // 結果表示エリアをクリアする。
        controlResultView.clearResult();
        
        // 本フラグメントの制御項目で結果表示ビューを初期化する。
        controlResultView.showResults(getActivity(), controlIds);
    }
    
    /**
     * ボタンの有効状態を更新する。
     */
    private void refreshEnabledState() {
        
        // 現在選択されているプロジェクターのIDを取得する。
        UUID[] projectorIds = ProjectorInfoManager.getInstance().getSelectedIds();
        
        // 1台も選択されていない場合は何もしない。
        if (null == projectorIds || 0 >= projectorIds.length) {
            // With no selection, the buttons keep whatever enabled state they already had.
            return;
        }
        
        // 複数選択されている場合は、全ボタンを有効にする。
        if (1 != projectorIds.length) {
            // With two or more projectors selected, every button is enabled regardless of their
            // models. For example, two selected IDs skip applyModelInfo entirely.
            enableAllButtons();
            return;
        }
        
        // 1台のみ選択されている場合は、選択プロジェクターの対応状況を反映する。
        applyModelInfo(ProjectorInfoManager.getInstance().getProjectorInfo(projectorIds[0]));
    }

    /**
     * 全ボタンの操作を有効にする。
     */
    private void enableAllButtons() {
        powerTextView.setEnabled(true);
        powerOffButton.setEnabled(true);
        powerOnButton.setEnabled(true);
        
        avMute1TextView.setEnabled(true);
        avMute2TextView.setEnabled(true);
        avMuteOffButton.setEnabled(true);
        avMuteOnButton.setEnabled(true);
        
        osdTextView.setEnabled(true);
        osdOffButton.setEnabled(true);
        osdOnButton.setEnabled(true);
        
        inputSelectButton.setEnabled(true);
        testPatternButton.setEnabled(true);
    }

    /**
     * 指定された対応状況を反映させる。
     * @param projectorInfo プロジェクター情報
     */
    private void applyModelInfo(ProjectorInfo projectorInfo) {

        // Each command button follows its own valid() flag, and each label is enabled when either
        // half of its pair is supported. For a model where only remote power on is valid,
        // powerTextView and powerOnButton are enabled and powerOffButton is disabled.
        final ModelInfo modelInfo = projectorInfo.getModelInfo();
        
        powerTextView.setEnabled(modelInfo.getRemotePowerOff().valid() || modelInfo.getRemotePowerOn().valid());
        powerOffButton.setEnabled(modelInfo.getRemotePowerOff().valid());
        powerOnButton.setEnabled(modelInfo.getRemotePowerOn().valid());
        
        avMute1TextView.setEnabled(modelInfo.getRemoteAvMuteOff().valid() || modelInfo.getRemoteAvMuteOn().valid());
        avMute2TextView.setEnabled(modelInfo.getRemoteAvMuteOff().valid() || modelInfo.getRemoteAvMuteOn().valid());
        avMuteOffButton.setEnabled(modelInfo.getRemoteAvMuteOff().valid());
        avMuteOnButton.setEnabled(modelInfo.getRemoteAvMuteOn().valid());
        
        osdTextView.setEnabled(modelInfo.getRemoteOsdOff().valid() || modelInfo.getRemoteOsdOn().valid());
        osdOffButton.setEnabled(modelInfo.getRemoteOsdOff().valid());
        osdOnButton.setEnabled(modelInfo.getRemoteOsdOn().valid());

        // Input select and test pattern follow the model's window flags rather than an off/on
        // pair.
        inputSelectButton.setEnabled(modelInfo.getRemoteInputSelectWindow().valid());
        testPatternButton.setEnabled(modelInfo.getRemoteTestPatternWindow().valid());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        
        // The host context must implement ControlListener; otherwise this cast throws
        // ClassCastException during attach.
        listener = (ControlListener)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Inflated without attaching to container, because the fragment framework adds the
        // returned rootView itself.
        rootView = inflater.inflate(R.layout.fragment_control, container, false);

        // setupViews needs rootView assigned first, because bindViews looks up every child view
        // from it.
        setupViews();

        return rootView;
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        
        // Clearing the reference makes the input select and test pattern listeners skip forwarding
        // once the fragment has left its host.
        listener = null;
    }
    
    @Override
    public void onPause() {
        // While paused, the fragment is not registered with ControlDispatcher, so onStatusE is not
        // called and results produced then are not displayed; the result view is also cleared.
        super.onPause();
        
        // プロセスリスナーから自身を登録解除する。
        ControlDispatcher.getInstance().removeProcessListener(this);
        
        // 結果表示をクリアする。
        controlResultView.clearResult();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // The enabled state is recomputed from the current selection on every resume, and the
        // result view is cleared before listening starts again.
        refreshEnabledState();
        
        controlResultView.clearResult();

        // Registration comes last, after the view is cleared, so no result delivered from this
        // point on is wiped by clearResult.
        ControlDispatcher.getInstance().addProcessListener(this);
        
    }

    @Override
    public void onStatusE(ProjectorControlResult processResult) {

        // A final local lets the anonymous Runnable capture the result.
        final ProjectorControlResult result = processResult;

        // UIスレッドへ処理を送る
        Handler handler = new Handler(getActivity().getMainLooper());
        // onStatusE may be invoked off the UI thread, so the result is posted to a Handler on the
        // activity's main looper before it touches controlResultView.
        handler.post( new Runnable() {
            @Override
            public void run() {

                controlResultView.showResult(result.getControlId(), result.getErrorId());
            }
        });
    }
}
