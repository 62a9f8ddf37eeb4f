/*
 * Runs the projector auto-focus screen: it shows a camera preview with a movable focus frame and
 * drives an AutoFocusController for the single selected projector. onCreate builds the views, and
 * the first layout pass sizes the frame; once the TextureView surface exists and camera permission
 * is held, startAutoFocusSession creates the controller and hands it the frame mapped into
 * LOW_RESOLUTION_SIZE camera pixels. Controller callbacks post to the main looper to light
 * progress segments, update the focus gauge and lens position, and restore controls. The
 * start/cancel button, the confirmation dialog and those callbacks share the autoFocusDialogShown
 * flag, which decides whether the next press starts a run or cancels it.
 */
package com.zennolor.controlpj.gui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.util.Size;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ApplicationInfo;
import com.zennolor.controlpj.common.CommonUtils;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.controller.AppConfigManager;
import com.zennolor.controlpj.controller.CameraController;
import com.zennolor.controlpj.controller.ControlDispatcher;
import com.zennolor.controlpj.controller.ControlScheduler;
import com.zennolor.controlpj.controller.FeedbackPlayer;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.autofocus.AutoFocusCallback;
import com.zennolor.controlpj.controller.autofocus.AutoFocusController;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusLogger;
import com.zennolor.controlpj.controller.autofocus.search.FocusLogger;
import com.zennolor.controlpj.controller.events.ErrorStatusListener;
import com.zennolor.controlpj.controller.events.PowerListener;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.modelinformation.ModelInfo;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.data.result.ProjectorControlResult;
import com.zennolor.controlpj.data.result.ProjectorInfoRequestResult;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.NavigationTitles;
import com.zennolor.controlpj.gui.customcontrol.AutoFocusAreaRelativeLayout;
import com.zennolor.controlpj.gui.customcontrol.BoundsListener;
import com.zennolor.controlpj.gui.customcontrol.ControlButton;
import com.zennolor.controlpj.gui.customcontrol.GaugeRelativeLayout;
import com.zennolor.controlpj.gui.customcontrol.OperationGuideImageView;
import com.zennolor.controlpj.gui.customcontrol.StateListener;
import com.zennolor.controlpj.gui.customcontrol.VisibilityListener;
import com.zennolor.controlpj.gui.customview.NavigationView;
import com.zennolor.controlpj.gui.customview.NavigationViewListener;

import java.util.Date;
import java.util.UUID;

/**
 * Also receives frame edits (onBoundsChanged), lens-position and process results
 * (onStatusC/onStatusE), and operation-guide visibility changes.
 */
public class AutoFocusActivity extends ProjectorCheckActivity implements NavigationViewListener,
        AutoFocusCallback, BoundsListener, PowerListener, ErrorStatusListener, VisibilityListener {

    // ピントレベル表示を更新する最小間隔（mSec）
    private final int maxPollIntervalMs = 300;
    // プログレスのアクティブ色
    private int activeColor = Color.parseColor("#59B26B");
    // プログレスの非アクティブ色
    private int inactiveColor = Color.parseColor("#3D3D3D");

    // 初期状態の最小サイズ(X方向)
    private final float baseAreaWidth = 240f;
    // 初期状態の最小サイズ(Y方向)
    private final float baseAreaHeight = 135f;
    // 初期状態の最小面積
    private final float baseMinimumArea = baseAreaWidth * baseAreaHeight;
    // 初期状態のリサイズ領域(X方向)
    private final float baseResizeAreaWidth = 200f;
    // ズーム変更可能のステップ
    private final float zoomStep = 0.5f;
    // ズームシークバーの最大値
    private final int zoomSeekBarMax = 100;
    // プロジェクタがアイドル状態になるまでの待ち（リトライ）回数
    private final int maxWaitAttempts = 10;
    // AF動作開始時のズーム比（1ｘ）
    private final int initialZoomLevel = 1;
    // 焦点領域の大きさ
    private final int focusAreaSize = 128;

    // Views
    private NavigationView navigationView = null;
    private TextView messageTextView = null;
    /**
     * Four segments lit cumulatively to show the run's stage: Prepare and Init light one, Scan
     * two, Adjust1 three, and onFinished lights all four.
     */
    private View progressView1 = null;
    private View progressView2 = null;
    private View progressView3 = null;
    private View progressView4 = null;
    private TextView focusLevelTitleTextView = null;
    private GaugeRelativeLayout focusLevelGauge = null;
    private TextView lensPositionTitleTextView = null;
    private TextView lensPositionTextView = null;
    private TextView zoomTitleTextView = null;
    private TextView zoomTextView = null;
    private SeekBar zoomSeekBar = null;
    private ImageButton startCancelButton = null;
    private ControlButton focusFarButton = null;
    private ControlButton focusNearButton = null;
    private ConstraintLayout cameraLayout = null;
    private TextureView cameraTextureView = null;
    private View cameraDummyView = null;
    private AutoFocusAreaRelativeLayout autoFocusAreaLayout = null;
    private OperationGuideImageView operationGuideView = null;
    private Button transparentButton = null;
    private TextView focusLevelTextView = null;

    // AutoFocusController
    private AutoFocusController autoFocusController = null;
    // AFダイアログ表示中・AF実行中フラグ
    private boolean autoFocusDialogShown = false;
    // ピントレベル表示を更新した時刻
    private long lastUpdateTime = (new Date()).getTime();
    // 最大のピントレベルの値
    private double peakLevel = 0;
    // レイアウト表示完了フラグ
    private boolean layoutDone = false;
    // ビープ音用のトーンジェネレータ
    private ToneGenerator toneGenerator = null;

    static {
        // Loads the native OpenCV Java library once, when the class is loaded, before any instance
        // exists.
        System.loadLibrary("opencv_java3");
    }

    public AutoFocusActivity() {}

    //================================================================================
    // 初期画面表示等
    //================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_focus);

        // 画面が開かれる時、プロジェクタが選択されているか確認する
        if (!checkProjectorInfo()) {
            // With no selected projector, setupViews is skipped, so no view fields are assigned
            // and no listeners are attached.
            return;
        }
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregisters the listeners added in onResume so no callbacks reach the screen while it is
        // paused.
        ControlDispatcher.getInstance().removeProcessListener(this);
        ProjectorInfoManager.getInstance().removeLensPositionListener(this);
        // When the flag is true, toggleAutoFocus flips it to false and takes its cancel branch,
        // which calls cancelAutoFocus on the running session.
        if(autoFocusDialogShown) {
            toggleAutoFocus();
        }
        if (null != autoFocusController) {
            autoFocusController.homeCamera();
        }
    }

    @Override
    protected void onDestroy() {
        // The generator is created lazily by playBeep, so it may still be null here; it is set
        // back to null after release.
        if (null != toneGenerator) {
            toneGenerator.release();
            toneGenerator = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the one passed by checkCameraPermission, so only the camera request is handled
        // here.
        if (1 == requestCode) {
            // Only CAMERA is requested, so a grant yields exactly one result entry.
            if (1 == grantResults.length && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // パーミッションが許可された場合
                startAutoFocusSession();
            } else {
                // パーミッションが許可されなかった場合
                shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                // コントロールを無効化する
                disableControls();
            }
        } else {
            // その他のリクエストコード
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers the listeners that onPause removes, so the pair stays balanced across
        // pause/resume cycles.
        ControlDispatcher.getInstance().addProcessListener(this);
        ProjectorInfoManager.getInstance().addLensPositionListener(this);

        // The controller exists only after a session has started, so on the first resume this
        // block is skipped and runs only on later returns to the screen.
        if (null != autoFocusController) {
            autoFocusController.stopCamera();
            Rect rect = getFocusRect();
            autoFocusController.applyFocusArea(4, rect, false);

            // ズーム表示を更新
            updateZoomUi();
        }
    }

    @Override
    public void onBoundsChanged(Object source, Rect rect) {
        // Recomputes the camera-space rectangle whenever the user moves or resizes the frame, then
        // passes it to the controller together with the camera image height.
        Rect rc = getFocusRect();
        autoFocusController.setFocusArea(rc, CameraController.LOW_RESOLUTION_SIZE.getHeight());
        autoFocusController.applyFocusArea(4, rc, false);
    }

    @Override
    public void onStatusC(final ProjectorInfoRequestResult result) {
        UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
        // With nothing selected there is nothing to show.
        if(ids.length <= 0) {
            return;
        }
        // The lens position is shown only for a single selection; the update is posted so the
        // TextView is changed on the main thread whatever thread calls this.
        if(1 == ids.length) {
            Handler handler = new Handler(getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showLensPosition(result.getProjectorInfo());
                }
            });
        }
    }

    @Override
    public void onStatusE(ProjectorControlResult result) {}

    //================================================================================
    // AutoFocusCallback interface
    //================================================================================

    // 状態変化の通知
    @Override
    public void onStatusChanged(Object source, final AutoFocusStatus status) {
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message = "";

                // Each stage lights a fixed number of segments; Prepare, Scan and Adjust1 also
                // beep, while Init changes the display silently.
                switch (status) {
                    case Prepare:
                        playBeep();
                        progressView1.setBackgroundColor(activeColor);
                        progressView2.setBackgroundColor(inactiveColor);
                        progressView3.setBackgroundColor(inactiveColor);
                        progressView4.setBackgroundColor(inactiveColor);
                        message = getString(R.string.activity_auto_focus_Message_Direction);
                        break;
                    case Init:
                        progressView1.setBackgroundColor(activeColor);
                        progressView2.setBackgroundColor(inactiveColor);
                        progressView3.setBackgroundColor(inactiveColor);
                        progressView4.setBackgroundColor(inactiveColor);
                        message = getString(R.string.activity_auto_focus_Message_Init);
                        break;
                    case Scan:
                        playBeep();
                        progressView1.setBackgroundColor(activeColor);
                        progressView2.setBackgroundColor(activeColor);
                        progressView3.setBackgroundColor(inactiveColor);
                        progressView4.setBackgroundColor(inactiveColor);
                        message = getString(R.string.activity_auto_focus_Message_Scan);
                        break;
                    case Adjust1:
                        playBeep();
                        progressView1.setBackgroundColor(activeColor);
                        progressView2.setBackgroundColor(activeColor);
                        progressView3.setBackgroundColor(activeColor);
                        progressView4.setBackgroundColor(inactiveColor);
                        message = getString(R.string.activity_auto_focus_Message_Adjust);
                        break;
                    case Adjust2:
                    case Adjust3:
                    case Direction1:
                    case Direction2:
                    case Direction3:
                        // 表示を変更せず、ビープ音も流さない。
                        return;
                    default:
                        // Any other status turns all segments off and clears the message.
                        progressView1.setBackgroundColor(inactiveColor);
                        progressView2.setBackgroundColor(inactiveColor);
                        progressView3.setBackgroundColor(inactiveColor);
                        progressView4.setBackgroundColor(inactiveColor);
                        message = "";
                        break;
                }
                messageTextView.setText(message);

            }
        });
    }

    // ピントレベルの通知
    @Override
    public void onFocusValue(double value) {
        // The peak is tracked on every call, even when the display update below is throttled, so
        // the gauge's peak marker never misses a value.
        if (peakLevel < value) {
            peakLevel = value;
        }

        // 頻繁に表示を更新しないように、前回更新からの経過時間を確認
        long now = (new Date()).getTime();
        // Throttle example: last update at 1000 ms, a call at 1200 ms gives 200 < 300 and returns;
        // a call at 1300 ms passes and posts an update.
        if (maxPollIntervalMs > (now - lastUpdateTime)) {
            return;
        }

        final double focusValue = value;
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Draws the current value against the highest value seen since resetProgressViews
                // last zeroed the peak.
                focusLevelGauge.setGaugeValue(focusValue, peakLevel);
                focusLevelTextView.setText(String.format("%.1f", focusValue));

                // 更新した時刻を記録
                lastUpdateTime = now;
            }
        });
    }

    // 実行完了の通知
    @Override
    public void onFinished(Object source) {
        // Writes the end marker to the three logs before switching to the main thread.
        AppLogger.getInstance().logElapsed(",***自動フォーカス終了***");
        FocusLogger.log("***自動フォーカス終了***");
        LensFocusLogger.log("***自動フォーカス終了***");
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                playBeep();
                // All four segments light only on success.
                progressView1.setBackgroundColor(activeColor);
                progressView2.setBackgroundColor(activeColor);
                progressView3.setBackgroundColor(activeColor);
                progressView4.setBackgroundColor(activeColor);
                String message = getString(R.string.activity_auto_focus_Message_AutoFocusSuccess);
                messageTextView.setText(message);

                // 正常的に終了、レンズ位置を表示
                UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
                // As in onStatusC, the position is shown only for a single
                // selection.
                if(1 == ids.length) {
                    ProjectorInfo projectorInfo = ProjectorInfoManager.getInstance().getProjectorInfo(ids[0]);
                    showLensPosition(projectorInfo);
                }

                // ボタンを有効化にする
                autoFocusDialogShown = false;
                // Passing true restores the idle controls: navigation buttons, the start icon, the
                // zoom bar if the controller is ready, per-model focus buttons and an editable
                // frame.
                setAutoFocusRunning(true);
                Rect rect = getFocusRect();
                // Re-applies the current frame to the controller after the run.
                autoFocusController.applyFocusArea(4, rect, false);
            }
        });
    }

    // 中止の通知
    @Override
    public void onCancelled(Object source, final AutoFocusStatus status) {
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message = getString(R.string.activity_auto_focus_Message_AutoFocusCancel);
                messageTextView.setText(message);
                // The lens position is blanked because the run did not finish.
                lensPositionTextView.setText("---");

                // ボタンを有効化にする
                setAutoFocusRunning(true);
                // 開始/中止ボタンを有効化にする
                startCancelButton.setEnabled(true);
            }
        });
    }

    // エラーの通知
    @Override
    public void onError(Object source, final ErrorId errorId) {
        // Logs the error id to the same three logs as onFinished.
        AppLogger.getInstance().logElapsed(String.format(",***自動フォーカスエラー***：%s", errorId));
        FocusLogger.log(String.format( "***自動フォーカスエラー***：%s", errorId));
        LensFocusLogger.log(String.format("***自動フォーカスエラー***：%s", errorId));
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message = getString(R.string.activity_auto_focus_Message_AutoFocusError);
                messageTextView.setText(message);
                lensPositionTextView.setText("---");

                // ボタンを有効化にする
                autoFocusDialogShown = false;
                setAutoFocusRunning(true);
                Rect rect = getFocusRect();
                autoFocusController.applyFocusArea(4, rect, false);
            }
        });
    }

    //================================================================================
    // NavigationViewListener interface
    //================================================================================
    @Override
    public void onBackRequested() {
        // Closes the screen and overrides the default transition with a slide animation.
        finish();
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_down);
    }

    //================================================================================
    // VisibilityListener interface
    //================================================================================
    @Override
    public void onHidden(Object sender) {
        // 操作ガイドを再表示しないように設定を更新する
        if (AppConfigManager.getInstance().getConfig().getOperationGuideValid()) {
            // Once the guide has been dismissed, startAutoFocusSession no longer shows it
            // automatically.
            AppConfigManager.getInstance().setOperationGuideValid(false);
        }
        // Re-enables the guide button that onRightButtonClicked disabled while the guide was
        // showing.
        navigationView.setRightButtonEnabled(true);
    }

    @Override
    public void onRightButtonClicked() {
        // Disabled until onHidden fires, so the guide cannot be started again while it is fading
        // in or visible.
        navigationView.setRightButtonEnabled(false);
        operationGuideView.fadeIn();
    }

    @Override
    public void onShown(Object sender) {
        // While the guide is still set to show automatically, the dummy view is hidden only once
        // the guide appears; otherwise startAutoFocusSession hides it directly.
        if (AppConfigManager.getInstance().getConfig().getOperationGuideValid()) {
            cameraDummyView.setVisibility(View.INVISIBLE);
        }
    }

    //================================================================================
    // Internal
    //================================================================================

    // カメラ使用時、パーミッションチェック
    // 許可済みの場合はtrue、未許可の場合はパーミッションを要求してfalseを返す
    private boolean checkCameraPermission() {
        // Returns true only when CAMERA is already granted; otherwise it starts the request and
        // returns false, and the session starts from onRequestPermissionsResult.
        if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.CAMERA)) {
            shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
            // パーミッションが許可されていない場合、パーミッションを要求する
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            return false;
        }
        return true;
    }

    // 画面のコントロールを無効化にする
    private void disableControls() {
        // Used both when the camera permission is refused and when several projectors are
        // selected; every interactive control is disabled and the value displays show "---".
        navigationView.setRightButtonEnabled(false);
        messageTextView.setText("");
        focusLevelTitleTextView.setEnabled(false);
        focusLevelGauge.resetBar();
        lensPositionTitleTextView.setEnabled(false);
        lensPositionTextView.setEnabled(false);
        lensPositionTextView.setText("---");

        zoomTitleTextView.setEnabled(false);
        zoomTextView.setEnabled(false);
        zoomTextView.setText("---");
        zoomSeekBar.setEnabled(false);

        startCancelButton.setEnabled(false);
        focusFarButton.setEnabled(false);
        focusNearButton.setEnabled(false);

        autoFocusAreaLayout.setEnabled(false);
        cameraDummyView.setVisibility(View.INVISIBLE);
    }

    // 現在のAF枠の位置・大きさを取得
    private Rect getFocusRect() {

        Size lowResolution = CameraController.LOW_RESOLUTION_SIZE;
        Size actual = new Size(cameraLayout.getWidth(), cameraLayout.getHeight());

        Rect lowResolutionRect = autoFocusAreaLayout.getRect();
        int lowResolutionWidth = lowResolution.getWidth();
        int actualResolutionWidth = actual.getWidth();
        int lowResolutionLeft = lowResolutionRect.left;
        int lowResolutionHeight = lowResolution.getHeight();
        int actualResolutionHeight = actual.getHeight();
        int lowResolutionRectWidth = lowResolutionRect.width();
        int lowResolutionRectHeight = lowResolutionRect.height();


        return computeFocusRect();
    }

    // 画面に表示された領域の表示位置・大きさから、AF枠の中心に固定サイズの領域を計算
    private Rect computeFocusRect() {

        // Both sizes are in pixels: the camera's low-resolution image and the on-screen camera
        // layout that holds the frame.
        Size lowResolution = CameraController.LOW_RESOLUTION_SIZE;
        Size actual = new Size(cameraLayout.getWidth(), cameraLayout.getHeight());

        Rect rect = autoFocusAreaLayout.getRect();
        // Scales layout pixels to camera pixels separately on each axis; for example, with a
        // 640-wide camera image and a 1280-wide layout, a frame left edge at 400 becomes 200.
        float left = ((float) lowResolution.getWidth() / actual.getWidth()) * rect.left;
        float top = ((float) lowResolution.getHeight() / actual.getHeight()) * rect.top;
        float width = ((float) lowResolution.getWidth() / actual.getWidth()) * rect.width();
        float height = ((float) lowResolution.getHeight() / actual.getHeight()) * rect.height();

        // Builds a focusAreaSize square centred on the scaled frame, whatever the frame's size.
        // Example: left 200 and width 100 give centre 250, so the square spans 186 to 314; right
        // is always left + 128 after truncation.
        rect = new Rect((int)(left + (width / 2.0f) - (focusAreaSize / 2.0f)),
                        (int)(top + (height / 2.0f) - (focusAreaSize / 2.0f)),
                        (int)(left + (width / 2.0f) - (focusAreaSize / 2.0f)) + focusAreaSize,
                        (int)(top + (height / 2.0f) - (focusAreaSize / 2.0f)) + focusAreaSize);


        return rect;
    }

    // ズーム倍率から画面のプログレスへの値の変換
    private int zoomToProgress(float zoomRatio) {
        // Maps a zoom ratio to a seek bar step of 0.5x: 1.0 gives 0, 2.0 gives 2, and 1.7 gives
        // 1.4, which truncates to 1.
        return (int)(zoomRatio / zoomStep - 2);
    }

    // 画面のプログレスからズーム倍率への値の変換
    private float progressToZoom(int progress) {
        // Inverse of zoomToProgress: step 0 is 1.0x and step 2 is 2.0x; each step adds zoomStep.
        return progress * zoomStep + 1.0f;
    }

    private void refreshLensPositionText() {
        UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
        if(ids.length > 0) {
            if(1 == ids.length) {
                UUID id = ids[0];
                // Only queues a request; the text is written only when the request fails, and the
                // value itself arrives later through the lens-position listener.
                ErrorId returnId = ProjectorInfoManager.getInstance().lensPositionGet(id);
                // A request that is already queued or running for this projector does not count as
                // a failure, so the current text is kept.
                if((ErrorId.Success != returnId) &&
                        (ErrorId.AlreadyQueuingProjectorSameProcess != returnId) &&
                        (ErrorId.AlreadyRunningProjectorSameProcess != returnId)) {
                    lensPositionTextView.setText("---");
                }
            }
        }
    }

    // プロジェクタがIdle状態になるまで待つ
    private void waitForProjectorIdle() {
        final Handler handler = new Handler(getMainLooper());
        // ControlScheduler is checked every 100 ms on the main looper for at most 10 attempts
        // (about 1 s), and the lens position is refreshed even if it is still busy.
        handler.post(new Runnable() {
            private int attempts = 0;

            @Override
            public void run() {
                // The && short-circuits, so attempts rises only while the scheduler is busy; with
                // post-increment the check passes for 0 through 9, allowing ten 100 ms retries
                // before giving up.
                if(ControlScheduler.getInstance().isBusy() && (maxWaitAttempts > (attempts++))) {
                    handler.postDelayed(this, 100L);
                    return;
                }

                // Runs whether the scheduler became idle or the retries ran out.
                refreshLensPositionText();
            }
        });
    }

    // 画面をセットアップ
    private void setupViews() {
        findViews();
        setListeners();

        resetProgressViews();
        updateControlsForProjector();

        // The frame can be sized only after the camera layout has real dimensions, so setup waits
        // for a layout pass.
        ViewTreeObserver observer = cameraLayout.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered, so this flag limits setupFocusArea to the first
                // layout pass.
                if (layoutDone) {
                    return;
                }

                layoutDone = true;
                setupFocusArea();
            }
        });
    }

    // 音を再生する
    private void playBeep() {
        if (null == toneGenerator) {
            // Created on first use and kept for later beeps; onDestroy releases it.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
        }
        toneGenerator.startTone(89);
    }

    // レンズ制御
    private void sendLensFocus(ProjectorControlId id) {
        ErrorId errorId = ErrorId.Success;
        // Sends the command to every selected projector, not just the first.
        ControlDispatcher.getInstance().startProcesses(ProjectorInfoManager.getInstance().getSelectedIds(), id);
    }

    private void setupFocusArea() {
        int px4_x = cameraLayout.getWidth() / 4;
        int px4_y = cameraLayout.getHeight() / 4;
        int center_x = cameraLayout.getWidth() / 2;
        int center_y = cameraLayout.getHeight() / 2;

        Size lowResolution = CameraController.LOW_RESOLUTION_SIZE;
        Size actual = new Size(cameraLayout.getWidth(), cameraLayout.getHeight());

        // 最小サイズを求め、焦点枠の「MinSizeメンバ変数」にセットする
        float minX = baseAreaWidth;
        // Scales the camera-pixel base sizes to layout pixels, the inverse of computeFocusRect;
        // for example, a layout twice as wide as the camera image gives minX = 480.
        minX = ((float) actual.getWidth() / lowResolution.getWidth()) * minX;
        float minY = baseAreaHeight;
        minY = ((float) actual.getHeight() / lowResolution.getHeight()) * minY;
        autoFocusAreaLayout.setMinimumPosition(minX, minY);

        // 最小面積を求め「MinAreaメンバ変数」にセットする
        float minArea = baseMinimumArea;
        // The minimum area scales by the ratio of the two areas, which is the product of the width
        // and height ratios.
        float actualArea = actual.getWidth() * (float) actual.getHeight();
        float cameraArea = lowResolution.getWidth() * (float) lowResolution.getHeight();
        float acturalMinArea = (actualArea / cameraArea) * minArea;
        autoFocusAreaLayout.setMinimumArea(acturalMinArea);

        // リサイズ領域のサイズを求め、「ResizeAreaWidthメンバ変数」にセットする
        float area = baseResizeAreaWidth;
        // The resize band width is scaled by the height ratio only.
        area = ((float) actual.getHeight() / lowResolution.getHeight()) * area;
        autoFocusAreaLayout.setResizeAreaWidth(area);

        // ハンドルのサイズが最小サイズを超えないようにする
        if (minY < area) {
            area = minY;
        }
        else if (minX < area) {
            area = minX;
        }
        autoFocusAreaLayout.addHandles(area);
        autoFocusAreaLayout.setListener(this);
        autoFocusAreaLayout.setVisibility(View.VISIBLE);
    }

    // Viewの初期化
    private void findViews() {
        navigationView = (NavigationView)findViewById(R.id.NavigationView);

        messageTextView = (TextView)findViewById(R.id.ResultTextView);
        progressView1 = (View)findViewById(R.id.ProgressView1);
        progressView2 = (View)findViewById(R.id.ProgressView2);
        progressView3 = (View)findViewById(R.id.ProgressView3);
        progressView4 = (View)findViewById(R.id.ProgressView4);

        focusLevelTitleTextView = (TextView)findViewById(R.id.FocusLevelTitleTextView);
        focusLevelGauge = (GaugeRelativeLayout) findViewById(R.id.FocusLevelGaugeRelativeLayout);
        lensPositionTitleTextView = (TextView)findViewById(R.id.LensFocusPositionTitleTextView);
        lensPositionTextView = (TextView)findViewById(R.id.LensFocusPositionTextView);

        zoomTitleTextView = (TextView)findViewById(R.id.ZoomTitleTextView);
        zoomTextView = (TextView)findViewById(R.id.ZoomTextView);
        zoomSeekBar = (SeekBar)findViewById(R.id.ZoomSeekBar);

        startCancelButton = (ImageButton)findViewById(R.id.StartCancelImageButton);
        focusFarButton = (ControlButton)findViewById(R.id.FocusFarImageButton);
        focusNearButton = (ControlButton)findViewById(R.id.FocusNearImageButton);

        cameraLayout = (ConstraintLayout)findViewById(R.id.CameraConstraintLayout);
        cameraTextureView = (TextureView)findViewById(R.id.CameraTextureView);
        cameraDummyView = (View)findViewById(R.id.CameraDummyView);
        autoFocusAreaLayout = (AutoFocusAreaRelativeLayout)findViewById(R.id.AutoFocusAreaRelativeLayout);
        operationGuideView = (OperationGuideImageView)findViewById(R.id.OperationGuideImageView);
        transparentButton = (Button)findViewById(R.id.TransparentButton);

        focusLevelTextView = (TextView)findViewById(R.id.FocusLevelTextView);
        // The numeric focus level is shown only in debug builds; in other builds the view stays
        // invisible but is still updated.
        focusLevelTextView.setVisibility(ApplicationInfo.DEBUG ? View.VISIBLE : View.INVISIBLE);
    }

    // Viewのリスナーを登録
    private void setListeners() {
        navigationView.setNavigationViewListener(this);
        zoomSeekBar.setOnSeekBarChangeListener(zoomSeekListener);
        startCancelButton.setOnTouchListener(startButtonTouchListener);
        focusFarButton.setControlButtonControlledListener(focusFarListener);
        focusNearButton.setControlButtonControlledListener(focusNearListener);
        // This listener is what starts the session once the preview surface is ready.
        cameraTextureView.setSurfaceTextureListener(surfaceTextureListener);
        operationGuideView.setListener(this);
    }

    // 画面のリセット
    private void resetProgressViews() {
        messageTextView.setText("");

        progressView1.setBackgroundColor(inactiveColor);
        progressView2.setBackgroundColor(inactiveColor);
        progressView3.setBackgroundColor(inactiveColor);
        progressView4.setBackgroundColor(inactiveColor);

        // Zeroing the peak makes each run's gauge peak start fresh.
        peakLevel = 0;
        focusLevelGauge.resetBar();
        lensPositionTextView.setText("---");
        NavigationTitles.updateNavigationTitle(this, navigationView);
    }

    // 選択したプロジェクタに合わせて画面更新
    private void updateControlsForProjector() {
        UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
        if(ids.length <= 0) {
            return;
        }
        // A single projector enables controls by model capability; several projectors disable
        // everything.
        if(1 == ids.length) {
            updateFocusButtons(ProjectorInfoManager.getInstance().getProjectorInfo(ids[0]));
        } else {
            handleMultipleProjectors();
        }
    }

    // 複数のプロジェクタが選択された場合、コントロールを無効化する
    private void handleMultipleProjectors() {
        disableControls();
    }

    // 選択したプロジェクタに合わせてフォーカス関連の表示を更新
    private void updateFocusButtons(ProjectorInfo projectorInfo) {
        ModelInfo modelInfo = projectorInfo.getModelInfo();
        // Each control is enabled only when the model reports the matching lens operation as
        // valid.
        lensPositionTitleTextView.setEnabled(modelInfo.getLensPositionGetFocus().valid());
        lensPositionTextView.setEnabled(modelInfo.getLensPositionGetFocus().valid());
        focusFarButton.setEnabled(modelInfo.getLensFocusFar().valid());
        focusNearButton.setEnabled(modelInfo.getLensFocusNear().valid());
    }

    // レンズ位置を画面に表示する
    private void showLensPosition(ProjectorInfo projectorInfo) {
        // Shows the focus position only when the model supports reading it and the position has
        // been received; otherwise "---".
        if (projectorInfo.getModelInfo().getLensPositionGetFocus().valid() && null != projectorInfo.getLensPositionInfo() && null != projectorInfo.getLensPositionInfo().getFocusPosition()) {
            lensPositionTextView.setText(String.valueOf(projectorInfo.getLensPositionInfo().getFocusPosition()));
        } else {
            lensPositionTextView.setText("---");
        }
    }

    // ズーム表示を更新する
    private void updateZoomUi() {
        boolean enabled = autoFocusController.isReady();
        zoomTitleTextView.setEnabled(enabled);
        zoomTextView.setEnabled(enabled);
        zoomSeekBar.setEnabled(enabled);

        // The controller's getPositionY is shown and used as the current ratio, and getPositionX
        // becomes the seek bar maximum; for example, 8.0 gives a maximum of 14.
        String string = String.format("x %.1f", autoFocusController.getPositionY());
        zoomTextView.setText(string);
        int progress = zoomToProgress(autoFocusController.getPositionY());
        int maximum = zoomToProgress(autoFocusController.getPositionX());

        // The maximum is set before the progress because SeekBar clamps progress to the current
        // maximum.
        zoomSeekBar.setMax(maximum);
        zoomSeekBar.setProgress(progress);

        // 現在のズーム倍率を再設定する
        autoFocusController.setZoomRatio(autoFocusController.getPositionY());
    }

    // カメラ利用可能な状態からオートフォーカス動作開始
    private void startAutoFocusSession() {
        // 選択されたプロジェクタを取得
        UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();
        // Stops without creating a controller when the selection is null or empty.
        if(null == ids) {
            return;
        }
        if(0 >= ids.length) {
            return;
        }

        // A controller is created only for exactly one projector; with several, it stays null and
        // the controls stay disabled.
        if(1 == ids.length) {
            // オートフォーカス制御開始
            // プロジェクタを取得
            ProjectorInfo projectorInfo = ProjectorInfoManager.getInstance().getProjectorInfo(ids[0]);
            // The controller is given the TextureView, which is why the session starts only after
            // the surface exists.
            autoFocusController = new AutoFocusController(projectorInfo, this, cameraTextureView);
            autoFocusController.setCallback(this);

            Rect rect = getFocusRect();
            // 画像サイズに変換
            autoFocusController.setFocusArea(rect, CameraController.LOW_RESOLUTION_SIZE.getHeight());
            autoFocusController.applyFocusArea(4, rect, false);
            autoFocusController.stopCamera();

            updateZoomUi();
            refreshLensPositionText();
            // While the guide is enabled it opens automatically at the start; otherwise the dummy
            // view covering the preview is hidden at once.
            if (AppConfigManager.getInstance().getConfig().getOperationGuideValid()) {
                onRightButtonClicked();
            } else {
                cameraDummyView.setVisibility(View.INVISIBLE);
            }
            // Hidden once the session is ready.
            transparentButton.setVisibility(View.INVISIBLE);
        }
    }

    // オートフォーカスの状態に合わせてコントロールを変更
    private void setAutoFocusRunning(boolean isRunning) {
        boolean enabled;
        // true gives the idle layout with controls enabled; false locks the screen while a run is
        // in progress.
        if(isRunning) {
            enabled = true;
            navigationView.setLeftButtonEnabled(enabled);
            navigationView.setRightButtonEnabled(enabled);
            // Zoom depends on controller readiness instead of being enabled outright.
            zoomSeekBar.setEnabled(autoFocusController.isReady());

            Drawable drawable = ResourcesCompat.getDrawable(getResources(), CommonUtils.getResourceId(this,"selector_auto_focus_start_button", "drawable"), null);
            startCancelButton.setImageDrawable(drawable);

            // Focus buttons go back to per-model and per-selection rules rather than simply being
            // enabled.
            updateControlsForProjector();
        }
        else {
            enabled = false;
            navigationView.setLeftButtonEnabled(enabled);
            navigationView.setRightButtonEnabled(enabled);
            zoomSeekBar.setEnabled(enabled);

            Drawable drawable = ResourcesCompat.getDrawable(getResources(), CommonUtils.getResourceId(this, "selector_auto_focus_cancel_button", "drawable"), null);
            startCancelButton.setImageDrawable(drawable);
            // Manual focus is blocked during a run so it cannot interfere with the automatic
            // search.
            focusFarButton.setEnabled(enabled);
            focusNearButton.setEnabled(enabled);
        }
        // The frame can be edited only while no run is in progress.
        autoFocusAreaLayout.setEnabled(enabled);
    }

    // オートフォーカス開始/停止
    private void toggleAutoFocus() {
        // Disabled first so repeated presses are ignored until the dialog is answered or a cancel
        // result returns.
        startCancelButton.setEnabled(false);
        // ダイアログを開くフラグを反転する
        autoFocusDialogShown = !autoFocusDialogShown;
        // After the flip, true means no run was active, so a confirmation is shown; false means a
        // run or dialog was active, so the run is cancelled.
        if(autoFocusDialogShown) {
            ExportDialogs.showConfirm(this, R.string.activity_auto_focus_Message_AskStartAutoFocus, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On confirmation: clear the previous run's display, lock the
                            // controls, send the current frame, start, then re-enable the button
                            // so it can cancel.
                            resetProgressViews();
                            setAutoFocusRunning(false);
                            Rect rect = getFocusRect();
                            autoFocusController.setFocusArea(rect, CameraController.LOW_RESOLUTION_SIZE.getHeight());
                            autoFocusController.applyFocusArea(4, rect, false);
                            autoFocusController.startAutoFocus();
                            startCancelButton.setEnabled(true);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ダイアログを開くフラグを反転する
                            autoFocusDialogShown = !autoFocusDialogShown;
                            startCancelButton.setEnabled(true);
                        }
                    }
            );
        } else {
            // The button stays disabled until onCancelled re-enables it.
            autoFocusController.cancelAutoFocus();
        }
    }

    //================================================================================
    // Listeners
    //================================================================================
    // ズーム変更した場合
    private SeekBar.OnSeekBarChangeListener zoomSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Every progress change applies the zoom at once, including changes set from code in
            // updateZoomUi.
            float zoomRatio = progressToZoom(progress);
            autoFocusController.setZoomRatio(zoomRatio);
            zoomTextView.setText(String.format("x %.1f", zoomRatio));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The frame is re-sent only when the drag ends, not on each step.
            Rect rect = getFocusRect();
            autoFocusController.applyFocusArea(4, rect, false); // ズーム変更完了後、AF枠を設定しなおす
        }
    };

    // オートフォーカス開始/中止ボタン
    View.OnTouchListener startButtonTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts on touch-down only, so a press starts or cancels at once.
            if(MotionEvent.ACTION_DOWN == event.getAction()) {
                FeedbackPlayer.getInstance().playDefaultEffect();
                toggleAutoFocus();
            }
            // Returning false leaves the event unconsumed, so the button still handles it itself,
            // such as its pressed-state drawable.
            return false;
        }
    };

    // フォーカス遠ボタン
    private StateListener focusFarListener = new StateListener() {
        @Override
        public void onStart(Object source) {
            // At press start it waits up to about a second for the scheduler and then refreshes
            // the lens position.
            waitForProjectorIdle();
        }

        @Override
        public void onEnd(Object source) {
            // The focus command is sent when the press ends, to all selected projectors.
            sendLensFocus(ProjectorControlId.LensFocusFar);
        }
    };

    // フォーカス近ボタン
    private StateListener focusNearListener = new StateListener() {
        @Override
        public void onStart(Object source) {
            // Same flow as the far button, with the near command on release.
            waitForProjectorIdle();
        }

        @Override
        public void onEnd(Object source) {
            sendLensFocus(ProjectorControlId.LensFocusNear);
        }
    };

    // カメラ画像を表示するTextureViewのリスナー
    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            // The session needs both the surface and the camera permission; if permission is
            // missing, the request is made and the session starts from onRequestPermissionsResult.
            boolean opened = checkCameraPermission();
            // パーミッションが許可されていない場合
            if(!opened) {
                return;
            }
            // オートフォーカス動作開始
            startAutoFocusSession();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };
}
