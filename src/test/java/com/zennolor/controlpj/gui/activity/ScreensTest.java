/*
 * Drives the app under Robolectric from the launch screen through a sequence of screens a user
 * reaches: projector manager, register form, projector and group screens, the control tabs and the
 * screens they open, projector select, setup, version, licence, NFC and auto focus. Each screen is
 * checked by assertShown: the activity must be resumed, its content view inflated, and every
 * visible image and button must carry art or text. A projector is started on ADDRESS_1 so screens
 * that read from it get answers, and tearDown stops it together with the NFC animation and the
 * auto-focus fixture.
 */
package com.zennolor.controlpj.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennolor.controlpj.AppDriver;
import com.zennolor.controlpj.AutoFocusFixture;
import com.zennolor.controlpj.ControlFixture;
import com.zennolor.controlpj.NfcFixture;
import com.zennolor.controlpj.ProjectorFixture;
import com.zennolor.controlpj.R;
import com.zennolor.controlpj.SetUpFixture;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.gui.DialogManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import stub.camera.ShadowStandInCaptureSession;
import stub.camera.ShadowStandInTextureView;
import stub.nfc.ShadowNfcAdapterStandIn;
import stub.nfc.ShadowNfcFStandIn;
import stub.projector.ProjectorStandIn;

/** Every screen, reached as a user reaches it, is shown with its layout and art. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
    /**
     * Set only by the first test; it stays null in the auto-focus test, hence the null check in
     * tearDown.
     */
    private ProjectorStandIn pj;

    /**
     * JUnit runs this after each test even when it fails, so a running animation, the auto-focus
     * fixture or a projector can't carry into the next test.
     */
    @After
    public void tearDown()
    {
        DialogManager.getInstance().stopNfcAnimation();
        AutoFocusFixture.close();
        if (pj != null)
        {
            pj.stop();
        }
    }

    @Test
    @Config(shadows = {ShadowNfcAdapterStandIn.class, ShadowNfcFStandIn.class})
    public void opensEveryScreenAsAUserReachesItWithNoResourceMissing()
    {
        ProjectorFixture.forgetApp();
        Activity top = NfcFixture.launch();
        assertShown(top);
        // The projector must be running before ControlFixture.control, which takes it as the
        // projector to control.
        pj = ProjectorFixture.startStandIn(ProjectorFixture.ADDRESS_1, "PJ-A100");
        ControlActivity control = ControlFixture.control(top, pj);

        ProjectorManagerActivity manager = ProjectorFixture.openManager(top);
        assertShown(manager);
        assertShown(ProjectorFixture.openRegisterForm(manager));
        // Switching to the list segment changes which views are visible, so the manager is checked
        // again; tapping row 0 then opens a screen that follow returns.
        AppDriver.click(manager, R.id.ProjectorListRadioButton);
        assertShown(manager);
        ((ListView) manager.findViewById(R.id.ProjectorListListView)).performItemClick(null, 0, 0);
        assertShown(AppDriver.follow(manager));
        // In the group segment, RightButton is pressed before btn_add and again before row 0 is
        // tapped; the dialog's edit_input gets the name "Hall" and its positive button confirms
        // it.
        AppDriver.click(manager, R.id.GroupRadioButton);
        assertShown(manager);
        AppDriver.click(manager, R.id.RightButton);
        AppDriver.click(manager, R.id.btn_add);
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) name.findViewById(R.id.edit_input)).setText("Hall");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.click(manager, R.id.RightButton);
        ((ListView) manager.findViewById(R.id.ProjectorListListView)).performItemClick(null, 0, 0);
        assertShown(AppDriver.follow(manager));

        // open() settles after each press, so a screen that reads from the projector is checked
        // only once those reads have run.
        AppDriver.returnTo(control);
        assertShown(control);
        assertShown(open(control, R.id.InputSelectImageButton));
        assertShown(open(control, R.id.TestPatternImageButton));
        ControlFixture.tab(control, R.id.TabMenuOperation);
        // Each segment is clicked and checked on its own, because assertArt skips views that
        // aren't VISIBLE and each segment shows different ones.
        for (int segment : new int[] {R.id.OperationRadioButton, R.id.NumberRadioButton})
        {
            AppDriver.click(control, segment);
            assertShown(control);
        }
        ControlFixture.tab(control, R.id.TabLens);
        for (int segment : new int[] {R.id.LensShiftRadioButton, R.id.LensZoomRadioBut0ton, R.id.LensFocusRadioButton})
        {
            AppDriver.click(control, segment);
            assertShown(control);
        }
        // Each of these four lens buttons opens its own screen, checked in turn.
        for (int button : new int[] {R.id.LensConfigImageButton, R.id.LensPositionImageButton,
                R.id.LensMemorySaveImageButton, R.id.LensMemoryLoadDeleteImageButton})
        {
            assertShown(open(control, button));
        }
        ControlFixture.tab(control, R.id.TabStatus);
        // Waiting for the status read to report Success means the tab's fields are filled before
        // the check.
        ControlFixture.assertResult(control, ControlFixture.message(ErrorId.Success));
        assertShown(control);
        ControlFixture.tab(control, R.id.TabControl); // leaving the tab stops its 5 s status poll (a Timer thread)

        ProjectorSelectActivity select = ProjectorFixture.openSelectScreen(control);
        for (int tab : new int[] {R.id.rdo_single, R.id.rdo_multi, R.id.rdo_group})
        {
            AppDriver.click(select, tab);
            assertShown(select);
        }

        // Setup is opened from the top screen; rows 0, 1 and 2 of its settings list each open a
        // screen.
        Activity setUp = open(top, R.id.SetUpButton);
        assertShown(setUp);
        for (int row = 0; row < 3; row++)
        {
            assertShown(SetUpFixture.openRow(setUp, R.id.SettingListView, row));
        }
        Activity version = SetUpFixture.openRow(setUp, R.id.HelpListView, 0);
        assertShown(version);
        assertShown(open(version, R.id.LicenseButton));

        NfcActivity nfc = NfcFixture.openNfc(top).get();
        assertShown(nfc);
        // The positive answer closes the latest dialog, so RightButton is clicked on the NFC
        // screen itself.
        NfcFixture.answer(DialogInterface.BUTTON_POSITIVE);
        AppDriver.click(nfc, R.id.RightButton);
        assertShown(nfc);
        assertShown(open(nfc, R.id.ContinuityWriteImageButton));
    }

    @Test
    @Config(shadows = {ShadowStandInCaptureSession.class, ShadowStandInTextureView.class})
    public void opensAutoFocusWithNoResourceMissing()
    {
        AutoFocusActivity screen = AutoFocusFixture.open(500);
        // The camera request is answered with true before the screen is checked.
        AutoFocusFixture.answerCameraRequest(screen, true);
        assertShown(screen);
    }

    /** Presses a button of the screen and returns the screen it opens, once its reads have run. */
    private static Activity open(Activity from, int button)
    {
        // Click, follow, then settle: the returned screen has already run its reads when the
        // caller checks it.
        AppDriver.click(from, button);
        Activity next = AppDriver.follow(from);
        ControlFixture.settle();
        return next;
    }

    /** The screen is resumed with its layout inflated, and every visible image and button has its art or text. */
    private static void assertShown(Activity screen)
    {
        String name = screen.getClass().getSimpleName();
        // The activity's simple name prefixes every failure message, so a failing check names the
        // screen.
        assertEquals(name, Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(screen));
        // android.R.id.content is the frame holding the layout set by setContentView; at least one
        // child means the layout was inflated.
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertTrue(name + " content", content.getChildCount() > 0);
        assertArt(name, content);
    }

    private static void assertArt(String screen, View view)
    {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        // A view with an id is named by its resource entry, for example "ControlActivity
        // PowerOnImageButton"; one without an id gets its class name, such as "ControlActivity
        // LinearLayout".
        String name = screen + " " + (view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId()));
        // An ImageButton must have its own drawable; unlike a plain ImageView below, a background
        // alone doesn't count for it.
        if (view instanceof ImageButton)
        {
            assertTrue(name + " image", ((ImageView) view).getDrawable() != null);
        }
        else if (view instanceof ImageView)
        {
            assertTrue(name + " image", ((ImageView) view).getDrawable() != null || view.getBackground() != null);
        }
        else if (view instanceof Button)
        {
            // a drawable: the button's own (radio), a compound one, or a background other than the theme's
            Button button = (Button) view;
            // Because && binds tighter than ||, this reads as a radio-style drawable OR a
            // background whose ConstantState differs from that of a freshly made Button in the
            // same context, which carries the theme's default background.
            boolean drawable = button instanceof CompoundButton && ((CompoundButton) button).getButtonDrawable() != null
                    || button.getBackground().getConstantState() != new Button(button.getContext()).getBackground().getConstantState();
            // getCompoundDrawables returns four slots (left, top, right, bottom); any non-null one
            // counts.
            for (Drawable d : button.getCompoundDrawables())
            {
                drawable |= d != null;
            }
            assertTrue(name + " text or drawable", button.getText().length() > 0 || drawable);
        }
        // The instanceof test sits in the loop condition, so for a view that isn't a group the
        // loop runs zero times; groups are walked child by child, recursing depth-first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            assertArt(screen, ((ViewGroup) view).getChildAt(i));
        }
    }
}
