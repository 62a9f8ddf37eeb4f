/*
 * Screen that sends test-pattern commands to every selected projector and shows per-operation
 * results. Each fixed-pattern button carries its ProjectorControlId as a view tag, and one shared
 * touch listener reads that tag on press and passes it to ControlDispatcher for all selected ids.
 * The custom pattern button works in two stages: it builds a list of pattern names (queried from
 * the projector in a ProjectorTask when exactly one is selected, fixed labels otherwise), then
 * maps the dialog choice back to TestPatternCustom1 to 3. Button enablement follows the model when
 * one projector is selected and is all-on for several. Process results reach onStatusE only while
 * the activity is registered as a listener, between onResume and onPause.
 */
package com.zennolor.controlpj.gui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ControlDispatcher;
import com.zennolor.controlpj.controller.ControlScheduler;
import com.zennolor.controlpj.controller.FeedbackPlayer;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.process.operation.CustomPatternListOperation;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.controller.task.ProjectorTask;
import com.zennolor.controlpj.controller.events.PowerListener;
import com.zennolor.controlpj.data.modelinformation.ModelInfo;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.data.result.ProjectorControlResult;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.NavigationTitles;
import com.zennolor.controlpj.gui.ProgressDialogs;
import com.zennolor.controlpj.gui.customview.ControlResultView;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;

import java.util.ArrayList;
import java.util.UUID;

public class TestPatternActivity extends ProjectorCheckActivity implements NavigationViewListener, PowerListener {

    // ナビゲーションバー
    private NavigationView navigationView = null;

    // 画像ボタン
    private ImageButton whiteAllButton = null;   // 全白
    private ImageButton blackAllButton = null;   // 全黒
    private ImageButton whiteWindowButton = null;// 白窓
    private ImageButton blackWindowButton = null;// 黒窓
    private ImageButton colorBarVerticalButton = null; // カラーバー縦
    private ImageButton colorBarHorizontalButton = null; // カラーバー横
    private ImageButton aspectRatioButton = null; // アスペクト比
    private ImageButton focusPatternButton = null; // フォーカスパターン
    private ImageButton clossHatchWhiteButton = null;   // クロスハッチ 白色
    private ImageButton clossHatchRedButton = null;   // クロスハッチ 赤色
    private ImageButton clossHatchGreenButton = null;   // クロスハッチ 緑色
    private ImageButton clossHatchBlueButton = null;   // クロスハッチ 青色
    private ImageButton clossHatchCyanButton = null;   // クロスハッチ シアン
    private ImageButton clossHatchMagentaButton = null;   // クロスハッチ マゼンタ
    private ImageButton clossHatchYellowButton = null;   // クロスハッチ 黄色
    private ImageButton circleButton = null;   // サークル
    private ImageButton noneButton = null;   // なし
    private ImageButton customPatternButton = null;   // カスタムパターン

    // 操作結果ビュー
    private ControlResultView controlResultView = null;

    /**
     * Filled on the UI thread after a successful query, in the same order as the dialog entries,
     * so position k holds the custom pattern number (1 to 3) of the entry shown at position k.
     */
    private ArrayList<Integer> customPatternIndexes = null;// カスタムパターンの登録されたindexのリスト

    /**
     * Passed to the result view in setupControlResult as the operations whose outcomes it
     * displays, including the custom-list query and the three custom patterns, which have no
     * button of their own.
     */
    private ProjectorControlId[] patternIds = new ProjectorControlId[] { // 操作結果を表示する操作
            ProjectorControlId.TestPatternWhiteAll,
            ProjectorControlId.TestPatternBlackAll,
            ProjectorControlId.TestPatternWhiteWindow,
            ProjectorControlId.TestPatternBlackWindow,
            ProjectorControlId.TestPatternColorBarVertical,
            ProjectorControlId.TestPatternColorBarHorizontal,
            ProjectorControlId.TestPatternAspectRatio,
            ProjectorControlId.TestPatternFocusPattern,
            ProjectorControlId.TestPatternClossHatchWhite,
            ProjectorControlId.TestPatternClossHatchRed,
            ProjectorControlId.TestPatternClossHatchGreen,
            ProjectorControlId.TestPatternClossHatchBlue,
            ProjectorControlId.TestPatternClossHatchCyan,
            ProjectorControlId.TestPatternClossHatchMagenta,
            ProjectorControlId.TestPatternClossHatchYellow,
            ProjectorControlId.TestPatternCirclePattern,
            ProjectorControlId.GetCustomPatternList,
            ProjectorControlId.TestPatternCustom1,
            ProjectorControlId.TestPatternCustom2,
            ProjectorControlId.TestPatternCustom3,
            ProjectorControlId.TestPatternNone,
    };

    /**
     * Shared by the seventeen fixed-pattern buttons; only ACTION_DOWN sends a command, and
     * returning false leaves the event unconsumed so the button's own touch handling, such as its
     * pressed state, still runs.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                FeedbackPlayer.getInstance().playDefaultEffect();
                // Every button given this listener gets its ID tag in bindViews, and the cast
                // relies on that pairing.
                ProjectorControlId pid = (ProjectorControlId) v.getTag();
                ErrorId errorId = ControlDispatcher.getInstance().startProcesses(ProjectorInfoManager.getInstance().getSelectedIds(), pid);
                // Requests the dispatcher reports as already queued or already running for the
                // same process are ignored; only other errors are shown against the pressed
                // pattern.
                if (ErrorId.Success == errorId) {
                } else if (ErrorId.AlreadyQueuingProjectorSameProcess == errorId){
                } else if (ErrorId.AlreadyRunningProjectorSameProcess == errorId) {
                } else {
                    controlResultView.showResult(pid, errorId);
                }
            }

            return false;
        }
    };

    /**
     * 初期化.
     */
    private void initialize() {
        // Order matters: the later steps use the fields bound here, and setupControlResult creates
        // customPatternIndexes before any custom pattern callback can use it.
        bindViews();
        bindListeners();
        setupControlResult();
        updateButtonsFromProjectors();
    }

    /**
     * ビューのバインド.
     */
    private void bindViews() {
        navigationView = (NavigationView) findViewById(R.id.NavigationView);
        whiteAllButton = (ImageButton) findViewById(R.id.WhiteAllImageButton);
        blackAllButton = (ImageButton) findViewById(R.id.BlackAllImageButton);
        whiteWindowButton = (ImageButton) findViewById(R.id.WhiteWindowImageButton);
        blackWindowButton = (ImageButton) findViewById(R.id.BlackWindowImageButton);
        colorBarVerticalButton = (ImageButton) findViewById(R.id.ColorBarVerticalImageButton);
        colorBarHorizontalButton = (ImageButton) findViewById(R.id.ColorBarHorizontalImageButton);
        aspectRatioButton = (ImageButton) findViewById(R.id.AspectRatioImageButton);
        focusPatternButton = (ImageButton) findViewById(R.id.FocusPatternImageButton);
        clossHatchWhiteButton = (ImageButton) findViewById(R.id.ClossHatchWhiteImageButton);
        clossHatchRedButton = (ImageButton) findViewById(R.id.ClossHatchRedImageButton);
        clossHatchGreenButton = (ImageButton) findViewById(R.id.ClossHatchGreenImageButton);
        clossHatchBlueButton = (ImageButton) findViewById(R.id.ClossHatchBlueImageButton);
        clossHatchCyanButton = (ImageButton) findViewById(R.id.ClossHatchCyanImageButton);
        clossHatchMagentaButton = (ImageButton) findViewById(R.id.ClossHatchMagentaImageButton);
        clossHatchYellowButton = (ImageButton) findViewById(R.id.ClossHatchYellowImageButton);
        circleButton = (ImageButton) findViewById(R.id.CircleImageButton);
        noneButton = (ImageButton) findViewById(R.id.NoneImageButton);
        customPatternButton = (ImageButton) findViewById(R.id.customPatternImageButton);
        controlResultView = (ControlResultView) findViewById(R.id.ControlResultView);

        // Tags link each button to the command the shared touch listener sends;
        // customPatternButton gets none because it uses its own click listener.
        whiteAllButton.setTag(ProjectorControlId.TestPatternWhiteAll);
        blackAllButton.setTag(ProjectorControlId.TestPatternBlackAll);
        whiteWindowButton.setTag(ProjectorControlId.TestPatternWhiteWindow);
        blackWindowButton.setTag(ProjectorControlId.TestPatternBlackWindow);
        colorBarVerticalButton.setTag(ProjectorControlId.TestPatternColorBarVertical);
        colorBarHorizontalButton.setTag(ProjectorControlId.TestPatternColorBarHorizontal);
        aspectRatioButton.setTag(ProjectorControlId.TestPatternAspectRatio);
        focusPatternButton.setTag(ProjectorControlId.TestPatternFocusPattern);
        clossHatchWhiteButton.setTag(ProjectorControlId.TestPatternClossHatchWhite);
        clossHatchRedButton.setTag(ProjectorControlId.TestPatternClossHatchRed);
        clossHatchGreenButton.setTag(ProjectorControlId.TestPatternClossHatchGreen);
        clossHatchBlueButton.setTag(ProjectorControlId.TestPatternClossHatchBlue);
        clossHatchCyanButton.setTag(ProjectorControlId.TestPatternClossHatchCyan);
        clossHatchMagentaButton.setTag(ProjectorControlId.TestPatternClossHatchMagenta);
        clossHatchYellowButton.setTag(ProjectorControlId.TestPatternClossHatchYellow);
        circleButton.setTag(ProjectorControlId.TestPatternCirclePattern);
        noneButton.setTag(ProjectorControlId.TestPatternNone);
    }

    /**
     * 操作結果ビューのセットアップ.
     */
    private void setupControlResult() {
        // Cleared before the operation list is registered so no earlier results remain; the custom
        // index list starts empty here and is only filled by a successful single-projector query.
        controlResultView.clearResult();
        controlResultView.showResults(this, patternIds);
        customPatternIndexes = new ArrayList<Integer>();

        NavigationTitles.updateNavigationTitle(this, navigationView);
    }

    /**
     * 接続中の投影台からボタンの有効/無効を設定する.
     * 一台のみ接続している場合は機種情報に従う
     */
    private void updateButtonsFromProjectors() {
        // 接続中の投影台情報からボタンの有効/無効を設定する
        UUID[] uuids = ProjectorInfoManager.getInstance().getSelectedIds();
        // With no selection the buttons keep the enabled state from the layout.
        if (uuids.length <= 0) return;

        if (1 == uuids.length) {
            //１接続の場合

            // 接続中の投影台の情報を取得
            ProjectorInfo projectorInfo = ProjectorInfoManager.getInstance().getProjectorInfo(uuids[0]);
            // One projector: each button follows whether its model supports that pattern.
            updateButtonsForModel(projectorInfo);
        } else {
            //ALLボタン
            enableAllButtons();
        }
    }

    /**
     * With several projectors selected, no single model applies, so every pattern button including
     * the custom one is enabled.
     */
    private void enableAllButtons() {
        whiteAllButton.setEnabled(true);
        blackAllButton.setEnabled(true);
        whiteWindowButton.setEnabled(true);
        blackWindowButton.setEnabled(true);
        colorBarVerticalButton.setEnabled(true);
        colorBarHorizontalButton.setEnabled(true);
        aspectRatioButton.setEnabled(true);
        focusPatternButton.setEnabled(true);
        clossHatchWhiteButton.setEnabled(true);
        clossHatchRedButton.setEnabled(true);
        clossHatchGreenButton.setEnabled(true);
        clossHatchBlueButton.setEnabled(true);
        clossHatchCyanButton.setEnabled(true);
        clossHatchMagentaButton.setEnabled(true);
        clossHatchYellowButton.setEnabled(true);
        circleButton.setEnabled(true);
        customPatternButton.setEnabled(true);
        noneButton.setEnabled(true);
    }

    /**
     * 投影台毎のボタンの有効/無効を指定する
     * @param projectorInfo
     */
    private void updateButtonsForModel(ProjectorInfo projectorInfo) {
        final ModelInfo modelInfo = projectorInfo.getModelInfo();
        whiteAllButton.setEnabled(modelInfo.getTestPatternWhiteAll().valid());
        blackAllButton.setEnabled(modelInfo.getTestPatternBlackAll().valid());
        whiteWindowButton.setEnabled(modelInfo.getTestPatternWhiteWindow().valid());
        blackWindowButton.setEnabled(modelInfo.getTestPatternBlackWindow().valid());
        colorBarVerticalButton.setEnabled(modelInfo.getTestPatternColorBarVertical().valid());
        colorBarHorizontalButton.setEnabled(modelInfo.getTestPatternColorBarHorizontal().valid());
        aspectRatioButton.setEnabled(modelInfo.getTestPatternAspectRatio().valid());
        focusPatternButton.setEnabled(modelInfo.getTestPatternFocusPattern().valid());
        clossHatchWhiteButton.setEnabled(modelInfo.getTestPatternClossHatchWhite().valid());
        clossHatchRedButton.setEnabled(modelInfo.getTestPatternClossHatchRed().valid());
        clossHatchGreenButton.setEnabled(modelInfo.getTestPatternClossHatchGreen().valid());
        clossHatchBlueButton.setEnabled(modelInfo.getTestPatternClossHatchBlue().valid());
        clossHatchCyanButton.setEnabled(modelInfo.getTestPatternClossHatchCyan().valid());
        clossHatchMagentaButton.setEnabled(modelInfo.getTestPatternClossHatchMagenta().valid());
        clossHatchYellowButton.setEnabled(modelInfo.getTestPatternClossHatchYellow().valid());
        circleButton.setEnabled(modelInfo.getTestPatternCircle().valid());
        // The custom button needs two model entries valid at once, the custom pattern register
        // query and the custom pattern set, since its flow first lists registered patterns and
        // then selects one.
        customPatternButton.setEnabled(modelInfo.getCustompatternGetRegister().valid() && modelInfo.setCustompattern().valid());
        noneButton.setEnabled(modelInfo.getTestPatternNone().valid());
    }

    /**
     * リスナーのバインド.
     */
    private void bindListeners() {
        // Fixed patterns react on touch-down; the custom button below uses a click because it
        // opens a dialog instead of sending a command at once.
        navigationView.setNavigationViewListener(this);

        whiteAllButton.setOnTouchListener(touchListener);
        blackAllButton.setOnTouchListener(touchListener);
        whiteWindowButton.setOnTouchListener(touchListener);
        blackWindowButton.setOnTouchListener(touchListener);
        colorBarVerticalButton.setOnTouchListener(touchListener);
        colorBarHorizontalButton.setOnTouchListener(touchListener);
        aspectRatioButton.setOnTouchListener(touchListener);
        focusPatternButton.setOnTouchListener(touchListener);
        clossHatchWhiteButton.setOnTouchListener(touchListener);
        clossHatchRedButton.setOnTouchListener(touchListener);
        clossHatchGreenButton.setOnTouchListener(touchListener);
        clossHatchBlueButton.setOnTouchListener(touchListener);
        clossHatchCyanButton.setOnTouchListener(touchListener);
        clossHatchMagentaButton.setOnTouchListener(touchListener);
        clossHatchYellowButton.setOnTouchListener(touchListener);
        circleButton.setOnTouchListener(touchListener);
        noneButton.setOnTouchListener(touchListener);

        // カスタムパターンボタンのクリックリスナー
        customPatternButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackPlayer.getInstance().playDefaultEffect();

                // 接続中の投影台を取得
                UUID[] uuids = ProjectorInfoManager.getInstance().getSelectedIds();
                // Only the one-projector case queries names; with several, fixed labels are
                // offered, and with none selected the click only plays the feedback sound.
                if (1 == uuids.length) {

                    // 接続中の投影台の情報を取得
                    ProjectorInfo pi = ProjectorInfoManager.getInstance().getProjectorInfo(uuids[0]);
                    ProjectorTask task = new ProjectorTask(pi) {
                        @Override
                        protected void execute() {
                            // One operation object is reused for all three indexes, so its
                            // custom1Name to custom3Name fields accumulate over the loop and are
                            // read together afterwards.
                            final CustomPatternListOperation operation = new CustomPatternListOperation(projectorInfo);
                            ErrorId errorId = ErrorId.Success;

                            // 1から3まで順に登録されたカスタムパターンを調べる
                            for (int i = 1; i < 4; i++) {
                                operation.setPatternIndex(i);
                                errorId = operation.run();
                                if (errorId != ErrorId.Success) break;
                            }

                            // Copied into a final local so the anonymous Runnable can capture it.
                            final ErrorId finalErrorId = errorId;
                            // Dialogs and views are touched only inside this Runnable, which
                            // runOnUiThread executes on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //プログレスのdismiss
                                    ProgressDialogs.getInstance().dismissAll();
                                    // On success the index list is rebuilt from scratch so it
                                    // matches the new entries; a null name means nothing is
                                    // registered at that index, and an empty name falls back to
                                    // the default label. Example: names null, "Grid", "" give
                                    // entries ["Grid", custom3 label] and indexes [2, 3].
                                    if (finalErrorId == ErrorId.Success) {
                                        //取得の成功
                                        customPatternIndexes.clear();

                                        ArrayList<String> entries = new ArrayList<String>(3);

                                        //null以外のものはすべて追加。番号をセットとして保存。
                                        if (operation.custom1Name != null) {
                                            entries.add(operation.custom1Name.equals("") ? getString(R.string.custom_pattern_dialog_custom1) : operation.custom1Name);
                                            customPatternIndexes.add(1);
                                        }
                                        if (operation.custom2Name != null) {
                                            entries.add(operation.custom2Name.equals("") ? getString(R.string.custom_pattern_dialog_custom2) : operation.custom2Name);
                                            customPatternIndexes.add(2);
                                        }
                                        if (operation.custom3Name != null) {
                                            entries.add(operation.custom3Name.equals("") ? getString(R.string.custom_pattern_dialog_custom3) : operation.custom3Name);
                                            customPatternIndexes.add(3);
                                        }

                                        // All three indexes unregistered gives an empty list, and
                                        // an error dialog is shown instead of an empty picker.
                                        if (entries.size()>0) {
                                            showCustomPatternDialog(entries);
                                        } else {
                                            ExportDialogs.showError(
                                                    TestPatternActivity.this, R.string.custom_pattern_zero_dialog);
                                        }
                                    } else {
                                        //取得に失敗したばあいは結果の表示
                                        controlResultView.showResult(ProjectorControlId.GetCustomPatternList, finalErrorId);
                                    }
                                }
                            });
                        }
                    };
                    // The progress dialog is shown only when the task was accepted, matching the
                    // dismissAll in the task's UI Runnable; duplicates already queued or running
                    // show nothing.
                    ErrorId errorId = ControlScheduler.getInstance().submitProcess(task);
                    if (ErrorId.Success == errorId) {
                        ProgressDialogs.getInstance().showProgress(TestPatternActivity.this);
                    } else if (ErrorId.AlreadyQueuingProjectorSameProcess == errorId){

                    } else if (ErrorId.AlreadyRunningProjectorSameProcess == errorId) {

                    } else { //何らかのエラー
                        controlResultView.showResult(ProjectorControlId.GetCustomPatternList, errorId);
                    }


                } else if(uuids.length >1) { //複数接続の場合。

                    // Names are not queried for several projectors, so the three default labels
                    // are offered; the dialog callback maps these directly by label and does not
                    // need customPatternIndexes.
                    ArrayList<String> entries = new ArrayList<String>(3);

                    entries.add(getString(R.string.custom_pattern_dialog_custom1));
                    entries.add(getString(R.string.custom_pattern_dialog_custom2));
                    entries.add(getString(R.string.custom_pattern_dialog_custom3));

                    showCustomPatternDialog(entries);

                }
            }
        });
    }

    /**
     * カスタムパターンのダイアログを表示する
     * @param entries 表示文字列のリスト
     */
    private void showCustomPatternDialog(final ArrayList<String> entries) {

        // Resolves the picked text in two steps: a default label maps straight to its custom ID,
        // otherwise the entry's position is looked up in entries and the same position in
        // customPatternIndexes gives the number. Example: entries ["Grid", custom3 label] with
        // indexes [2, 3]; picking "Grid" matches position 0, index 2, so TestPatternCustom2.
        ExportDialogs.ResultCallback callback = new ExportDialogs.ResultCallback() {
            @Override
            public void onResult(String item) {
                FeedbackPlayer.getInstance().playDefaultEffect();
                //なんらかの値が選択された場合。
                ProjectorControlId controlId = null;
                //既定の表示名が選択された場合はそのままIDに変換する
                if (item.equals(getString(R.string.custom_pattern_dialog_custom1))) {
                    controlId = ProjectorControlId.TestPatternCustom1;
                } else if (item.equals(getString(R.string.custom_pattern_dialog_custom2))) {
                    controlId = ProjectorControlId.TestPatternCustom2;
                } else if (item.equals(getString(R.string.custom_pattern_dialog_custom3))) {
                    controlId = ProjectorControlId.TestPatternCustom3;
                }

                if (controlId ==null) {
                    //登録名が選択された場合。
                    //表示した文字列の位置から、どのカスタムパターンだったかを検索
                    int i = 0;
                    // The loop runs through every entry without breaking, and i counts positions
                    // in step with entries.
                    for (String e :entries) {
                        if (e.equals(item)) {
                            //文字列を登録したときのindexを同じ位置から取り出す
                            int customIndex = customPatternIndexes.get(i);
                            switch (customIndex) { //保持しているカスタムパターンのindexから実際にリクエストコマンドを送るIDに変換
                                case 1: controlId = ProjectorControlId.TestPatternCustom1;
                                    break;
                                case 2: controlId = ProjectorControlId.TestPatternCustom2;
                                    break;
                                case 3: controlId = ProjectorControlId.TestPatternCustom3;
                                    break;
                                default:
                                    break;
                            }
                        }
                        i++;
                    }
                }

                // The chosen custom pattern is sent to every selected projector, with the same
                // handling of duplicate and failed requests as the fixed buttons.
                ErrorId errorId = ControlDispatcher.getInstance().startProcesses(ProjectorInfoManager.getInstance().getSelectedIds(), controlId);
                if (ErrorId.Success == errorId) {
                } else if (ErrorId.AlreadyQueuingProjectorSameProcess == errorId){
                } else if (ErrorId.AlreadyRunningProjectorSameProcess == errorId) {
                } else {
                    controlResultView.showResult(controlId, errorId);
                }
            }

            @Override
            public void onCancel() {
            }
        };

        // The same entries list is shown here and searched in the callback, so its order must stay
        // aligned with customPatternIndexes.
        ExportDialogs.showListDialog(this, callback, R.string.custom_pattern_dialog_title, entries);
    }

    // implements NavigationViewListener
    @Override
    public void onBackRequested() {
        // The transition is overridden after finish so closing uses the slide-down animation.
        finish();
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_down);
    }

    // implements NavigationViewListener
    @Override
    public void onRightButtonClicked() {
    }

    /**
     * Posts to the main looper so the result view is updated on the UI thread whatever thread
     * delivers the result.
     */
    @Override
    public void onStatusE(final ProjectorControlResult result) {
        // メインスレッドで結果を表示
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                controlResultView.showResult(result.getControlId(), result.getErrorId());
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pattern);
        // When the inherited projector check fails, initialize is skipped and none of the views or
        // listeners are bound.
        if (!checkProjectorInfo()) {
            return;
        }
        initialize();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the listener here and adding it in onResume limits result delivery to the
        // foreground; open progress dialogs are closed and shown results cleared before leaving.
        ControlDispatcher.getInstance().removeProcessListener(this);
        //全プログレスのdismiss
        if (ProgressDialogs.getInstance().isShown()) ProgressDialogs.getInstance().dismissAll();
        controlResultView.clearResult();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Results are cleared before the listener is registered, so only results arriving after
        // resume are shown.
        controlResultView.clearResult();
        ControlDispatcher.getInstance().addProcessListener(this);
    }
}
