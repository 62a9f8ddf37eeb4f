package com.zennolor.controlpj;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennolor.controlpj.gui.activity.AutoFocusActivity;
import com.zennolor.controlpj.gui.activity.ControlActivity;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stub.camera.CameraStandIn;
import stub.projector.ProjectorStandIn;
import stub.projector.StandInSettings;

/**
 * Camera auto-focus: OpenCV for the app, the camera stand-in, and the auto-focus screen
 * reached as a user does. Register ShadowStandInCaptureSession and ShadowStandInTextureView with
 * {@code @Config(shadows)}; call close() in {@code @After}.
 */
public final class AutoFocusFixture
{
    /** Gaussian blur (frame pixels) per focus step away from the best focus. */
    public static final double BLUR_PER_STEP = 0.02;

    public static ProjectorStandIn projector;

    private AutoFocusFixture()
    {
    }

    /**
     * OpenCV as AutoFocusActivity loads it: javacpp extracts and loads the served natives of this
     * machine's platform, and java.library.path (the build's jni folder) gets libopencv_java3.so
     * linked to that library, so the app's System.loadLibrary("opencv_java3") finds the library this
     * class loader has already loaded.
     */
    public static void openCv()
    {
        try
        {
            Path loaded = Paths.get(Loader.load(opencv_java.class));
            Path link = Paths.get(System.getProperty("java.library.path").split(File.pathSeparator)[0],
                    System.mapLibraryName("opencv_java3"));
            if (!Files.isSymbolicLink(link) || !Files.readSymbolicLink(link).equals(loaded))
            {
                Files.deleteIfExists(link);
                Files.createSymbolicLink(link, loaded);
            }
        }
        catch (IOException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * From the start: a PJ-A100 stand-in registered and selected, then Control -> LENS tab -> Focus
     * segment -> Auto focus. The camera stand-in's frames are sharpest at bestFocus.
     */
    public static AutoFocusActivity open(int bestFocus)
    {
        return open("PJ-A100", bestFocus);
    }

    /** As open(bestFocus), with a stand-in of this model. */
    public static AutoFocusActivity open(String model, int bestFocus)
    {
        // activities get a context of their own display, as on a device (CameraController asks it for the rotation)
        System.setProperty("robolectric.createActivityContexts", "true");
        openCv();
        Activity top = ProjectorFixture.launchFresh();
        StandInSettings settings = ProjectorFixture.settings(ProjectorFixture.ADDRESS_1, model);
        settings.searchPort = -1;
        projector = ProjectorFixture.startStandIn(settings);
        CameraStandIn.install(() -> projector.getLens(ProjectorStandIn.FOCUS), bestFocus, BLUR_PER_STEP);
        ControlActivity control = ProjectorFixture.registerAndSelect(top, projector);
        control.findViewById(R.id.TabLens).findViewById(R.id.IconImageView).performClick();
        AppDriver.idle(500);
        AppDriver.click(control, R.id.LensFocusRadioButton);
        AppDriver.click(control, R.id.AutoFocusImageButton);
        return AppDriver.follow(control);
    }

    public static void close()
    {
        System.clearProperty("robolectric.createActivityContexts");
        if (projector != null)
        {
            projector.stop();
            projector = null;
        }
    }

    /** Answers the screen's camera permission request as the system does after the user's choice. */
    public static void answerCameraRequest(Activity screen, boolean grant)
    {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        if (grant)
        {
            shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        AppDriver.idle(1000);
    }

    /** A finger down and up on the middle of a view. */
    public static void touch(View view)
    {
        drag(view, 0, 0);
    }

    /** A finger down on the middle of a view, moved by (dx, dy), then up. */
    public static void drag(View view, float dx, float dy)
    {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (MotionEvent event : new MotionEvent[] {MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0),
                MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0),
                MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0)})
        {
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        AppDriver.idle(100);
    }

    /** Start, then OK in the app's confirmation. */
    public static void start(Activity screen)
    {
        touch(screen.findViewById(R.id.StartCancelImageButton));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
    }

    public static String text(Activity screen, int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs until the screen's message reads the string with this id; fails after timeoutMs. */
    public static void awaitMessage(Activity screen, int stringId, long timeoutMs)
    {
        runUntil(screen.getString(stringId), () -> text(screen, R.id.ResultTextView).equals(screen.getString(stringId)),
                timeoutMs);
    }

    /**
     * Runs the main looper in step with real time (the camera's frames, the app's posts) until the
     * condition holds; fails after timeoutMs.
     */
    public static void runUntil(String what, BooleanSupplier condition, long timeoutMs)
    {
        long start = System.currentTimeMillis();
        long last = start;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() - start > timeoutMs)
            {
                throw new AssertionError("timed out: " + what);
            }
            try
            {
                Thread.sleep(5);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
            long now = System.currentTimeMillis();
            AppDriver.idle(now - last);
            last = now;
        }
    }
}
