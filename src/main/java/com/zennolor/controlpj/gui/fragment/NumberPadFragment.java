/*
 * Shows a ten-key pad whose presses send number commands to the selected projectors and show the
 * outcomes in a ControlResultView. Each button carries its ProjectorControlId as a view tag, so a
 * single touch listener serves all ten and reads the id from the touched view. On resume the
 * buttons are enabled or disabled from the current selection, the result view is cleared and the
 * fragment registers with ControlDispatcher. onPause unregisters it and clears the view again.
 * Rejected sends are shown at once. Results of accepted ones come back through the PowerListener
 * callback onStatusE, which posts the update to the main looper before it touches the view.
 */
package com.zennolor.controlpj.gui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ControlDispatcher;
import com.zennolor.controlpj.controller.FeedbackPlayer;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.events.PowerListener;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.modelinformation.ModelInfo;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.data.result.ProjectorControlResult;
import com.zennolor.controlpj.gui.customview.ControlResultView;

import java.util.UUID;

/**
 * プロジェクター制御 - 数字パネル フラグメント
 */
public class NumberPadFragment extends BaseControlFragment implements PowerListener
{
    /**
     * ＜フィールド＞
     */
    // 1ボタン
    private ImageButton number1Button = null;
    // 2ボタン
    private ImageButton number2Button = null;
    // 3ボタン
    private ImageButton number3Button = null;
    // 4ボタン
    private ImageButton number4Button = null;
    // 5ボタン
    private ImageButton number5Button = null;
    // 6ボタン
    private ImageButton number6Button = null;
    // 7ボタン
    private ImageButton number7Button = null;
    // 8ボタン
    private ImageButton number8Button = null;
    // 9ボタン
    private ImageButton number9Button = null;
    // 0ボタン
    private ImageButton number0Button = null;

    // コントロール結果ビュー
    private ControlResultView resultView = null;

    // ビュールート
    private View rootView = null;

    // 対応する制御IDリスト
    private ProjectorControlId[] numberControlIds = (new ProjectorControlId[]{
            ProjectorControlId.Number1, ProjectorControlId.Number2, ProjectorControlId.Number3,
            ProjectorControlId.Number4, ProjectorControlId.Number5, ProjectorControlId.Number6,
            ProjectorControlId.Number7, ProjectorControlId.Number8, ProjectorControlId.Number9,
            ProjectorControlId.Number0});

    /**
     * 初期化処理
     */
    private void initViews()
    {
        // ビューのバインド
        bindViews();

        // TouchListenerの登録
        setTouchListeners();

        // ResultViewの初期化
        setupResultView();
    }

    /**
     * 送信処理
     * @param controlId 制御ID
     */
    private void sendControl(ProjectorControlId controlId) {

        // The control is started for every id in the manager's selected set, and the dispatcher
        // returns an ErrorId that says whether it was accepted.
        ErrorId errorId = ControlDispatcher.getInstance()
                .startProcesses(ProjectorInfoManager.getInstance().getSelectedIds(), controlId);

        // Success and the two codes for the same process already queued or running all count as
        // accepted: nothing is shown now, and the outcome arrives later through onStatusE. Any
        // other code is shown at once. So pressing a number while that command is still queued for
        // a projector is not reported as an error.
        if(ErrorId.Success == errorId || ErrorId.AlreadyQueuingProjectorSameProcess  == errorId || ErrorId.AlreadyRunningProjectorSameProcess == errorId)
        {
            // 動作中業務あり or 開始された
        }
        else
        {
            // 動作エラーあり ResultViewへ通知
            resultView.showResult(controlId, errorId);
        }
    }

    /**
     * ビューのバインド
     */
    private void bindViews()
    {
        // 1ボタン
        number1Button = (ImageButton)rootView.findViewById(R.id.Number1ImageButton);
        // 2ボタン
        number2Button = (ImageButton)rootView.findViewById(R.id.Number2ImageButton);
        // 3ボタン
        number3Button = (ImageButton)rootView.findViewById(R.id.Number3ImageButton);
        // 4ボタン
        number4Button = (ImageButton)rootView.findViewById(R.id.Number4ImageButton);
        // 5ボタン
        number5Button = (ImageButton)rootView.findViewById(R.id.Number5ImageButton);
        // 6ボタン
        number6Button = (ImageButton)rootView.findViewById(R.id.Number6ImageButton);
        // 7ボタン
        number7Button = (ImageButton)rootView.findViewById(R.id.Number7ImageButton);
        // 8ボタン
        number8Button = (ImageButton)rootView.findViewById(R.id.Number8ImageButton);
        // 9ボタン
        number9Button = (ImageButton)rootView.findViewById(R.id.Number9ImageButton);
        // 0ボタン
        number0Button = (ImageButton)rootView.findViewById(R.id.Number0ImageButton);
        // コントロール結果ビュー
        resultView = (ControlResultView)rootView.findViewById(R.id.ControlResultView);

        // ボタンにControlIdをセット
        number1Button.setTag(ProjectorControlId.Number1);
        // The tags tie each button to its control id, and touchListener casts the tag back to
        // ProjectorControlId. They should stay in step with numberControlIds, which limits what
        // the result view shows.
        number2Button.setTag(ProjectorControlId.Number2);
        number3Button.setTag(ProjectorControlId.Number3);
        number4Button.setTag(ProjectorControlId.Number4);
        number5Button.setTag(ProjectorControlId.Number5);
        number6Button.setTag(ProjectorControlId.Number6);
        number7Button.setTag(ProjectorControlId.Number7);
        number8Button.setTag(ProjectorControlId.Number8);
        number9Button.setTag(ProjectorControlId.Number9);
        number0Button.setTag(ProjectorControlId.Number0);
    }

    /**
     * ResultViewの初期化
     */
    private void setupResultView()
    {
        // The view is cleared first, then limited to the ten number controls, so results of other
        // controls are not listed here.
        resultView.clearResult();
        // このフラグメントの場合は下記のリストのコントロールのみ ResultViewに表示する
        resultView.showResults(getActivity(), numberControlIds);
    }

    // ボタン押下イベントリスナー
    View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // The command is sent on ACTION_DOWN, so it goes out on press rather than on release.
            // Other actions in the same touch send nothing, so one touch sends once.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
        		// 効果音を再生する。
        		FeedbackPlayer.getInstance().playDefaultEffect();

				ProjectorControlId ctrlId = (ProjectorControlId)v.getTag();
                sendControl(ctrlId);
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs and shows the pressed state.
            return false;
        }
    };

    /**
     * プロジェクター選択状態に応じてボタンの無効化（未サポートの場合）
     */
    private void updateButtonsForSelection() {
        UUID[] selectedIds = null;

        // An empty or null selection leaves the buttons as they were. One selected projector sets
        // each button from its model. Several enable all ten. For example, with two projectors
        // selected, every button stays enabled even if one model lacks a number.
        selectedIds = ProjectorInfoManager.getInstance().getSelectedIds();

        if(selectedIds != null && selectedIds.length > 0) {

            if(1 == selectedIds.length) {

                updateButtonsValidity(ProjectorInfoManager.getInstance().getProjectorInfo(selectedIds[0]));
            }
            else {
                // 全ボタン有効化
                enableAllButtons();
            }
        }
    }

    /**
     * 全ボタン有効化
     */
    private void enableAllButtons() {
        number1Button.setEnabled(true);
        number2Button.setEnabled(true);
        number3Button.setEnabled(true);
        number4Button.setEnabled(true);
        number5Button.setEnabled(true);
        number6Button.setEnabled(true);
        number7Button.setEnabled(true);
        number8Button.setEnabled(true);
        number9Button.setEnabled(true);
        number0Button.setEnabled(true);
    }

    /**
     * 各ボタンの有効無効の設定を行う
     * @param projectorInfo プロジェクター情報
     */
    private void updateButtonsValidity(ProjectorInfo projectorInfo) {

        ModelInfo modelInfo = projectorInfo.getModelInfo();

        // Each button follows the valid() flag of its model's matching menu number entry. Android
        // does not call a disabled view's touch listener, so a disabled number sends nothing.
        number1Button.setEnabled(modelInfo.getMenuNumber1().valid());
        number2Button.setEnabled(modelInfo.getMenuNumber2().valid());
        number3Button.setEnabled(modelInfo.getMenuNumber3().valid());
        number4Button.setEnabled(modelInfo.getMenuNumber4().valid());
        number5Button.setEnabled(modelInfo.getMenuNumber5().valid());
        number6Button.setEnabled(modelInfo.getMenuNumber6().valid());
        number7Button.setEnabled(modelInfo.getMenuNumber7().valid());
        number8Button.setEnabled(modelInfo.getMenuNumber8().valid());
        number9Button.setEnabled(modelInfo.getMenuNumber9().valid());
        number0Button.setEnabled(modelInfo.getMenuNumber0().valid());
    }

    /**
     * 全ボタンに対してTouchListenerの登録
     */
    private void setTouchListeners()
    {
        // The same listener is shared by all ten buttons; it tells them apart only by the tag set
        // in bindViews.
        number1Button.setOnTouchListener(touchListener);
        number2Button.setOnTouchListener(touchListener);
        number3Button.setOnTouchListener(touchListener);
        number4Button.setOnTouchListener(touchListener);
        number5Button.setOnTouchListener(touchListener);
        number6Button.setOnTouchListener(touchListener);
        number7Button.setOnTouchListener(touchListener);
        number8Button.setOnTouchListener(touchListener);
        number9Button.setOnTouchListener(touchListener);
        number0Button.setOnTouchListener(touchListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // layoutの生成
        rootView = inflater.inflate(R.layout.fragment_number, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // The listener is removed before the view is cleared, so no result posted after this point
        // is shown on the paused screen.
        super.onPause();

        // Listener破棄
        ControlDispatcher.getInstance().removeProcessListener(this);

        // ResultViewの初期化
        resultView.clearResult();
    }

    @Override
    public void onResume() {
        // onResume refreshes the buttons, clears old results, and then registers the listener; onPause
        // removes it, so results arrive only between these two calls.
        super.onResume();

        // 選択状態に応じてボタンの無効化
        updateButtonsForSelection();

        // ResultViewの初期化
        resultView.clearResult();

        // Listener登録
        ControlDispatcher.getInstance().addProcessListener(this);
    }

    // インターフェース PowerListener 実装
    @Override
    public void onStatusE(final ProjectorControlResult result) {

        // A Handler on the activity's main looper runs the update on the UI thread. It needs
        // getActivity() to be non-null when the callback comes in.
        Handler handler = new Handler(getActivity().getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // 処理結果ビューに結果を通知
                resultView.showResult(result.getControlId(), result.getErrorId());
            }
        });
    }
}
