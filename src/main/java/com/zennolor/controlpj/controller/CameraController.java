/*
 * Runs the rear camera through Camera2 to show a live preview on a TextureView. It uses manual
 * exposure, centre-crop zoom and region auto-focus, and hands each preview frame to a listener as
 * a Bitmap. The call order is: initialize picks the camera, preview size and exposure values;
 * openCamera then leads to onOpened, which creates the session and the shared requestBuilder;
 * onConfigured starts the repeating request; captureCallback then runs per frame. runAutoFocus and
 * setZoom change requestBuilder and reapply the repeating request. Both do nothing while
 * requestBuilder is null, which is before onOpened has built it or after closeCamera. Capture
 * callbacks set the volatile afFocused and focusComplete flags, and runAutoFocus polls them.
 */
package com.zennolor.controlpj.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.zennolor.controlpj.common.CommonUtils;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.controller.autofocus.lensfocus.LensFocusLogger;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

public class CameraController {
    /**
     * getMaxZoom caps the zoom at 3.0 even when the hardware allows more digital zoom.
     */
    private final float zoomLimit = 3.0f;
    /**
     * initialize uses this size when the camera lists it for SurfaceTexture output; otherwise it
     * falls back to the first listed size.
     */
    public final Size preferredSize = new Size(1920, 1080);

    private final float minZoom = 1.0f;
    /**
     * Despite its name, this is used as a shutter-speed denominator: 1,000,000,000 / 60 gives an
     * exposure of 16,666,666 ns when no model value applies.
     */
    private final long defaultFps = 60;
    /**
     * The fallback ISO. initialize overwrites it with the model's value when exactly one projector
     * is selected, then clamps it into the sensor's range.
     */
    private int iso = 6;
    private final int touchAreaSize = 16;
    /**
     * Half the side of the focus box in sensor pixels, so every AF region from mapToSensorRegion
     * is 32 by 32.
     */
    private final float focusBoxSize = 16f;
    /**
     * This static field is overwritten by initialize with the chosen preview size, so it is shared
     * by all instances and reflects the most recent initialize call.
     */
    public static Size LOW_RESOLUTION_SIZE = new Size(1920, 1080);

    private final Integer targetFps = 30;
    /**
     * Poll period for the runAutoFocus waits. With focusTimeoutMs at 1000, each wait checks its
     * flag at most about ten times.
     */
    private int sleepInterval = 100;
    private double focusTimeoutMs = 1000;
    private Context context = null;
    private TextureView textureView = null;
    private CameraManager cameraManager;
    private String cameraId;
    private CameraDevice cameraDevice = null;
    private CameraCaptureSession captureSession = null;
    private CaptureRequest.Builder requestBuilder = null;
    private Range<Integer> fpsRange;
    private Size previewOutputSize = null;
    /**
     * The active pixel array. Both the zoom crop region and the AF metering rectangles are
     * expressed in its coordinates.
     */
    private Rect sensorArraySize;
    private float maxDigitalZoom;
    private float zoomRatio;
    private long exposureTime;
    private int sensitivity;
    private float exposureRatio;
    /**
     * Preview-pixel rectangle from the latest runAutoFocus call. onOpened uses it unmapped as the
     * first AF region.
     */
    private Rect focusRegion;
    private Thread bitmapThread;
    /**
     * True while a frame-grab thread runs. Frames that complete in the meantime are skipped, so at
     * most one grab runs at a time.
     */
    private boolean bitmapPending;
    /**
     * Set by captureCallback when the AF state reads INACTIVE. It ends the first wait in
     * runAutoFocus, which follows the CANCEL trigger.
     */
    private volatile boolean afFocused;
    /**
     * Set when the AF state reaches FOCUSED_LOCKED or NOT_FOCUSED_LOCKED. It ends the second wait,
     * and its final value is logged as the focus result.
     */
    private volatile boolean focusComplete;
    /**
     * Package-private, and read on the frame-grab thread for each frame, so replacing it takes
     * effect from the next grab.
     */
    BitmapCallback frameListener;

    private final CameraDevice.StateCallback deviceStateCallback;
    private final CameraCaptureSession.StateCallback sessionStateCallback;
    private final CameraCaptureSession.CaptureCallback captureCallback;

    /**
     * コンストラクタ
     */
    public CameraController() {
        frameListener = null;
        bitmapPending = false;
        bitmapThread = null;
        afFocused = false;
        focusRegion = null;
        focusComplete = false;
        exposureRatio = 0.0f;

        sensitivity = 0;

        exposureTime = 0;

        maxDigitalZoom = 0.0f;
        zoomRatio = 0.0f;

        sensorArraySize = null;

        previewOutputSize = null;
        fpsRange = null;

        requestBuilder = null;
        captureSession = null;
        cameraDevice = null;
        cameraId = "";
        cameraManager = null;
        textureView = null;
        context = null;

        // On a disconnect or error, closeCamera releases the session and device and nulls
        // requestBuilder, so later focus and zoom calls return early.
        deviceStateCallback = new CameraDevice.StateCallback() {
            @Override
            public void onDisconnected(CameraDevice device) {
                closeCamera();
            }

            @Override
            public void onError(CameraDevice device, int i) {
                closeCamera();
            }

            @Override
            public void onOpened(CameraDevice device) {
                cameraDevice = device;
                // If the TextureView is not ready, cameraDevice is kept but no session or
                // requestBuilder is made, so the preview does not start from this call.
                if (!textureView.isAvailable()) {
                    return;
                }
                configureTransform(textureView);
                SurfaceTexture texture = textureView.getSurfaceTexture();
                // Sizing the buffer to previewOutputSize keeps the frames in line with the sizes
                // used by mapToSensorRegion and by getBitmap below.
                texture.setDefaultBufferSize(previewOutputSize.getWidth(), previewOutputSize.getHeight());

                Surface surface = new Surface(texture);

                try {
                    // On API 30 and later, session callbacks run on the main executor of the
                    // Activity, so context must be an Activity. Earlier versions use the list form
                    // with a null handler, which delivers callbacks on the calling thread's
                    // looper.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Executor executor = ((Activity) context).getMainExecutor();
                        List<OutputConfiguration> outputConfigurations = Arrays.asList(new OutputConfiguration(surface));

                        SessionConfiguration sessionConfiguration = new SessionConfiguration(
                                SessionConfiguration.SESSION_REGULAR,
                                outputConfigurations,
                                executor,
                                sessionStateCallback
                        );
                        device.createCaptureSession(sessionConfiguration);
                    } else {
                        device.createCaptureSession(Arrays.asList(surface), sessionStateCallback, null);
                    }

                    // onConfigured builds its repeating request from this builder, so the
                    // exposure, frame duration and AF settings below form the preview's starting
                    // state.
                    requestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    requestBuilder.addTarget(surface);

                    // With AE turned off below, the exposure time and sensitivity clamped in
                    // initialize are applied as given rather than chosen by the camera.
                    requestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, exposureTime);

                    requestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, sensitivity);

                    exposureRatio = 1.0f;

                    requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);

                    // 16,666,666 ns per frame is about 1/60 s, which caps the preview near 60 fps.
                    requestBuilder.set(CaptureRequest.SENSOR_FRAME_DURATION, 16666666L);

                    requestBuilder.set(
                            CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                            CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON
                    );

                    // The initial AF region is the last focusRegion passed to runAutoFocus, given
                    // the minimum metering weight.
                    MeteringRectangle mr = new MeteringRectangle(focusRegion, MeteringRectangle.METERING_WEIGHT_MIN);
                    requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{mr});
                } catch (Exception e) {
                    AppLogger.getInstance().log(e.getMessage(), LogLevel.ERROR);
                }
            }
        };

        sessionStateCallback = new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession session) {
                captureSession = session;
                // Preview frames, and so captureCallback invocations, start only once this first
                // repeating request is set.
                applyRepeatingRequest();
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession session) { }
        };

        captureCallback = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(
                    CameraCaptureSession session,
                    CaptureRequest request, TotalCaptureResult result
            ) {
                super.onCaptureCompleted(session, request, result);

                Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                // INACTIVE is the state expected after the CANCEL trigger in runAutoFocus. Since
                // the flag is reset there, the first such result after the reset ends the first
                // wait.
                if (afFocused == false && CaptureResult.CONTROL_AF_STATE_INACTIVE == afState) {
                    afFocused = true;
                }
                if (focusComplete == false && (
                        CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState ||
                                CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState
                )) {
                    focusComplete = true;
                }

                // Frames that finish while a grab is still running are dropped. Nothing queues up,
                // so a slow listener lowers the effective frame rate.
                if (bitmapPending) { return; }

                bitmapPending = true;

                bitmapThread = new Thread() {
                    @Override
                    public void run() {
                        // Width and height are swapped, so a 1920x1080 preview gives a bitmap 1080
                        // wide and 1920 tall.
                        Bitmap bmp = textureView.getBitmap(previewOutputSize.getHeight(), previewOutputSize.getWidth());
                        if (frameListener != null) {
                            // The listener runs on this background thread, not on the UI thread,
                            // and receives the thread object along with the bitmap.
                            frameListener.onBitmapLoaded(this, bmp);
                        }
                        // The flag is cleared only after the listener returns, so the next grab
                        // waits until the current listener has finished.
                        bitmapPending = false;
                    }
                };
                bitmapThread.start();
            }
        };
    }

    /**
     * The buffer is fitted into a rectangle with width and height swapped about the view centre,
     * then rotated by (rotation - ROTATION_180) * 90 degrees. For example, ROTATION_0 gives -180,
     * ROTATION_90 gives -90, and ROTATION_270 gives 90.
     */
    private void configureTransform(TextureView textureView) {
        int width = textureView.getWidth();
        int height = textureView.getHeight();
        int rotation = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? ((Activity) context).getDisplay().getRotation() : ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();

        RectF bufferRect = new RectF(0.0f, 0.0f, width, height);
        PointF centerPoint = new PointF(bufferRect.centerX(), bufferRect.centerY());

        // For a 1080x1920 view centred at (540, 960), this gives the rectangle (-420, 420) to
        // (1500, 1500): 1920 wide and 1080 tall, around the same centre.
        RectF viewRect = new RectF(
                centerPoint.x - height / 2,
                centerPoint.y - width / 2,
                centerPoint.x - height / 2 + height,
                centerPoint.y - width / 2 + width
        );
        Matrix matrix = new Matrix();
        matrix.setRectToRect(bufferRect, viewRect, Matrix.ScaleToFit.FILL);
        float scale = Math.min((float) (width / width), (float) (height / height));
        matrix.postScale(scale, scale, centerPoint.x, centerPoint.y);
        matrix.postRotate((rotation - Surface.ROTATION_180) * 90, centerPoint.x, centerPoint.y);
        textureView.setTransform(matrix);
    }

    /**
     * The request is rebuilt from the builder's current state, so changes made with
     * requestBuilder.set reach the preview only after this call. Failures, such as a closed
     * session, are only logged.
     */
    private void applyRepeatingRequest() {
        try {
            captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, null);
        } catch (Exception e) {
            AppLogger.getInstance().log(e.getMessage(), LogLevel.ERROR);
        }
    }

    /**
     * build() makes a separate CaptureRequest, so setting the builder back to IDLE afterwards does
     * not change the request being sent.
     */
    private void sendAfTrigger() {
        try {
            CaptureRequest request = requestBuilder.build();
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            captureSession.capture(request, captureCallback, null);
        } catch (Exception e) {
            AppLogger.getInstance().log(e.getMessage(), LogLevel.ERROR);
        }
    }

    private Rect mapToSensorRegion(Rect input) {
        // input is in preview pixels (previewOutputSize); sensorRegion is the part of the active
        // array that matches LOW_RESOLUTION_SIZE.
        Rect sensorRegion = CommonUtils.getAspectFitRect(
                new Size(sensorArraySize.width(), sensorArraySize.height()), LOW_RESOLUTION_SIZE
        );
        // The crop region set by setZoom is centred on the active array, so the region is scaled
        // towards that centre by the zoom ratio.
        float zoomCenterX = sensorArraySize.width() / 2.0f;
        float zoomCenterY = sensorArraySize.height() / 2.0f;
        // Worked example with zoomRatio 2 and a 4000-wide array: the centre x is 2000, and a
        // region left edge of 0 becomes 2000 + (0 - 2000) / 2 = 1000.
        sensorRegion = new Rect(
                (int) (zoomCenterX + (sensorRegion.left - zoomCenterX) / zoomRatio),
                (int) (zoomCenterY + (sensorRegion.top - zoomCenterY) / zoomRatio),
                (int) (zoomCenterX + (sensorRegion.right - zoomCenterX) / zoomRatio),
                (int) (zoomCenterY + (sensorRegion.bottom - zoomCenterY) / zoomRatio)
        );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only the input's centre is kept. For example, on a 1920-wide preview, a touch rect
            // from x=900 to x=1020 has leftRatio 0.46875 and widthRatio 0.0625, which puts the
            // centre at half the region's width.
            float leftRatio = (float) (input.left) / (float) (previewOutputSize.getWidth());
            float topRatio = (float) (input.top) / (float) (previewOutputSize.getHeight());
            float widthRatio = (float) (input.width()) / (float) (previewOutputSize.getWidth());
            float heightRatio = (float) (input.height()) / (float) (previewOutputSize.getHeight());

            float centerX = sensorRegion.left + (sensorRegion.width() * leftRatio) + (sensorRegion.width() * widthRatio / 2.0f);
            float centerY = sensorRegion.top + (sensorRegion.height() * topRatio) + (sensorRegion.height() * heightRatio / 2.0f);

            // The input's size only locates the centre. The returned box is always 2 *
            // focusBoxSize = 32 sensor pixels on each side, and it is not clipped to
            // sensorArraySize.
            return new Rect(
                    (int) (centerX - focusBoxSize),
                    (int) (centerY - focusBoxSize),
                    (int) (centerX + focusBoxSize),
                    (int) (centerY + focusBoxSize)
            );
        } else {
            float leftRatio = (float) (input.left) / (float) (previewOutputSize.getWidth());
            float topRatio = (float) (input.top) / (float) (previewOutputSize.getHeight());
            float widthRatio = (float) (input.width()) / (float) (previewOutputSize.getWidth());
            float heightRatio = (float) (input.height()) / (float) (previewOutputSize.getHeight());

            float centerX = sensorRegion.left + (sensorRegion.width() * leftRatio) + (sensorRegion.width() * widthRatio / 2.0f);
            float centerY = sensorRegion.top + (sensorRegion.height() * topRatio) + (sensorRegion.height() * heightRatio / 2.0f);

            return new Rect(
                    (int) (centerX - focusBoxSize),
                    (int) (centerY - focusBoxSize),
                    (int) (centerX + focusBoxSize),
                    (int) (centerY + focusBoxSize)
            );
        }
    }

    /**
     * 初期化
     *
     * @param context     コンテキスト
     * @param textureView テクスチャビュー
     */
    public void initialize(
            Context context,
            TextureView textureView
    ) {
        this.context = context;
        this.textureView = textureView;

        this.zoomRatio = 1.0f;
        this.bitmapPending = false;

        // Settings come from the first back-facing camera, and the method returns right after
        // configuring it. If there is none, cameraId stays empty and the other fields keep their
        // constructor values.
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);

                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    this.cameraId = cameraId;

                    StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    Size[] sizeArray = map.getOutputSizes(SurfaceTexture.class);

                    previewOutputSize = sizeArray[0];
                    for (Size size : sizeArray) {
                        if (preferredSize.equals(size)) {
                            previewOutputSize = size;
                            break;
                        }
                    }

                    // This assignment to the static field makes mapToSensorRegion fit its sensor
                    // region to the chosen preview size's aspect ratio.
                    this.LOW_RESOLUTION_SIZE = previewOutputSize;

                    Range<Integer>[] fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                    // Prefers the range [30, 30] by stopping there; otherwise it keeps the last
                    // range whose upper bound is 30. For example, [15,30] followed by [30,30] ends
                    // at [30,30], while [15,30] alone leaves [15,30]. If no range qualifies,
                    // fpsRange stays null.
                    for (Range<Integer> r : fpsRanges) {
                        if (targetFps == r.getUpper()) {
                            this.fpsRange = r;
                            if (targetFps == r.getLower()) {
                                break;
                            }
                        }
                    }

                    this.sensorArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                    this.maxDigitalZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);

                    //選択されていない場合はレンズ設定を無視する
                    long targetSpeed = 0;
                    // Model lens settings apply only when exactly one projector is selected. The
                    // Android-specific shutter speed is tried first, then the general one, then
                    // defaultFps; a value of 0 means unset at each step.
                    UUID[] selectedIds = ProjectorInfoManager.getInstance().getSelectedIds();
                    //選択されている場合はレンズ設定を取得する
                    if (1 == selectedIds.length) {
                        ProjectorInfo info = ProjectorInfoManager.getInstance().getProjectorInfo(selectedIds[0]);
                        targetSpeed = info.getModelInfo().getLensFocusShutterSpeedAndroid().getValue();
                        if (0 == targetSpeed) {
                            targetSpeed = info.getModelInfo().getLensFocusShutterSpeed().getValue();
                        }
                    }
                    if (0 == targetSpeed) {
                        targetSpeed = defaultFps;
                    }
                    Range<Long> exposureTimeRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
                    // The shutter speed is a 1/s denominator. For example, 60 gives 1,000,000,000
                    // / 60 = 16,666,666 ns. A result outside the sensor's range falls to the
                    // range's lower bound, the shortest exposure, even when the requested value
                    // was above the range.
                    this.exposureTime = 1000000000L / targetSpeed;
                    if (!exposureTimeRange.contains(this.exposureTime)) {
                        this.exposureTime = exposureTimeRange.getLower();
                    }

                    //選択されていない場合はレンズ設定を無視する
                    if (1 == selectedIds.length) {
                        this.iso = ProjectorInfoManager.getInstance().getProjectorInfo(selectedIds[0]).getModelInfo().getLensFocusDefaultISO().getValue();
                    }
                    Range<Integer> sensitivityRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
                    // The ISO is clamped only downward to the lower bound. For example, ISO 6
                    // below a sensor minimum of 50 becomes 50, and any out-of-range value ends up
                    // the same way.
                    this.sensitivity = this.iso;
                    if (!sensitivityRange.contains(this.sensitivity)) {
                        this.sensitivity = sensitivityRange.getLower();
                    }
                    return;
                }
            }
        } catch (Exception e) {
            // An exception partway through leaves the fields set up to that point in place and
            // only logs the message.
            AppLogger.getInstance().log(e.getMessage(), LogLevel.ERROR);
        }
    }

    /**
     * サポートしているかの取得
     *
     * @return true : サポートしている
     */
    public boolean isSupported() {
        // Returns true unconditionally; no device capability is checked.
        return true;
    }

    /**
     * オートフォーカス実行
     *
     * @param afMode           AFモード
     * @param focusRegion      フォーカスを当てるエリア
     * @param afTriggerEnabled true:フォーカス完了まで待機する
     *                         false:待機しない
     */
    public void runAutoFocus(int afMode, Rect focusRegion, boolean afTriggerEnabled) {
        // The region is stored before the null check, so a call made while the camera is closed
        // still sets the region that onOpened uses.
        this.focusRegion = focusRegion;

        if (null == requestBuilder) {
            return;
        }

        LensFocusLogger.log(String.format("カメラのオートフォーカス実行開始：%d", afMode));
        AppLogger.getInstance().logElapsed(String.format(",カメラのオートフォーカス実行開始：%d", afMode));

        // Both flags are reset before the CANCEL trigger, so the waits below react only to capture
        // results that arrive after this point.
        focusComplete = false;
        afFocused = false;

        Rect sensorRegion = mapToSensorRegion(focusRegion);
        MeteringRectangle[] mRegion = new MeteringRectangle[]{new MeteringRectangle(sensorRegion, 1000)};

        // Trigger values go out in a single capture; the builder then returns to IDLE so the
        // repeating request does not carry CANCEL or START.
        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
        sendAfTrigger();

        // AF状態が非アクティブになるまで待機
        if (CaptureRequest.CONTROL_AF_MODE_AUTO == afMode) {
            // This first wait applies only to AUTO mode. It lasts up to focusTimeoutMs (1000 ms)
            // in 100 ms sleeps and ends early once a result reports INACTIVE. On interrupt, the
            // interrupt flag is restored and the wait stops.
            long timeoutMs = (long) focusTimeoutMs;
            long actualFocusStartTime = 0;
            long nowTime = new Date().getTime();
            actualFocusStartTime = nowTime;
            while (!afFocused && nowTime - actualFocusStartTime < timeoutMs) {
                try {
                    Thread.sleep(sleepInterval);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
                nowTime = new Date().getTime();
            }
        }

        // Checked again because closeCamera, for example from a device error callback, may have
        // nulled the builder during the wait.
        if (null == requestBuilder) {
            return;
        }
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, afMode);
        requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, mRegion);
        // Mode and region go into the repeating request so every later frame carries them. The
        // START trigger for AUTO goes out as a single capture through sendAfTrigger.
        applyRepeatingRequest();
        if (CaptureRequest.CONTROL_AF_MODE_AUTO == afMode) {
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            sendAfTrigger();
        }

        // This second wait runs for any mode when afTriggerEnabled is true. It lasts until
        // captureCallback reports a locked state or about one second has passed.
        if (afTriggerEnabled) {
            long timeoutMs = (long) focusTimeoutMs;
            long actualFocusStartTime = 0;
            long nowTime = new Date().getTime();
            actualFocusStartTime = nowTime;
            while (!focusComplete && nowTime - actualFocusStartTime < timeoutMs) {
                try {
                    Thread.sleep(sleepInterval);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
                nowTime = new Date().getTime();
            }
        }
        // The logged focusComplete value tells whether a locked AF state was reported before the
        // timeout.
        LensFocusLogger.log(String.format("カメラのオートフォーカス実行終了:%s", focusComplete));
        AppLogger.getInstance().logElapsed(String.format(",カメラのオートフォーカス実行終了:%s", focusComplete));
    }

    /**
     * フレーム取得リスナー設定
     *
     * @param callback コールバック関数
     */
    public void setFrameListener(BitmapCallback callback) {
        frameListener = callback;
    }

    /**
     * ズーム設定
     *
     * @param value 倍率
     */
    public void setZoom(float value) {
        if (null == requestBuilder) {
            return;
        }
        // The ratio is stored so mapToSensorRegion scales AF regions toward the centre by the same
        // factor as the crop. No clamping is done here; the range for callers is getMinZoom() to
        // getMaxZoom().
        this.zoomRatio = value;

        float cropWidth = (float) sensorArraySize.width() / value;
        float cropHeight = (float) sensorArraySize.height() / value;
        float cropX = ((float) sensorArraySize.width() - cropWidth) / 2.0f;
        float cropY = ((float) sensorArraySize.height() - cropHeight) / 2.0f;
        // Worked example: a 4000x3000 array at 2.0 gives a 2000x1500 crop starting at (1000, 750),
        // centred on the array.
        Rect cropRegion = new Rect((int) cropX, (int) cropY, (int) (cropX + cropWidth), (int) (cropY + cropHeight));

        requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
        applyRepeatingRequest();
    }

    /**
     * カメラオープン
     */
    @SuppressLint("MissingPermission")
    public void openCamera() {
        // Cleared so that the first frame after opening always starts a grab.
        bitmapPending = false;

        // Without the CAMERA permission the method returns silently; the manual check here is why
        // the lint warning is suppressed.
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        try {
            // A null handler delivers the device callbacks on the calling thread's looper.
            cameraManager.openCamera(
                    cameraId,
                    deviceStateCallback,
                    null
            );
        } catch (Exception e) {
            AppLogger.getInstance().log(e.getMessage(), LogLevel.ERROR);
        }
    }

    /**
     * カメラクローズ
     */
    public void closeCamera() {
        if (null != captureSession) {
            try {
                // A stopRepeating failure is only logged; the session and device are closed
                // regardless.
                captureSession.stopRepeating();
            } catch (Exception e) {
                AppLogger.getInstance().log(e.getMessage(), LogLevel.ERROR);
            }

            captureSession.close();
            captureSession = null;
        }
        if (null != cameraDevice) {
            cameraDevice.close();
            cameraDevice = null;
        }
        // Nulling the builder makes runAutoFocus and setZoom return early and getZoom return
        // minZoom until onOpened creates a new one. That new builder does not keep the old crop
        // region.
        requestBuilder = null;
        zoomRatio = minZoom;
    }

    /**
     * 最大ズーム倍率取得
     *
     * @return 倍率
     */
    public float getMaxZoom() {
        // The smaller of 3.0 and the hardware limit: for example, 8.0 gives 3.0 and 2.0 gives 2.0.
        // Before initialize has run, this returns 0.
        return (zoomLimit < this.maxDigitalZoom) ? zoomLimit : this.maxDigitalZoom;
    }

    /**
     * 最小ズーム倍率取得
     *
     * @return 倍率
     */
    public float getMinZoom() {
        return minZoom;
    }

    /**
     * ズーム倍率取得
     *
     * @return zoomValue 倍率
     */
    public float getZoom() {
        // While the camera is closed, this reports 1.0 whatever zoomRatio holds.
        if (null == requestBuilder) {
            return minZoom;
        }

        return this.zoomRatio;
    }
}
