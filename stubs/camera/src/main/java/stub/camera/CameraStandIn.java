/*
 * Camera stand-in: a plain stand-in for the phone's back camera, used by the tests in place of a
 * real camera and reached through Robolectric's host mechanisms. It is not a model of any device.
 *
 * install() adds one back camera to ShadowCameraManager with the characteristics CameraController
 * reads. ShadowStandInCaptureSession delivers one capture result per frame with the AF state that
 * the request asks for, and ShadowStandInTextureView gives the preview its surface when the window
 * first draws and answers getBitmap with the current frame (register both with @Config(shadows)).
 * A frame is a fixed black-and-white checkerboard, blurred in proportion to how far the focus
 * position (read from the projector stand-in) lies from the best-focus value the run sets. No scene
 * is rendered beyond that.
 */
package stub.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.HighSpeedVideoConfiguration;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.function.IntSupplier;

public final class CameraStandIn {
    /** Preview sizes offered for SurfaceTexture, and the sensor's active array. */
    public static final int[][] PREVIEW_SIZES = {{1920, 1080}, {1280, 720}, {640, 480}};
    public static final Rect ACTIVE_ARRAY = new Rect(0, 0, 4032, 3024);
    /** Side of one checkerboard square in frame pixels. */
    public static final int SQUARE = 8;

    static volatile IntSupplier focusPosition = () -> 0;
    static volatile int bestFocus;
    /** Gaussian blur sigma, in frame pixels, per focus step away from the best focus. */
    static volatile double blurPerStep;

    /** The last frame drawn, kept while the focus stays where it is. */
    private static double frameSigma = -1;
    private static int[] framePixels;

    private CameraStandIn() {
    }

    /** Adds the back camera "0"; frames follow focusPosition around bestFocus. */
    public static void install(IntSupplier focusPosition, int bestFocus, double blurPerStep) {
        CameraStandIn.focusPosition = focusPosition;
        CameraStandIn.bestFocus = bestFocus;
        CameraStandIn.blurPerStep = blurPerStep;

        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = shadowOf(c);
        s.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streamConfigurationMap());
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES,
                new Range[] {new Range<>(15, 30), new Range<>(30, 30)});
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, ACTIVE_ARRAY);
        s.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8.0f);
        s.set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, new Range<>(10_000L, 500_000_000L));
        s.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(50, 3200));
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", c);
    }

    /** Output sizes for SurfaceTexture (the implementation-defined format) at 30 fps. */
    private static StreamConfigurationMap streamConfigurationMap() {
        int format = 0x22; // HAL_PIXEL_FORMAT_IMPLEMENTATION_DEFINED, the format of SurfaceTexture outputs
        StreamConfiguration[] configurations = new StreamConfiguration[PREVIEW_SIZES.length];
        StreamConfigurationDuration[] durations = new StreamConfigurationDuration[PREVIEW_SIZES.length];
        for (int i = 0; i < PREVIEW_SIZES.length; i++) {
            configurations[i] = new StreamConfiguration(format, PREVIEW_SIZES[i][0], PREVIEW_SIZES[i][1], false);
            durations[i] = new StreamConfigurationDuration(format, PREVIEW_SIZES[i][0], PREVIEW_SIZES[i][1],
                    33_333_333L);
        }
        return new StreamConfigurationMap(configurations, durations, new StreamConfigurationDuration[0], null,
                null, null, null, null, null, null, null, null, null, null, null, new HighSpeedVideoConfiguration[0],
                null, false);
    }

    /** The AF state a frame reports: the request's trigger first, then its AF mode. */
    static int afState(CaptureRequest request) {
        Integer trigger = request.get(CaptureRequest.CONTROL_AF_TRIGGER);
        Integer mode = request.get(CaptureRequest.CONTROL_AF_MODE);
        if (trigger != null && trigger == CaptureRequest.CONTROL_AF_TRIGGER_CANCEL) {
            return CaptureResult.CONTROL_AF_STATE_INACTIVE;
        }
        if (trigger != null && trigger == CaptureRequest.CONTROL_AF_TRIGGER_START) {
            return CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED;
        }
        if (mode != null && (mode == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                || mode == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)) {
            return CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED;
        }
        return CaptureResult.CONTROL_AF_STATE_INACTIVE;
    }

    /** Draws the current frame into bitmap: the checkerboard, blurred by the focus error. */
    static void drawFrame(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        double sigma = Math.abs(focusPosition.getAsInt() - bestFocus) * blurPerStep;
        int[] pixels;
        synchronized (CameraStandIn.class) {
            if (sigma != frameSigma || framePixels == null || framePixels.length != width * height) {
                // a Gaussian blur of a checkerboard is the product of its blurred rows and columns
                double[] columns = blurredSquareWave(width, sigma);
                double[] rows = blurredSquareWave(height, sigma);
                framePixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int v = (int) Math.round(127.5 + 127.5 * columns[x] * rows[y]);
                        framePixels[y * width + x] = 0xff000000 | v << 16 | v << 8 | v;
                    }
                }
                frameSigma = sigma;
            }
            pixels = framePixels;
        }
        // Robolectric's legacy Bitmap keeps its pixels in a BufferedImage, whose setRGB is slow at
        // camera size: where there is one, copy into its int raster directly
        Object shadow = Shadow.extract(bitmap);
        Object image = shadow instanceof ShadowLegacyBitmap ? ReflectionHelpers.getField(shadow, "bufferedImage") : null;
        if (image instanceof BufferedImage && ((BufferedImage) image).getType() == BufferedImage.TYPE_INT_ARGB) {
            System.arraycopy(pixels, 0, ((DataBufferInt) ((BufferedImage) image).getRaster().getDataBuffer()).getData(),
                    0, pixels.length);
        } else {
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
    }

    /** +1/-1 squares of side SQUARE, convolved with a Gaussian of the given sigma. */
    private static double[] blurredSquareWave(int length, double sigma) {
        int radius = sigma < 0.1 ? 0 : (int) Math.ceil(3 * sigma);
        double[] kernel = new double[2 * radius + 1];
        double sum = 0;
        for (int i = -radius; i <= radius; i++) {
            kernel[i + radius] = radius == 0 ? 1 : Math.exp(-i * i / (2 * sigma * sigma));
            sum += kernel[i + radius];
        }
        double[] wave = new double[length];
        for (int x = 0; x < length; x++) {
            for (int i = -radius; i <= radius; i++) {
                wave[x] += kernel[i + radius] / sum * (Math.floorMod(Math.floorDiv(x + i, SQUARE), 2) == 0 ? 1 : -1);
            }
        }
        return wave;
    }
}
