/*
 * Runs the camera auto-focus screen end to end. AutoFocusFixture opens the screen against a
 * ProjectorStandIn and answers the camera permission request. The tests then touch views and wait
 * for the screen's status messages. Success is judged by the projector's final focus position and
 * command log, and by the screen's texts and gauge. The cancel and lost-projector tests check that
 * lens commands stop or an error shows, and that Start/Cancel is enabled again. The denied-camera
 * test checks that nothing is sent to the projector.
 */
package com.zennolor.controlpj.gui.activity;

import static com.zennolor.controlpj.AutoFocusFixture.projector;
import static com.zennolor.controlpj.AutoFocusFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;

import com.zennolor.controlpj.AppDriver;
import com.zennolor.controlpj.AutoFocusFixture;
import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.FileStorage;
import com.zennolor.controlpj.data.AppConfig;
import com.zennolor.controlpj.gui.customcontrol.AutoFocusAreaRelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stub.camera.ShadowStandInCaptureSession;
import stub.camera.ShadowStandInTextureView;
import stub.projector.ProjectorStandIn;

/** Camera auto-focus (Control -> LENS -> Focus -> Auto focus) against the camera and projector stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStandInCaptureSession.class, ShadowStandInTextureView.class})
public class AutoFocusJobsTest
{
    // The run must end near this position: with NEAR at 50, any final focus from 590 to 690
    // passes.
    private static final int BEST_FOCUS = 640;
    /** 5% of the focus range (0..1000): the fine search's own reach around the peak. */
    private static final int NEAR = 50;

    @After
    public void tearDown()
    {
        AutoFocusFixture.close();
    }

    private static long focusSets()
    {
        // Counts focus-setting commands in the log; comparing the count before and after a wait
        // shows whether the lens is still being driven.
        return projector.getCommandLog().stream().filter(c -> c.contains("VXX:LNSI9=")).count();
    }

    @Test
    public void autoFocusBringsTheLensToBestFocus()
    {
        AutoFocusActivity screen = AutoFocusFixture.open(BEST_FOCUS);
        // Grants the camera; deniedCameraStartsNothing passes false instead.
        AutoFocusFixture.answerCameraRequest(screen, true);

        // first entry: the operation guide shows; a touch fades it out and the seen flag is saved
        View guide = screen.findViewById(R.id.OperationGuideImageView);
        assertEquals(View.VISIBLE, guide.getVisibility());
        AutoFocusFixture.touch(guide);
        AppDriver.idle(1000);
        // The 1 s idle lets the fade finish before the guide reads INVISIBLE.
        assertEquals(View.INVISIBLE, guide.getVisibility());
        assertFalse(FileStorage.<AppConfig>loadObject(screen, "AppConfig.ser").getOperationGuideValid());

        AutoFocusAreaRelativeLayout area = screen.findViewById(R.id.AutoFocusAreaRelativeLayout);
        Rect before = area.getRect();
        // A 40 px drag to the right moves the area's left edge by the same 40 px.
        AutoFocusFixture.drag(area, 40, 20);
        assertEquals(before.left + 40, area.getRect().left);

        AutoFocusFixture.start(screen);
        // A full run may take up to 120 s to reach the success message.
        AutoFocusFixture.awaitMessage(screen, R.string.activity_auto_focus_Message_AutoFocusSuccess, 120_000);

        int focus = projector.getLens(ProjectorStandIn.FOCUS);
        assertTrue("focus " + focus, Math.abs(focus - BEST_FOCUS) <= NEAR);
        List<String> log = projector.getCommandLog();
        assertTrue(log.stream().anyMatch(c -> c.endsWith("OTS:35")));
        // More than ten focus-set commands means the lens was driven in many steps, not set once.
        assertTrue(focusSets() > 10);
        // The screen's position text must match the focus the projector reports after the run.
        assertEquals(String.valueOf(focus), text(screen, R.id.LensFocusPositionTextView));
        View gauge = screen.findViewById(R.id.FocusLevelGaugeRelativeLayout);
        // The gauge's private value and peak fields are read by reflection; both must be above
        // zero after the run.
        assertTrue((double) ReflectionHelpers.getField(gauge, "value") > 0);
        assertTrue((double) ReflectionHelpers.getField(gauge, "peak") > 0);
    }

    @Test
    public void stepModelFocusesWithTheFocusStepCommand()
    {
        // PJ-B200 reads no focus position: it drives focus to its end and steps focus (LNSI4)
        AutoFocusActivity screen = AutoFocusFixture.open("PJ-B200", BEST_FOCUS);
        // Focus starts at 100, far from 640, so ending within 50 of it takes many steps.
        projector.setLensPosition(ProjectorStandIn.FOCUS, 100);
        AutoFocusFixture.answerCameraRequest(screen, true);
        AutoFocusFixture.touch(screen.findViewById(R.id.OperationGuideImageView));

        AutoFocusFixture.start(screen);
        AutoFocusFixture.awaitMessage(screen, R.string.activity_auto_focus_Message_AutoFocusSuccess, 120_000);

        int focus = projector.getLens(ProjectorStandIn.FOCUS);
        assertTrue("focus " + focus, Math.abs(focus - BEST_FOCUS) <= NEAR);
        assertTrue(projector.getCommandLog().stream().filter(c -> c.contains("VXX:LNSI4=")).count() > 10);
        // The run leaves horizontal shift at 0.
        assertEquals(0, projector.getLens(ProjectorStandIn.SHIFT_H));
    }

    @Test
    public void cancelStopsTheRun()
    {
        AutoFocusActivity screen = AutoFocusFixture.open(BEST_FOCUS);
        AutoFocusFixture.answerCameraRequest(screen, true);
        AutoFocusFixture.touch(screen.findViewById(R.id.OperationGuideImageView));
        AutoFocusFixture.start(screen);
        // Cancel is pressed only once the Scan message shows, so a run is in progress when it is
        // stopped.
        AutoFocusFixture.awaitMessage(screen, R.string.activity_auto_focus_Message_Scan, 60_000);

        AutoFocusFixture.touch(screen.findViewById(R.id.StartCancelImageButton));
        AutoFocusFixture.awaitMessage(screen, R.string.activity_auto_focus_Message_AutoFocusCancel, 30_000);
        int focus = projector.getLens(ProjectorStandIn.FOCUS);
        // Position and command count are taken after the cancel message; two more seconds must
        // change neither.
        long sets = focusSets();
        long until = System.currentTimeMillis() + 2000;
        AutoFocusFixture.runUntil("2 s", () -> System.currentTimeMillis() > until, 5000);
        assertEquals(focus, projector.getLens(ProjectorStandIn.FOCUS));
        assertEquals(sets, focusSets());
        // Start/Cancel is enabled again, so a new run can begin.
        assertTrue(screen.findViewById(R.id.StartCancelImageButton).isEnabled());
    }

    @Test
    public void deniedCameraStartsNothing()
    {
        AutoFocusActivity screen = AutoFocusFixture.open(BEST_FOCUS);
        AutoFocusFixture.answerCameraRequest(screen, false);

        // Without the camera, the zoom text shows --- and its seek bar is disabled, and the guide
        // never appears.
        assertEquals("---", text(screen, R.id.ZoomTextView));
        assertFalse(screen.findViewById(R.id.ZoomSeekBar).isEnabled());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.OperationGuideImageView).getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        AutoFocusFixture.touch(screen.findViewById(R.id.StartCancelImageButton));
        // Touching Start opens no dialog: the latest dialog is the same object as before.
        assertSame(before, ShadowDialog.getLatestDialog());
        long until = System.currentTimeMillis() + 1000;
        AutoFocusFixture.runUntil("1 s", () -> System.currentTimeMillis() > until, 5000);
        // After one more second, no command ending OTS:35 and no focus-set command has reached the
        // projector.
        assertFalse(projector.getCommandLog().stream().anyMatch(c -> c.endsWith("OTS:35") || c.contains("VXX:LNSI9=")));
    }

    @Test
    public void lostSessionEndsWithTheAppsError()
    {
        AutoFocusActivity screen = AutoFocusFixture.open(BEST_FOCUS);
        AutoFocusFixture.answerCameraRequest(screen, true);
        AutoFocusFixture.touch(screen.findViewById(R.id.OperationGuideImageView));
        AutoFocusFixture.start(screen);
        AutoFocusFixture.awaitMessage(screen, R.string.activity_auto_focus_Message_Scan, 60_000);
        long sets = focusSets();
        // Waits for one more focus set, so the projector is stopped in the middle of lens steps.
        AutoFocusFixture.runUntil("a scan step", () -> focusSets() > sets, 10_000);

        projector.stop();
        AutoFocusFixture.awaitMessage(screen, R.string.activity_auto_focus_Message_AutoFocusError, 30_000);
        // After the error, the focus position shows --- and Start/Cancel is enabled again.
        assertEquals("---", text(screen, R.id.LensFocusPositionTextView));
        assertTrue(screen.findViewById(R.id.StartCancelImageButton).isEnabled());
    }
}
