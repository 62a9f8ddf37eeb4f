package com.zennolor.controlpj.gui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stub.projector.ProjectorStandIn.FOCUS;
import static stub.projector.ProjectorStandIn.SHIFT_H;
import static stub.projector.ProjectorStandIn.SHIFT_V;
import static stub.projector.ProjectorStandIn.ZOOM;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennolor.controlpj.AppDriver;
import com.zennolor.controlpj.ProjectorFixture;
import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ControlDispatcher;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.process.operation.ProjectorControlId;
import com.zennolor.controlpj.data.modelinformation.ModelInfo;
import com.zennolor.controlpj.data.modelinformation.ModelParameterInfo;
import com.zennolor.controlpj.data.projectorinformation.LensTypeManager;
import com.zennolor.controlpj.gui.activity.ControlActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.projector.ProjectorStandIn;
import stub.projector.StandInSettings;

/** The rules and error paths the lens jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LensRulesTest
{
    private final List<ProjectorStandIn> projectors = new ArrayList<>();

    @After
    public void tearDown()
    {
        projectors.forEach(ProjectorStandIn::stop);
    }

    private ControlActivity open(String... models)
    {
        Activity top = ProjectorFixture.launchFresh();
        // At most two models can be opened, one per address; a third model would index past this
        // array.
        String[] addresses = {ProjectorFixture.ADDRESS_1, ProjectorFixture.ADDRESS_2};
        StandInSettings[] settings = new StandInSettings[models.length];
        for (int i = 0; i < models.length; i++)
        {
            settings[i] = ProjectorFixture.settings(addresses[i], models[i]);
        }
        return open(top, settings);
    }

    private ControlActivity open(Activity top, StandInSettings... settings)
    {
        for (StandInSettings s : settings)
        {
            projectors.add(ProjectorFixture.startStandIn(s));
        }
        return LensFixture.lensTab(top, projectors.toArray(new ProjectorStandIn[0]));
    }

    private long sent(int projector, String body)
    {
        return projectors.get(projector).getCommandLog().stream().filter(c -> c.endsWith(body)).count();
    }

    private static String text(Activity screen, int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void holdRepeatEndsOnReleaseCancelAndLeavingTheSegment() throws Exception
    {
        ControlActivity control = open("PJ-A100");
        View up = control.findViewById(R.id.ShiftUpImageButton);

        // Two 100 ms ticks while held give exactly two requests, and a further second of idle
        // after release adds none.
        LensFixture.touch(up, MotionEvent.ACTION_DOWN, 0, 0);
        AppDriver.idle(100);
        LensFixture.awaitTasks();
        AppDriver.idle(100);
        LensFixture.awaitTasks();
        LensFixture.touch(up, MotionEvent.ACTION_UP, 0, 0);
        AppDriver.idle(1000);
        LensFixture.settle();
        assertEquals("two repeats, nothing more on release", 2, sent(0, "VXX:LNSI3=+00000"));

        LensFixture.touch(up, MotionEvent.ACTION_DOWN, 0, 0);
        // A cancel right after the down, before any tick, must leave the count at 2, so the down
        // alone sends no request.
        LensFixture.touch(up, MotionEvent.ACTION_CANCEL, 0, 0);
        AppDriver.idle(1000);
        LensFixture.settle();
        assertEquals("a cancelled press sends nothing", 2, sent(0, "VXX:LNSI3=+00000"));

        LensFixture.touch(up, MotionEvent.ACTION_DOWN, 0, 0);
        // Switching to the zoom segment while the button is still down must end the repeat, even
        // though no up or cancel is delivered.
        control.findViewById(R.id.LensZoomRadioBut0ton).performClick();
        AppDriver.idle(1000);
        LensFixture.settle();
        assertEquals("leaving the segment stops the repeat", 2, sent(0, "VXX:LNSI3=+00000"));
    }

    @Test
    public void buttonsSendEachSelectedModelsStepCommand() throws Exception
    {
        // a rail model selected with another shows the buttons; it steps with its own LSU
        ControlActivity control = open("PJ-A100", "PJ-B200");
        // With two models selected the joystick layout is absent, so findViewById returns null.
        assertTrue(control.findViewById(R.id.joystick) == null);

        LensFixture.tap(control.findViewById(R.id.ShiftUpImageButton));

        // One tap sends each projector its own body and moves both to SHIFT_V 1; the lens position
        // button is disabled while several projectors are selected.
        assertEquals(1, sent(0, "VXX:LNSI3=+00000"));
        assertEquals(1, sent(1, "LSU"));
        assertEquals(1, projectors.get(0).getLens(SHIFT_V));
        assertEquals(1, projectors.get(1).getLens(SHIFT_V));
        assertFalse(control.findViewById(R.id.LensPositionImageButton).isEnabled());
    }

    @Test
    public void lensPositionRefusesEmptyOrOutOfRangeValues() throws Exception
    {
        ControlActivity control = open("PJ-A100");
        projectors.get(0).setValue("LMTI2", "+00001");
        AppDriver.click(control, R.id.LensPositionImageButton);
        Activity position = AppDriver.follow(control);
        LensFixture.settle();
        assertFalse("zoom is set only with a stepping motor", position.findViewById(R.id.SetLensZoomImageButton).isEnabled());

        TextView vertical = position.findViewById(R.id.SetLensShiftVerticalEditText);
        // Empty text, 100000, -100000 and 1.5 are each refused with the range dialog, which is
        // dismissed before the next try, and none of them reaches the projector as an LNSI8
        // request.
        for (String refused : new String[] {"", "100000", "-100000", "1.5"})
        {
            vertical.setText(refused);
            LensFixture.tap(position.findViewById(R.id.SetLensShiftVerticalImageButton));
            assertEquals(refused, "The value is out of range.", LensFixture.dialogText());
            LensFixture.answer(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(0, projectors.get(0).getCommandLog().stream().filter(c -> c.contains("VXX:LNSI8")).count());

        vertical.setText("-99999");
        LensFixture.tap(position.findViewById(R.id.SetLensShiftVerticalImageButton));
        assertEquals(1, sent(0, "VXX:LNSI8=-99999"));
        assertEquals(-500, projectors.get(0).getLens(SHIFT_V));
    }

    @Test
    public void memorySlotsFollowTheModelAndTheProjector() throws Exception
    {
        Activity top = ProjectorFixture.launchFresh();
        StandInSettings settings = ProjectorFixture.settings(ProjectorFixture.ADDRESS_1, "PJ-B200");
        // the projector reports memory 2 empty by the time it is loaded
        settings.ntReplies.put("VXX:LNMI1=+00001", "ER401");
        ControlActivity control = open(top, settings);
        ProjectorStandIn projector = projectors.get(0);
        // Only slot 2 is registered, so in the loop it is the only enabled slot; this model shows
        // four slots and hides the fifth.
        projector.setMemory(2, "TWO", 5, 6, 7, 8);

        AppDriver.click(control, R.id.LensMemoryLoadDeleteImageButton);
        Activity load = AppDriver.follow(control);
        LensFixture.settle();
        int[] slots = {R.id.LensMemoryNumber1Button, R.id.LensMemoryNumber2Button, R.id.LensMemoryNumber3Button,
                R.id.LensMemoryNumber4Button, R.id.LensMemoryNumber5Button};
        for (int i = 0; i < slots.length; i++)
        {
            View slot = load.findViewById(slots[i]);
            assertEquals("slot " + (i + 1), i < 4 ? View.VISIBLE : View.INVISIBLE, slot.getVisibility());
            assertEquals("slot " + (i + 1), i == 1, slot.isEnabled());
        }

        load.findViewById(R.id.LensMemoryNumber2Button).performClick();
        LensFixture.settle();
        assertEquals("TWO", text(load, R.id.LensMemoryLoadDeleteNameTextView));
        LensFixture.tap(load.findViewById(R.id.LensMemoryLoadDeleteLoadImageButton));
        // Confirming the load meets the injected error reply: SHIFT_H stays at 0 and the result
        // shows the communication error.
        LensFixture.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, projector.getLens(SHIFT_H));
        assertEquals("A communication error occurred.", text(load, R.id.ResultTextView));
    }

    @Test
    public void lensTypeOfTheRailModelUsesTheSecondTableOrThePartNumber() throws Exception
    {
        ControlActivity control = open("PJ-B200");
        ProjectorStandIn projector = projectors.get(0);
        projector.setValue("LNEI1", "+99999");
        AppDriver.click(control, R.id.LensConfigImageButton);
        Activity config = AppDriver.follow(control);
        LensFixture.settle();
        // With +99999 the list shows Other lens and Set is disabled.
        assertEquals("Other lens", text(config, R.id.LensTypeSelectListButton));
        assertFalse("an unknown lens is not sent back", config.findViewById(R.id.SetLensTypeImageButton).isEnabled());
        // Finishing the config screen lets the next click open a fresh one that reads the new
        // value.
        config.finish();

        // a value outside the table: the part number is asked and shown, nothing can be set
        projector.setValue("LNEI1", "+00077");
        AppDriver.click(control, R.id.LensConfigImageButton);
        config = AppDriver.follow(control);
        LensFixture.settle();
        assertEquals("LENS-01", text(config, R.id.LensTypeSelectListButton));
        assertFalse(config.findViewById(R.id.LensTypeSelectListButton).isEnabled());
        assertFalse(config.findViewById(R.id.SetLensTypeImageButton).isEnabled());
        // LNEI1 is asked once each time the screen opens, twice in all, while LNES6 is asked only
        // for the value outside the table.
        assertEquals(2, sent(0, "QVX:LNEI1"));
        assertEquals(1, sent(0, "QVX:LNES6"));
    }

    @Test
    public void calibrationModesAllAndFocus() throws Exception
    {
        open("PJ-A100");
        ProjectorStandIn projector = projectors.get(0);
        projector.setLensPosition(FOCUS, 10);
        projector.setLensPosition(ZOOM, 10);
        // The calibrations are started through the dispatcher with the selected ids instead of
        // through the screen, and each start must return Success.
        java.util.UUID[] ids = ProjectorInfoManager.getInstance().getSelectedIds();

        assertEquals(ErrorId.Success, ControlDispatcher.getInstance().startProcesses(ids, ProjectorControlId.lensCalibrationFocus));
        LensFixture.settle();
        // Focus-only calibration sends its own body and brings focus from 10 to 500 while zoom
        // stays at 10; the full calibration afterwards brings zoom to 500 as well.
        assertEquals(1, sent(0, "VXX:LNSI0=+00012"));
        assertEquals(500, projector.getLens(FOCUS));
        assertEquals(10, projector.getLens(ZOOM));

        assertEquals(ErrorId.Success, ControlDispatcher.getInstance().startProcesses(ids, ProjectorControlId.lensCalibrationAll));
        LensFixture.settle();
        assertEquals(500, projector.getLens(ZOOM));
    }

    @Test
    public void lensTypeTables()
    {
        ProjectorFixture.launchFresh();
        LensTypeManager types = LensTypeManager.getInstance();
        // The row index is the model's LENS_CONFIG_GETTYPE value. Type 0 has an empty list, type 3
        // lacks 00008 and type 5 lacks 1-00001, which the single checks below rely on.
        String[][] lists = {
                {},
                {"Lens 1-00000", "Lens 1-00001", "Lens 1-00002"},
                {"Lens 2-00007", "Lens 2-00008", "Lens 2-00009", "Lens 2-00001", "Lens 2-00002", "Lens 2-00003",
                        "Lens 2-00004", "Lens 2-00005", "Lens 2-00006"},
                {"Lens 2-00007", "Lens 2-00009", "Lens 2-00001", "Lens 2-00002", "Lens 2-00003", "Lens 2-00004",
                        "Lens 2-00005", "Lens 2-00006"},
                {"Lens 4-00000", "Lens 4-00001", "Lens 4-00002", "Lens 4-00003", "Lens 4-00004", "Lens 4-00005"},
                {"Lens 1-00000", "Lens 1-00002"}};
        for (int type = 0; type < lists.length; type++)
        {
            ModelInfo model = lensModel(type);
            assertEquals("type " + type, Arrays.asList(lists[type]), Arrays.asList(types.getSelectList(model)));
            for (String label : lists[type])
            {
                // Each label must survive a round trip from label to parameter and back to the
                // same label.
                assertEquals(label, types.toDisplayString(model, types.toParameter(model, label)));
            }
            // 00002 is valid for every type but 0, 99999 only for types 2 and 3, and the short
            // value 2 for none.
            assertEquals("type " + type, type != 0, types.isValid(model, "00002"));
            assertEquals("type " + type, type == 2 || type == 3, types.isValid(model, "99999"));
            assertFalse(types.isValid(model, "2"));
        }
        // 00001 is displayed as Lens 2-00001 for type 2. 00009 is outside type 1's table and
        // 1-00001 is outside type 5's list, so both give an empty string.
        assertEquals("Lens 2-00001", types.toDisplayString(lensModel(2), "00001"));
        assertEquals("", types.toDisplayString(lensModel(1), "00009"));
        assertEquals("", types.toParameter(lensModel(5), "Lens 1-00001"));
        try
        {
            // A type past the last table must throw InternalError; reaching the next line fails
            // the test.
            types.getSelectList(lensModel(6));
            throw new AssertionError("type 6 has no table");
        }
        catch (InternalError expected)
        {
            // no such lens table
        }
    }

    private static ModelInfo lensModel(int type)
    {
        // Builds a model with one name, a single LENS_CONFIG_GETTYPE parameter holding the type,
        // and an empty third list.
        return new ModelInfo(new ArrayList<>(List.of("PJ-TEST")),
                new ArrayList<>(List.of(new ModelParameterInfo("LENS_CONFIG_GETTYPE", type))), new ArrayList<>());
    }
}
