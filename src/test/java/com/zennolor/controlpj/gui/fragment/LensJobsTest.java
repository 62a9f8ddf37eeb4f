package com.zennolor.controlpj.gui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.projector.ProjectorStandIn.FOCUS;
import static stub.projector.ProjectorStandIn.SHIFT_H;
import static stub.projector.ProjectorStandIn.SHIFT_V;
import static stub.projector.ProjectorStandIn.ZOOM;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.controlpj.AppDriver;
import com.zennolor.controlpj.ProjectorFixture;
import com.zennolor.controlpj.R;
import com.zennolor.controlpj.gui.ProgressDialogs;
import com.zennolor.controlpj.gui.activity.ControlActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.projector.ProjectorStandIn;

/**
 * The lens jobs of the Control screen's LENS tab, from the start against the projector stand-in:
 * PJ-A100 has the button layouts, PJ-B200 (lens rail control) the joystick layouts. xxhdpi is a
 * phone whose joystick reaches all three speeds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class LensJobsTest
{
    private ProjectorStandIn projector;

    @After
    public void tearDown()
    {
        if (projector != null)
        {
            projector.stop();
        }
    }

    private ControlActivity open(String model)
    {
        Activity top = ProjectorFixture.launchFresh();
        projector = ProjectorFixture.startStandIn(ProjectorFixture.ADDRESS_1, model);
        return LensFixture.lensTab(top, projector);
    }

    /**
     * Switches the tab's segment by clicking its radio button and gives the app 500 ms of run time
     * before the test touches the new segment's controls.
     */
    private void segment(Activity control, int radio)
    {
        control.findViewById(radio).performClick();
        AppDriver.idle(500);
    }

    /** How many requests with this body the stand-in received. */
    private long sent(String body)
    {
        // Matches by suffix, so a logged line counts whenever it ends with the body, whatever
        // comes before it.
        return projector.getCommandLog().stream().filter(c -> c.endsWith(body)).count();
    }

    private static String text(Activity screen, int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Holds the button for the given number of 100 ms repeats, each sent before the next. */
    private void hold(View button, int repeats) throws InterruptedException
    {
        LensFixture.touch(button, MotionEvent.ACTION_DOWN, 0, 0);
        // Each pass advances 100 ms of app time and waits for the fixture's background tasks, so
        // one repeat's request is finished before the next tick; the tests show the request count
        // equals repeats, e.g. a hold of 3 logs three shift-up bodies.
        for (int i = 0; i < repeats; i++)
        {
            AppDriver.idle(100);
            LensFixture.awaitTasks();
        }
        LensFixture.touch(button, MotionEvent.ACTION_UP, 0, 0);
        // The 500 ms after release leaves time for any stray repeat to be sent, so the count the
        // caller asserts would include it.
        AppDriver.idle(500);
        LensFixture.settle();
    }

    /**
     * Drags the joystick's knob by (dx, dy) px, waits for its first command and one repeat, and
     * releases it; returns the speed icon shown while it was held.
     */
    private int drag(Activity control, float dx, float dy, String body) throws InterruptedException
    {
        View joystick = control.findViewById(R.id.joystick);
        LensFixture.touch(joystick, MotionEvent.ACTION_DOWN, 0, 0);
        LensFixture.touch(joystick, MotionEvent.ACTION_MOVE, dx, dy);
        // The first request goes out on the move; after one 100 ms tick the second, a repeat, is
        // awaited, and the speed icon is read while the knob is still held.
        LensFixture.awaitSent(projector, body, 1);
        AppDriver.idle(100);
        LensFixture.awaitSent(projector, body, 2);
        int speed = speedIcon(control);
        LensFixture.touch(joystick, MotionEvent.ACTION_UP, dx, dy);
        // The idle after release gives a further repeat time to appear; the count must stay at 2
        // and the icon must be hidden again, which speedIcon reports as 0.
        AppDriver.idle(500);
        LensFixture.settle();
        assertEquals("no repeat after release", 2, sent(body));
        assertEquals(0, speedIcon(control));
        return speed;
    }

    private static int speedIcon(Activity control)
    {
        ImageView speed = control.findViewById(R.id.img_speed);
        // Reads the mipmap id the shown drawable was created from through the Robolectric shadow,
        // or 0 when the icon is not visible, so callers compare directly with R.mipmap ids.
        return speed.getVisibility() == View.VISIBLE ? shadowOf(speed.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void shiftButtonsStepWhileHeldAndOnceForATap() throws Exception
    {
        ControlActivity control = open("PJ-A100");

        hold(control.findViewById(R.id.ShiftUpImageButton), 3);
        LensFixture.tap(control.findViewById(R.id.ShiftLeftImageButton));

        // up (+) steps the vertical axis (LNSI3), left (-) the horizontal one (LNSI2)
        assertEquals(3, sent("VXX:LNSI3=+00000"));
        assertEquals(1, sent("VXX:LNSI2=+00001"));
        // A hold of three repeats puts SHIFT_V at 3 and one left tap puts SHIFT_H at -1; the down
        // and right taps then bring them to 2 and 0.
        assertEquals(3, projector.getLens(SHIFT_V));
        assertEquals(-1, projector.getLens(SHIFT_H));
        LensFixture.tap(control.findViewById(R.id.ShiftDownImageButton));
        LensFixture.tap(control.findViewById(R.id.ShiftRightImageButton));
        assertEquals(2, projector.getLens(SHIFT_V));
        assertEquals(0, projector.getLens(SHIFT_H));
        // One Done. line per job: the three-repeat hold counts once, so four jobs give four lines
        // although six requests were sent.
        assertEquals("Done.\nDone.\nDone.\nDone.", text(control, R.id.ResultTextView));
    }

    @Test
    public void shiftJoystickSendsDirectionAndSpeed() throws Exception
    {
        ControlActivity control = open("PJ-B200");

        // A 250 px upward drag reaches the fastest speed; its two requests, the first plus one
        // repeat, move SHIFT_V by 100 each, 200 in all. The 100 px left drag gets the slowest
        // speed and moves SHIFT_H by 10 per request, -20 in all.
        assertEquals(R.mipmap.speedview_3x, drag(control, 0, -250, "VXX:LCSI1=+01100"));
        assertEquals(2 * 100, projector.getLens(SHIFT_V));

        assertEquals(R.mipmap.speedview_1x, drag(control, -100, 0, "VXX:LCSI1=+04010"));
        assertEquals(-2 * 10, projector.getLens(SHIFT_H));
    }

    @Test
    public void zoomButtonsTeleAndWide() throws Exception
    {
        ControlActivity control = open("PJ-A100");
        segment(control, R.id.LensZoomRadioBut0ton);

        hold(control.findViewById(R.id.ZoomTeleImageButton), 2);
        LensFixture.tap(control.findViewById(R.id.ZoomWideImageButton));

        // Tele held for two repeats and wide tapped once move zoom from 500 down by 2 and up by 1,
        // to 499; SHIFT_H staying at 0 shows no shift request went out.
        assertEquals(2, sent("VXX:LNSI5=+00001"));
        assertEquals(1, sent("VXX:LNSI5=+00000"));
        assertEquals(500 - 1, projector.getLens(ZOOM));
        assertEquals(0, projector.getLens(SHIFT_H));
        // Two Done. lines, one for the hold and one for the tap.
        assertEquals("Done.\nDone.", text(control, R.id.ResultTextView));
    }

    @Test
    public void zoomJoystickTeleAndWide() throws Exception
    {
        ControlActivity control = open("PJ-B200");
        segment(control, R.id.LensZoomRadioBut0ton);
        int zoom = projector.getLens(ZOOM);

        // Up at 250 px gives the fastest speed and lowers zoom by 200. Down at 100 px gives the
        // middle speed, and its two requests raise zoom by 100 each, back to the start.
        assertEquals(R.mipmap.speedview_3x, drag(control, 0, -250, "VXX:LCZI1=+02100"));
        assertEquals(zoom - 2 * 100, projector.getLens(ZOOM));
        assertEquals(R.mipmap.speedview_2x, drag(control, 0, 100, "VXX:LCZI1=+01100"));
        assertEquals(zoom, projector.getLens(ZOOM));
    }

    @Test
    public void focusButtonsNearAndFar() throws Exception
    {
        ControlActivity control = open("PJ-A100");
        segment(control, R.id.LensFocusRadioButton);

        hold(control.findViewById(R.id.FocusNearImageButton), 2);
        LensFixture.tap(control.findViewById(R.id.FocusFarImageButton));

        assertEquals(2, sent("VXX:LNSI4=+00000"));
        assertEquals(1, sent("VXX:LNSI4=+00001"));
        // Two near steps and one far step leave focus at 500 + 2 - 1 = 501.
        assertEquals(500 + 1, projector.getLens(FOCUS));
        assertEquals(0, projector.getLens(SHIFT_H));
        assertEquals("Done.\nDone.", text(control, R.id.ResultTextView));
    }

    @Test
    public void focusJoystickNearAndFar() throws Exception
    {
        ControlActivity control = open("PJ-B200");
        segment(control, R.id.LensFocusRadioButton);
        int focus = projector.getLens(FOCUS);

        // Down at 250 px raises focus by 200 and up at 250 px lowers it by 200 back to the start,
        // both at the fastest speed.
        assertEquals(R.mipmap.speedview_3x, drag(control, 0, 250, "VXX:LCFI1=+01100"));
        assertEquals(focus + 2 * 100, projector.getLens(FOCUS));
        assertEquals(R.mipmap.speedview_3x, drag(control, 0, -250, "VXX:LCFI1=+02100"));
        assertEquals(focus, projector.getLens(FOCUS));
    }

    @Test
    public void lensPositionIsReadSetAndReadBack() throws Exception
    {
        ControlActivity control = open("PJ-A100");
        projector.setLensPosition(SHIFT_V, -34);
        projector.setLensPosition(FOCUS, 567);

        AppDriver.click(control, R.id.LensPositionImageButton);
        Activity position = AppDriver.follow(control);
        LensFixture.settle();
        assertEquals("-34", text(position, R.id.SetLensShiftVerticalEditText));
        assertEquals("0", text(position, R.id.SetLensShiftHorizontalEditText));
        assertEquals("567", text(position, R.id.SetLensFocusEditText));
        assertEquals("500", text(position, R.id.SetLensZoomEditText));

        ((TextView) position.findViewById(R.id.SetLensShiftHorizontalEditText)).setText("-120");
        LensFixture.tap(position.findViewById(R.id.SetLensShiftHorizontalImageButton));
        assertEquals(-120, projector.getLens(SHIFT_H));
        assertEquals("Done.", text(position, R.id.ResultTextView));

        ((TextView) position.findViewById(R.id.SetLensShiftHorizontalEditText)).setText("---");
        // The field was overwritten with text that is not a number, so reading -120 afterwards
        // shows that Get refilled it from the projector.
        LensFixture.tap(position.findViewById(R.id.GetLensPositionImageButton));
        assertEquals("-120", text(position, R.id.SetLensShiftHorizontalEditText));
        assertEquals("500", text(position, R.id.SetLensZoomEditText));
    }

    @Test
    public void getPositionWithSeveralProjectorsSelectedLeavesNoProgressShown() throws Exception
    {
        Activity top = ProjectorFixture.launchFresh();
        projector = ProjectorFixture.startStandIn(ProjectorFixture.ADDRESS_1, "PJ-A100");
        ProjectorStandIn second = ProjectorFixture.startStandIn(ProjectorFixture.ADDRESS_2, "PJ-A100");
        try
        {
            ControlActivity control = LensFixture.lensTab(top, projector, second);
            AppDriver.click(control, R.id.LensPositionImageButton);
            Activity position = AppDriver.follow(control);
            LensFixture.settle();

            LensFixture.tap(position.findViewById(R.id.GetLensPositionImageButton));
            // Reading positions with several projectors selected must not leave the progress
            // dialog shown.
            assertFalse(ProgressDialogs.getInstance().isShown());
        }
        finally
        {
            second.stop();
        }
    }

    @Test
    public void lensMemorySaveAsksBeforeOverwriting() throws Exception
    {
        ControlActivity control = open("PJ-A100");
        // Slot 2 starts registered as WIDE, so saving to it asks to overwrite by that name; slot 3
        // is empty and gets the plain save prompt further down.
        projector.setMemory(2, "WIDE", 1, 2, 3, 4);
        projector.setLensPosition(FOCUS, 321);

        AppDriver.click(control, R.id.LensMemorySaveImageButton);
        Activity save = AppDriver.follow(control);
        LensFixture.settle();
        save.findViewById(R.id.LensMemoryNumber2Button).performClick();
        LensFixture.settle();
        LensFixture.tap(save.findViewById(R.id.LensMemorySaveImageButton));
        assertEquals("Overwrite lens memory WIDE?", LensFixture.dialogText());
        LensFixture.answer(DialogInterface.BUTTON_POSITIVE);

        // Saving copies the current focus, 321, into slot 2 at the FOCUS index and keeps the
        // slot's name.
        assertEquals(321, projector.getMemoryValues(2)[FOCUS]);
        assertEquals("WIDE", projector.getMemoryName(2));
        assertEquals("321", text(save, R.id.LensFocusPositionTextView));
        assertEquals("Done.", text(save, R.id.ResultTextView));

        save.findViewById(R.id.LensMemoryNumber3Button).performClick();
        LensFixture.settle();
        LensFixture.tap(save.findViewById(R.id.LensMemorySaveImageButton));
        assertEquals("Save the lens position to this memory?", LensFixture.dialogText());
        LensFixture.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(projector.isMemoryRegistered(3));
    }

    @Test
    public void lensMemoryLoadShowsTheSlotAndMovesTheLens() throws Exception
    {
        ControlActivity control = open("PJ-A100");
        // The four numbers land on SHIFT_H, SHIFT_V, FOCUS and ZOOM in that order, as the checks
        // after loading show: 11, -22, 333 and 444.
        projector.setMemory(4, "STAGE", 11, -22, 333, 444);

        AppDriver.click(control, R.id.LensMemoryLoadDeleteImageButton);
        Activity load = AppDriver.follow(control);
        LensFixture.settle();
        load.findViewById(R.id.LensMemoryNumber4Button).performClick();
        LensFixture.settle();
        assertEquals("STAGE", text(load, R.id.LensMemoryLoadDeleteNameTextView));
        assertEquals("-22", text(load, R.id.LensMemoryLoadDeleteShiftVerticalPositionTextView));
        assertEquals("444", text(load, R.id.LensMemoryLoadDeleteZoomPositionTextView));

        LensFixture.tap(load.findViewById(R.id.LensMemoryLoadDeleteLoadImageButton));
        assertEquals("Load lens memory STAGE?", LensFixture.dialogText());
        LensFixture.answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(11, projector.getLens(SHIFT_H));
        assertEquals(-22, projector.getLens(SHIFT_V));
        assertEquals(333, projector.getLens(FOCUS));
        assertEquals(444, projector.getLens(ZOOM));
        assertEquals("Done.", text(load, R.id.ResultTextView));
    }

    @Test
    public void lensMemoryDeleteAsksAndEmptiesTheSlot() throws Exception
    {
        ControlActivity control = open("PJ-A100");
        projector.setMemory(1, "OLD", 0, 0, 0, 0);

        AppDriver.click(control, R.id.LensMemoryLoadDeleteImageButton);
        Activity delete = AppDriver.follow(control);
        LensFixture.settle();
        View slot = delete.findViewById(R.id.LensMemoryNumber1Button);
        slot.performClick();
        LensFixture.settle();
        LensFixture.tap(delete.findViewById(R.id.LensMemoryLoadDeleteDeleteImageButton));
        assertEquals("Delete lens memory OLD?", LensFixture.dialogText());
        LensFixture.answer(DialogInterface.BUTTON_POSITIVE);

        assertFalse(projector.isMemoryRegistered(1));
        // With its memory emptied, the slot's number button is disabled.
        assertFalse(slot.isEnabled());
        assertEquals("Done.", text(delete, R.id.ResultTextView));
    }

    @Test
    public void lensTypeIsShownAndSet() throws Exception
    {
        ControlActivity control = open("PJ-A100");
        AppDriver.click(control, R.id.LensConfigImageButton);
        Activity config = AppDriver.follow(control);
        LensFixture.settle();
        assertEquals("Lens 1-00002", text(config, R.id.LensTypeSelectListButton));

        LensFixture.tap(config.findViewById(R.id.LensTypeSelectListButton));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppDriver.idle(100);
        LensFixture.tap(config.findViewById(R.id.SetLensTypeImageButton));

        assertEquals("+00001", projector.getValue("LNSI6"));
        assertEquals("Done.", text(config, R.id.ResultTextView));
    }

    @Test
    public void homePositionAfterConfirm() throws Exception
    {
        ControlActivity control = open("PJ-A100");
        // SHIFT_V starts away from 0 so the home move shows as a return to 0.
        projector.setLensPosition(SHIFT_V, 99);
        AppDriver.click(control, R.id.LensConfigImageButton);
        Activity config = AppDriver.follow(control);
        LensFixture.settle();

        LensFixture.tap(config.findViewById(R.id.LensHomePositionImageButton));
        assertEquals("Move the lens to the home position?", LensFixture.dialogText());
        LensFixture.answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(0, projector.getLens(SHIFT_V));
        assertEquals("Done.", text(config, R.id.ResultTextView));
    }

    @Test
    public void calibrationAfterConfirm() throws Exception
    {
        ControlActivity control = open("PJ-A100");
        // Zoom and focus start at 10 so calibration, a single request, is seen to bring both to
        // 500.
        projector.setLensPosition(ZOOM, 10);
        projector.setLensPosition(FOCUS, 10);
        AppDriver.click(control, R.id.LensConfigImageButton);
        Activity config = AppDriver.follow(control);
        LensFixture.settle();

        LensFixture.tap(config.findViewById(R.id.LensCalibratioinImageButton));
        assertEquals("Run lens calibration?", LensFixture.dialogText());
        LensFixture.answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, sent("VXX:LNSI0=+00001"));
        assertEquals(500, projector.getLens(ZOOM));
        assertEquals(500, projector.getLens(FOCUS));
        assertEquals("Done.", text(config, R.id.ResultTextView));
    }
}
