/*
 * Drives the control screens through Robolectric against projectors started by the standIns rule.
 * Each test presses buttons, then checks what each projector recorded (its state and command log)
 * and the result text the screen shows. A test launches the app, starts one or two projectors,
 * opens ControlActivity bound to them and works tab by tab. Tests that need later replies to fail
 * keep the StandInSettings object and change it mid-test. commands counts exact command bodies in
 * a log, and collectResults records each projector's ErrorId from the ControlDispatcher singleton
 * so tests can wait on a count with ProjectorFixture.poll.
 */
package com.zennolor.controlpj.gui.activity;

import static com.zennolor.controlpj.ControlFixture.*;
import static com.zennolor.controlpj.ProjectorFixture.ADDRESS_1;
import static com.zennolor.controlpj.ProjectorFixture.ADDRESS_2;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.controlpj.AppDriver;
import com.zennolor.controlpj.ControlFixture;
import com.zennolor.controlpj.ProjectorFixture;
import com.zennolor.controlpj.R;
import com.zennolor.controlpj.SetUpFixture;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ControlDispatcher;
import com.zennolor.controlpj.controller.events.PowerListener;
import com.zennolor.controlpj.data.result.ProjectorControlResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stub.projector.ProjectorStandIn;
import stub.projector.StandInSettings;

/** Control jobs of the CONTROL and MENU_OPERATION tabs, the input and test-pattern screens. */
@RunWith(RobolectricTestRunner.class)
public class ControlJobsTest
{
    @Rule
    public final ControlFixture.StandIns standIns = new ControlFixture.StandIns();

    private static long commands(ProjectorStandIn standIn, String body)
    {
        // Counts only log entries equal to body, so the same command with another prefix or
        // parameter (the %1 and %2 forms, for instance) is not counted; comparing a count before
        // and after an action isolates what that action sent.
        return standIn.getCommandLog().stream().filter(body::equals).count();
    }

    @Test
    public void powerOnThenOffAfterConfirmWithFeedback()
    {
        // launch(true, true) goes with the feedback sound and the 300 ms vibration expected below,
        // while feedbackStaysSilentWhenTheSettingsAreOff uses launch(false, false) and expects
        // neither.
        Activity top = launch(true, true);
        ProjectorStandIn pj = standIns.start(ADDRESS_1, "PJ-A100");
        ControlActivity control = control(top, pj);

        press(control.findViewById(R.id.PowerOnImageButton));
        assertTrue(pj.isPowerOn());
        assertResult(control, message(ErrorId.Success));
        assertTrue(SetUpFixture.feedbackSounds().wasResourcePlayed(R.raw.sound1));
        assertEquals(300, shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).getMilliseconds());

        press(control.findViewById(R.id.PowerOffImageButton));
        // Power off waits for a confirmation dialog, so the projector must still be on at this
        // point.
        assertTrue("nothing sent before the confirmation", pj.isPowerOn());
        // closeDialog returns the dialog's message, which must be the power-off question; settle
        // then gives the send time to reach the projector.
        assertEquals(control.getString(R.string.ControlFragment_Message_AskPowerOff), SetUpFixture.closeDialog());
        settle();
        assertEquals(ProjectorStandIn.POWER_OFF, pj.getPowerState());
        // Exactly one power-off command, so answering the confirmation sends once and not again.
        assertEquals(1, commands(pj, "%1POWR 0"));
        // Two jobs were done, so two success messages are expected on the screen.
        assertResult(control, message(ErrorId.Success), message(ErrorId.Success));
    }

    @Test
    public void avMuteOnThenOff()
    {
        Activity top = launch(false, false);
        ProjectorStandIn pj = standIns.start(ADDRESS_1, "PJ-A100");
        ControlActivity control = control(top, pj);

        press(control.findViewById(R.id.AvMuteOnImageButton));
        // One press of AV mute on must set both video and audio mute.
        assertTrue(pj.isVideoMuted() && pj.isAudioMuted());
        assertResult(control, message(ErrorId.Success));

        press(control.findViewById(R.id.AvMuteOffImageButton));
        // The || fails if either mute is left on after mute off.
        assertFalse(pj.isVideoMuted() || pj.isAudioMuted());
        assertResult(control, message(ErrorId.Success), message(ErrorId.Success));
    }

    @Test
    public void osdOffThenOn()
    {
        Activity top = launch(false, false);
        ProjectorStandIn pj = standIns.start(ADDRESS_1, "PJ-A100");
        ControlActivity control = control(top, pj);

        press(control.findViewById(R.id.OsdOffImageButton));
        assertFalse(pj.isOsdOn());
        assertResult(control, message(ErrorId.Success));

        press(control.findViewById(R.id.OsdOnImageButton));
        assertTrue(pj.isOsdOn());
        // Keeps only the log entries containing OOS and drops their first two characters, so the
        // check covers the order, off then on, without depending on the prefix.
        assertEquals(List.of("OOS:0", "OOS:1"), pj.getCommandLog().stream()
                .filter(c -> c.contains("OOS")).map(c -> c.substring(2)).toList());
    }

    @Test
    public void inputSelectSendsTheModelsParameter()
    {
        Activity top = launch(false, false);
        ProjectorStandIn pj = standIns.start(ADDRESS_1, "PJ-A100");
        ControlActivity control = control(top, pj);

        AppDriver.click(control, R.id.InputSelectImageButton);
        InputSelectActivity inputs = AppDriver.follow(control);
        ListView list = inputs.findViewById(R.id.InputSelectListView);
        // The PJ-A100 model lists seven inputs, and the row at position 4 must read HDMI2.
        assertEquals(7, list.getCount());
        View hdmi2 = list.getAdapter().getView(4, null, list);
        assertEquals("HDMI2", ((TextView) hdmi2.findViewById(R.id.InputSelectTextView)).getText().toString());
        list.performItemClick(hdmi2, 4, 4);
        settle();

        // The projector receives the model's parameter for that input, 32, not the row position 4.
        assertEquals("32", pj.getInput());
        // Sent in the %1 form; theModelFileDecidesButtonsInputsAndPjlinkClass expects the same
        // input in the %2 form for another model.
        assertEquals(1, commands(pj, "%1INPT 32"));
        assertResult(inputs, message(ErrorId.Success));
    }

    @Test
    public void menuKeysAndCursorsRepeatingWhileHeld() throws Exception
    {
        Activity top = launch(false, false);
        ProjectorStandIn pj = standIns.start(ADDRESS_1, "PJ-A100");
        ControlActivity control = control(top, pj);
        // The menu and cursor keys are on the MENU_OPERATION tab, so it is selected before any key
        // is pressed.
        tab(control, R.id.TabMenuOperation);

        int[] keys = {R.id.MenuImageButton, R.id.EnterImageButton, R.id.DefaultImageButton, R.id.CursorUpImageButton,
                R.id.CursorDownImageButton, R.id.CursorLeftImageButton, R.id.CursorRightImageButton};
        for (int key : keys)
        {
            press(control.findViewById(key));
        }
        // The last seven log entries must match the keys one for one in press order, which ties
        // each button to its own command.
        assertEquals(List.of("20OMN", "20OEN", "20OST", "20OCU", "20OCD", "20OCL", "20OCR"),
                pj.getCommandLog().subList(pj.getCommandLog().size() - 7, pj.getCommandLog().size()));
        String done = message(ErrorId.Success);
        assertResult(control, done, done, done, done, done, done, done);

        // Counting from here separates the repeats of the hold from the single press above.
        long before = commands(pj, "20OCD");
        // Holds the button down for 2000 ms.
        hold(control.findViewById(R.id.CursorDownImageButton), 2000);
        long held = commands(pj, "20OCD") - before;
        // Only a lower bound of three sends is checked, since the exact count depends on the
        // repeat timing.
        assertTrue("repeats while held: " + held, held >= 3);
        run(500);
        // Running another 500 ms after the release must add no sends, so repeating stops with the
        // release.
        assertEquals("no repeat after release", before + held, commands(pj, "20OCD"));
    }

    @Test
    public void numberKeys()
    {
        Activity top = launch(false, false);
        ProjectorStandIn pj = standIns.start(ADDRESS_1, "PJ-A100");
        ControlActivity control = control(top, pj);
        tab(control, R.id.TabMenuOperation);
        // The digit keys are used after choosing the number segment of the menu tab.
        AppDriver.click(control, R.id.NumberRadioButton);

        int[] keys = {R.id.Number0ImageButton, R.id.Number1ImageButton, R.id.Number2ImageButton,
                R.id.Number3ImageButton, R.id.Number4ImageButton, R.id.Number5ImageButton, R.id.Number6ImageButton,
                R.id.Number7ImageButton, R.id.Number8ImageButton, R.id.Number9ImageButton};
        for (int digit = 0; digit < 10; digit++)
        {
            press(control.findViewById(keys[digit]));
            // Checked after each press, so digit d must be the newest log entry, 20ONK: followed
            // by d.
            assertEquals("20ONK:" + digit, pj.getCommandLog().get(pj.getCommandLog().size() - 1));
        }
        String[] done = new String[10];
        // Ten presses give ten success messages.
        java.util.Arrays.fill(done, message(ErrorId.Success));
        assertResult(control, done);
    }

    @Test
    public void builtInTestPatternsFromControlTabAndLensSegments()
    {
        Activity top = launch(false, false);
        ProjectorStandIn pj = standIns.start(ADDRESS_1, "PJ-A100");
        ControlActivity control = control(top, pj);

        AppDriver.click(control, R.id.TestPatternImageButton);
        TestPatternActivity patterns = AppDriver.follow(control);
        // The TreeMap sorts the buttons by resource id, which fixes the press order; each button
        // must leave its own code as the projector's current pattern.
        Map<Integer, String> codes = new TreeMap<>(Map.ofEntries(
                Map.entry(R.id.WhiteAllImageButton, "01"), Map.entry(R.id.BlackAllImageButton, "02"),
                Map.entry(R.id.WhiteWindowImageButton, "05"), Map.entry(R.id.BlackWindowImageButton, "06"),
                Map.entry(R.id.ColorBarVerticalImageButton, "08"), Map.entry(R.id.ColorBarHorizontalImageButton, "51"),
                Map.entry(R.id.AspectRatioImageButton, "59"), Map.entry(R.id.FocusPatternImageButton, "78"),
                Map.entry(R.id.ClossHatchWhiteImageButton, "07"), Map.entry(R.id.ClossHatchRedImageButton, "70"),
                Map.entry(R.id.ClossHatchGreenImageButton, "71"), Map.entry(R.id.ClossHatchBlueImageButton, "72"),
                Map.entry(R.id.ClossHatchCyanImageButton, "73"), Map.entry(R.id.ClossHatchMagentaImageButton, "74"),
                Map.entry(R.id.ClossHatchYellowImageButton, "75"), Map.entry(R.id.CircleImageButton, "87"),
                Map.entry(R.id.NoneImageButton, "00")));
        for (Map.Entry<Integer, String> button : codes.entrySet())
        {
            press(patterns.findViewById(button.getKey()));
            // The resource entry name labels a failure with the button that set the wrong code.
            assertEquals(patterns.getResources().getResourceEntryName(button.getKey()), button.getValue(), pj.getTestPattern());
        }
        // Results reach the screen asynchronously, so the test waits until it holds one line per
        // button, 17 in all.
        assertEventually(17, () -> result(patterns).split("\n").length);

        patterns.finish();
        // The lens tab has its own test-pattern button inside the segmented fragment, and each of
        // the three segments must open the pattern screen.
        tab(control, R.id.TabLens);
        for (int segment : new int[] {R.id.LensShiftRadioButton, R.id.LensZoomRadioBut0ton, R.id.LensFocusRadioButton})
        {
            AppDriver.click(control, segment);
            control.findViewById(R.id.SegmentedFragment).findViewById(R.id.TestPatternImageButton).performClick();
            // Gives the click time to start the pattern screen before follow picks it up.
            AppDriver.idle(500);
            TestPatternActivity fromLens = AppDriver.follow(control);
            press(fromLens.findViewById(R.id.CircleImageButton));
            assertEquals("87", pj.getTestPattern());
            press(fromLens.findViewById(R.id.NoneImageButton));
            assertEquals("00", pj.getTestPattern());
            // Finishing the pattern screen returns to the lens tab for the next segment.
            fromLens.finish();
        }
    }

    @Test
    public void customTestPatternListedFromTheProjectorAndShown()
    {
        Activity top = launch(false, false);
        StandInSettings settings = ProjectorFixture.settings(ADDRESS_1, "PJ-A100");
        // A null slot sits between two names, and the list must leave it out.
        settings.customPatterns = new String[] {"LOGO", null, "GRID"};
        ProjectorStandIn pj = standIns.start(settings);
        ControlActivity control = control(top, pj);
        AppDriver.click(control, R.id.TestPatternImageButton);
        TestPatternActivity patterns = AppDriver.follow(control);

        AppDriver.click(patterns, R.id.customPatternImageButton);
        settle();
        AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView names = list.findViewById(R.id.list);
        // Two rows, not three, because the null slot is skipped.
        assertEquals(2, names.getCount());
        assertEquals("LOGO", names.getItemAtPosition(0));
        assertEquals("GRID", names.getItemAtPosition(1));
        // Building the list queries the projector, and this exact command must be among those
        // sent.
        assertTrue(pj.getCommandLog().contains("00QVX:TPNS1=03"));

        names.performItemClick(names.getAdapter().getView(1, null, names), 1, 1);
        settle();
        // Choosing the second row, GRID, must leave pattern A3 on the projector.
        assertEquals("A3", pj.getTestPattern());
        assertResult(patterns, message(ErrorId.Success));

        // a slot that fails is reported even when the later slots answer
        settings.ntReplies.put("QVX:TPES1=01", "ER401");
        AppDriver.click(patterns, R.id.customPatternImageButton);
        settle();
        // The latest dialog is still the first one, so the failed refresh opens no new list.
        assertSame(list, ShadowAlertDialog.getLatestAlertDialog());
        // Both the error message and the earlier success are expected on the screen.
        assertResult(patterns, message(ErrorId.CommunicationError), message(ErrorId.Success));
    }

    @Test
    public void controlToTwoSelectedProjectorsReachesEach()
    {
        Activity top = launch(false, false);
        ProjectorStandIn pj1 = standIns.start(ADDRESS_1, "PJ-A100");
        ProjectorStandIn pj2 = standIns.start(ADDRESS_2, "PJ-A100");
        ControlActivity control = control(top, pj1, pj2);
        // Registered before the press so that both projectors' results are caught.
        List<ErrorId> results = collectResults();

        press(control.findViewById(R.id.AvMuteOnImageButton));
        assertTrue(pj1.isVideoMuted() && pj2.isVideoMuted());
        // Waits up to 5000 ms for one result per projector.
        ProjectorFixture.poll(() -> results.size() == 2, 5000);
        assertEquals(List.of(ErrorId.Success, ErrorId.Success), results);
        // Although two results arrive, the screen is expected to show a single success message for
        // the shared job.
        assertResult(control, message(ErrorId.Success));
    }

    // ---- rules and error paths

    @Test
    public void theModelFileDecidesButtonsInputsAndPjlinkClass()
    {
        Activity top = launch(false, false);
        // The PJ-B200 model file decides the enabled buttons, the input list and the %2 command
        // form checked below.
        ProjectorStandIn pj = standIns.start(ADDRESS_1, "PJ-B200");
        ControlActivity control = control(top, pj);

        for (int id : new int[] {R.id.AvMuteOnImageButton, R.id.AvMuteOffImageButton, R.id.OsdOnImageButton,
                R.id.OsdOffImageButton, R.id.TestPatternImageButton})
        {
            // The resource entry name in the message tells which button was left enabled.
            assertFalse(control.getResources().getResourceEntryName(id), control.findViewById(id).isEnabled());
        }
        assertFalse(control.findViewById(R.id.AvMute1TextView).isEnabled());
        assertTrue(control.findViewById(R.id.PowerOnImageButton).isEnabled());
        assertTrue(control.findViewById(R.id.InputSelectImageButton).isEnabled());

        // A press on a disabled button must send no AVMT command and leave the result text empty.
        press(control.findViewById(R.id.AvMuteOnImageButton));
        assertFalse(pj.isVideoMuted());
        assertTrue(pj.getCommandLog().stream().noneMatch(c -> c.contains("AVMT")));
        assertEquals("", result(control));

        AppDriver.click(control, R.id.InputSelectImageButton);
        InputSelectActivity inputs = AppDriver.follow(control);
        ListView list = inputs.findViewById(R.id.InputSelectListView);
        // This model lists three inputs, and its row at position 2 must map to parameter 32.
        assertEquals(3, list.getCount());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        settle();
        assertEquals("32", pj.getInput());
        // The same input as on PJ-A100 goes out in the %2 form.
        assertEquals(1, commands(pj, "%2INPT 32"));
    }

    @Test
    public void feedbackStaysSilentWhenTheSettingsAreOff()
    {
        Activity top = launch(false, false);
        ProjectorStandIn pj = standIns.start(ADDRESS_1, "PJ-A100");
        ControlActivity control = control(top, pj);

        press(control.findViewById(R.id.PowerOnImageButton));
        assertTrue(pj.isPowerOn());
        assertFalse(SetUpFixture.feedbackSounds().wasResourcePlayed(R.raw.sound1));
        // A vibration length of 0 means the vibrator was never started.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void failuresReachTheScreenAsTheAppsMessages() throws Exception
    {
        Activity top = launch(false, false);
        StandInSettings settings = ProjectorFixture.settings(ADDRESS_1, "PJ-A100");
        ProjectorStandIn pj = standIns.start(settings);
        ControlActivity control = control(top, pj);
        View powerOn = control.findViewById(R.id.PowerOnImageButton);
        // pressAndExpect waits on this list for one ErrorId per press.
        List<ErrorId> results = collectResults();

        // An ERR3 reply to POWR 1 must come out as CommunicationError.
        settings.pjlinkReplies.put("POWR 1", "ERR3");
        pressAndExpect(control, powerOn, results, ErrorId.CommunicationError);
        settings.pjlinkReplies.clear();
        // A changed projector password must give PasswordNotEqual and leave the power off.
        settings.pjlinkPassword = "changed";
        pressAndExpect(control, powerOn, results, ErrorId.PasswordNotEqual);
        assertFalse(pj.isPowerOn());

        // With the projector silent, the app must wait at least 9000 ms before it reports
        // NotCommunication.
        settings.pjlinkSilent = true;
        long start = System.currentTimeMillis();
        pressAndExpect(control, powerOn, results, ErrorId.NotCommunication);
        assertTrue("waited for the greeting", System.currentTimeMillis() - start >= 9000);
        // After stop nothing answers at the address, which also ends in NotCommunication.
        pj.stop();
        pressAndExpect(control, powerOn, results, ErrorId.NotCommunication);
    }

    private static void pressAndExpect(Activity screen, View button, List<ErrorId> results, ErrorId expected)
    {
        // Keeps the size from before the press, so the new result is read at index before,
        // whatever earlier presses added.
        int before = results.size();
        press(button);
        // Waits up to 5000 ms for exactly one more result.
        ProjectorFixture.poll(() -> results.size() == before + 1, 5000);
        assertEquals(expected, results.get(before));
        assertResult(screen, message(expected));
    }

    @Test
    public void aFailureInATwoProjectorSendStaysUntilTheControlIsSentAgain()
    {
        Activity top = launch(false, false);
        ProjectorStandIn pj1 = standIns.start(ADDRESS_1, "PJ-A100");
        StandInSettings second = ProjectorFixture.settings(ADDRESS_2, "PJ-A100");
        ProjectorStandIn pj2 = standIns.start(second);
        ControlActivity control = control(top, pj1, pj2);
        // The second projector is stopped before any press, so its half of the job fails.
        pj2.stop();
        List<ErrorId> results = collectResults();

        press(control.findViewById(R.id.PowerOnImageButton));
        // 15000 ms leaves room for the unreachable projector to time out.
        ProjectorFixture.poll(() -> results.size() == 2, 15000);
        assertTrue(pj1.isPowerOn());
        // containsAll, because the two results may arrive in either order.
        assertTrue(results.containsAll(List.of(ErrorId.Success, ErrorId.NotCommunication)));
        AppDriver.idle(500);
        // Once the job ends, the screen keeps the failure message, not the success.
        assertEquals(message(ErrorId.NotCommunication), result(control));

        // Starting with the same settings object brings the second projector back at its address.
        standIns.start(second);
        press(control.findViewById(R.id.PowerOnImageButton));
        // Four results in total: two from the first press and two from this one.
        ProjectorFixture.poll(() -> results.size() == 4, 15000);
        // Only success is shown now, so sending again replaces the earlier failure.
        assertResult(control, message(ErrorId.Success));
    }

    @Test
    public void backOnTheSelectScreenWithNothingChosenLeavesControl()
    {
        Activity top = launch(false, false);
        // The projector is registered but not chosen, so opening control leads on to the select
        // screen.
        ProjectorFixture.registerByAddress(top, standIns.start(ADDRESS_1, "PJ-A100"));
        ControlActivity control = ProjectorFixture.openControl(top);
        ProjectorSelectActivity select = ProjectorFixture.openSelectScreen(control);

        AppDriver.click(select, R.id.ReturnTitleButton);
        // Return with nothing chosen finishes the select screen.
        assertTrue(select.isFinishing());
        AppDriver.returnTo(control);
        // Back on control, the control screen must finish as well.
        assertTrue(control.isFinishing());
        // Nothing is started after that, so the user does not loop back into selection.
        assertNull("the select screen is not opened again", shadowOf(control).peekNextStartedActivity());

        // Opening control again shows the select screen once more.
        ControlActivity again = ProjectorFixture.openControl(top);
        assertNotNull(ProjectorFixture.openSelectScreen(again));
    }

    /** Each projector's result, in the order the dispatcher hands them to the screens. */
    private static List<ErrorId> collectResults()
    {
        // Synchronized because results may be added from dispatcher callbacks while the test
        // thread polls the size.
        List<ErrorId> results = java.util.Collections.synchronizedList(new ArrayList<>());
        // Only onStatusE is overridden; it stores each result's ErrorId in arrival order.
        ControlDispatcher.getInstance().addProcessListener(new PowerListener()
        {
            @Override
            public void onStatusE(ProjectorControlResult result)
            {
                results.add(result.getErrorId());
            }
        });
        return results;
    }
}
