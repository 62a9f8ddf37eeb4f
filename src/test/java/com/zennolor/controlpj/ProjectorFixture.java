package com.zennolor.controlpj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.zennolor.controlpj.controller.ModelInfoManager;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.process.operation.MakerNameOperation;
import com.zennolor.controlpj.data.modelinformation.ModelInfo;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.gui.activity.ControlActivity;
import com.zennolor.controlpj.gui.activity.ProjectorManagerActivity;
import com.zennolor.controlpj.gui.activity.ProjectorSelectActivity;
import com.zennolor.controlpj.gui.activity.ProjectorRegisterActivity;

import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stub.projector.ProjectorStandIn;
import stub.projector.StandInSettings;

/**
 * A projector registered and selected as the app does it, for the tests of every job:
 * a stand-in on 192.0.2.11 / .12 with the counts of the app's model file, registered through the
 * Search tab's Register form, and selected in the Control -> select screen.
 *
 * Typical use:
 *   Activity top = ProjectorFixture.launchFresh();
 *   ProjectorStandIn pj = ProjectorFixture.startStandIn(ProjectorFixture.ADDRESS_1, "PJ-A100");
 *   ControlActivity control = ProjectorFixture.registerAndSelect(top, pj);
 *   ... pj.stop() in @After.
 */
public final class ProjectorFixture
{
    public static final String ADDRESS_1 = "192.0.2.11";
    public static final String ADDRESS_2 = "192.0.2.12";
    /** NTCONTROL port the fixture registers with (not the default 1024, so the port field is used). */
    public static final int NT_PORT = 10240;

    private ProjectorFixture()
    {
    }

    /** Forgets the app's in-memory singletons, as a new app process would, then starts the app. */
    public static Activity launchFresh()
    {
        forgetApp();
        return AppDriver.launch();
    }

    /**
     * Forgets the app's in-memory state (selection flags, projector and password-bank managers,
     * demo flag) as a new app process would; the next start reads it all from its files again.
     */
    public static void forgetApp()
    {
        SetUpFixture.restartProcess();
    }

    /** The maker name the app accepts in the PJLink INF1 answer, read from the app's own class. */
    public static String appMaker()
    {
        try
        {
            Field f = MakerNameOperation.class.getDeclaredField("DEFAULT_MANUFACTURER");
            f.setAccessible(true);
            return (String) f.get(null);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * Stand-in settings for a model of the app's model file (PCTModelInfo8.txt): its light-source
     * and lens-memory counts, the app's maker, bound to the given address, NTCONTROL on NT_PORT.
     * Call after the app has loaded its data (launchFresh).
     */
    public static StandInSettings settings(String address, String model)
    {
        ModelInfo info = ModelInfoManager.getInstance().getModelInfo(model);
        StandInSettings s = new StandInSettings();
        s.bindAddress = address;
        s.model = model;
        s.maker = appMaker();
        s.projectorName = "PJ-" + address.substring(address.lastIndexOf('.') + 1);
        s.lamps = info.getStatusLightSourceNum().getValue();
        s.lensMemories = info.getLensMemory().getValue();
        s.ntControlPort = NT_PORT;
        return s;
    }

    public static ProjectorStandIn startStandIn(StandInSettings settings)
    {
        ProjectorStandIn standIn = new ProjectorStandIn(settings);
        try
        {
            standIn.start();
        }
        catch (java.io.IOException e)
        {
            throw new AssertionError("stand-in on " + settings.bindAddress, e);
        }
        return standIn;
    }

    public static ProjectorStandIn startStandIn(String address, String model)
    {
        return startStandIn(settings(address, model));
    }

    /** Top -> Projector manager; returns the manager screen (Search tab shown). */
    public static ProjectorManagerActivity openManager(Activity top)
    {
        AppDriver.click(top, R.id.ProjectorManagerButton);
        return AppDriver.follow(top);
    }

    /** Manager (Search tab) -> Register: the blank register form. */
    public static ProjectorRegisterActivity openRegisterForm(ProjectorManagerActivity manager)
    {
        AppDriver.click(manager, R.id.ProjectorRegisterButton);
        return AppDriver.follow(manager);
    }

    /** Types into an enabled text field; null leaves the field as it is. */
    public static void type(Activity screen, int id, String text)
    {
        EditText field = screen.findViewById(id);
        if (text != null && field.isEnabled())
        {
            field.setText(text);
        }
    }

    /**
     * Fills the register form (null leaves a field as the app filled it) and presses confirm;
     * returns the dialog the app shows at the end (success, or the error).
     */
    public static AlertDialog submitRegisterForm(ProjectorRegisterActivity form, String address, String user,
                                                 String password, String pjlinkPassword, int port)
    {
        type(form, R.id.IpAddressEditText, address);
        type(form, R.id.UserNameEditText, user);
        type(form, R.id.PasswordEditText, password);
        type(form, R.id.PJLinkPasswordEditText, pjlinkPassword);
        type(form, R.id.NtControlPortNumberEditText, String.valueOf(port));
        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        AppDriver.click(form, R.id.EditImageButton);
        return awaitDialog(before, 15000);
    }

    /**
     * Registers the stand-in through Top -> Projector manager -> Search tab -> Register -> form ->
     * confirm -> OK, with its own credentials and NTCONTROL port, and returns the saved record.
     * The manager and form screens are left as the user leaves them (the form finishes itself).
     */
    public static ProjectorInfo registerByAddress(Activity top, ProjectorStandIn standIn)
    {
        StandInSettings s = standInSettings(standIn);
        ProjectorManagerActivity manager = openManager(top);
        ProjectorRegisterActivity form = openRegisterForm(manager);
        int before = ProjectorInfoManager.getInstance().getProjectorCount();
        AlertDialog done = submitRegisterForm(form, s.bindAddress, s.ntUser, s.ntPassword, s.pjlinkPassword,
                s.ntControlPort);
        assertEquals("registered " + s.bindAddress + ": " + message(done), before + 1, ProjectorInfoManager.getInstance().getProjectorCount());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(500);
        assertTrue(form.isFinishing());
        return find(s.bindAddress);
    }

    /** Top -> Control: the control screen (it opens the select screen itself while nothing is selected). */
    public static ControlActivity openControl(Activity top)
    {
        AppDriver.click(top, R.id.ControlButton);
        return AppDriver.follow(top);
    }

    /**
     * Control -> select screen: the one the control screen opened itself, or else its
     * navigation-bar right button.
     */
    public static ProjectorSelectActivity openSelectScreen(ControlActivity control)
    {
        if (shadowOf(control).peekNextStartedActivity() == null)
        {
            AppDriver.click(control, R.id.RightButton);
        }
        return AppDriver.follow(control);
    }

    /** In the select screen's list (the shown tab): taps the row of the projector with this address. */
    public static void tapRow(Activity screen, int listId, String address)
    {
        ListView list = screen.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ProjectorInfo && address.equals(((ProjectorInfo) item).getIpAddress()))
            {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                AppDriver.idle(200);
                return;
            }
        }
        throw new AssertionError("no row for " + address);
    }

    /** Select screen, Single tab: taps the projector's row, then Execute. */
    public static void selectSingle(ProjectorSelectActivity select, String address)
    {
        AppDriver.click(select, R.id.rdo_single);
        tapRow(select, R.id.ProjectorListListView, address);
        AppDriver.click(select, R.id.ExecuteButton);
        assertTrue(select.isFinishing());
    }

    /** Select screen, Multi tab: taps each projector's row (a tap toggles it), then Execute. */
    public static void selectMulti(ProjectorSelectActivity select, String... addresses)
    {
        AppDriver.click(select, R.id.rdo_multi);
        for (String address : addresses)
        {
            tapRow(select, R.id.ProjectorListListView, address);
        }
        AppDriver.click(select, R.id.ExecuteButton);
        assertTrue(select.isFinishing());
    }

    /**
     * A projector registered and selected as the app does it: from the top screen, registers each
     * stand-in by address, opens Control, and selects them in the select screen (Single for one,
     * Multi for more), and comes back to the control screen (resumed, its title showing the
     * selection), which it returns.
     */
    public static ControlActivity registerAndSelect(Activity top, ProjectorStandIn... standIns)
    {
        String[] addresses = new String[standIns.length];
        for (int i = 0; i < standIns.length; i++)
        {
            addresses[i] = registerByAddress(top, standIns[i]).getIpAddress();
        }
        ControlActivity control = openControl(top);
        ProjectorSelectActivity select = openSelectScreen(control);
        if (addresses.length == 1)
        {
            selectSingle(select, addresses[0]);
        }
        else
        {
            selectMulti(select, addresses);
        }
        AppDriver.returnTo(control);
        return control;
    }

    /** The registered record with this address, or null. */
    public static ProjectorInfo find(String address)
    {
        ProjectorInfoManager manager = ProjectorInfoManager.getInstance();
        for (java.util.UUID id : manager.getProjectorIds())
        {
            ProjectorInfo info = manager.getProjectorInfo(id);
            if (address.equals(info.getIpAddress()))
            {
                return info;
            }
        }
        return null;
    }

    /** Waits (bounded, running the main looper) for an alert dialog newer than {@code before}. */
    public static AlertDialog awaitDialog(AlertDialog before, long timeoutMs)
    {
        poll(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d != before && d.isShowing();
        }, timeoutMs);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Runs the main looper in small steps until the condition holds; fails after timeoutMs. */
    public static void poll(BooleanSupplier condition, long timeoutMs)
    {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppDriver.idle(50);
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
    }

    /** In a list dialog of the app (R.id.list in its view): the item texts. */
    public static java.util.List<String> items(AlertDialog dialog)
    {
        ListView list = shadowOf(dialog).getView().findViewById(R.id.list);
        java.util.List<String> items = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    /** In a list dialog of the app: taps the item with this text. */
    public static void pick(AlertDialog dialog, String item)
    {
        ListView list = shadowOf(dialog).getView().findViewById(R.id.list);
        int position = items(dialog).indexOf(item);
        assertTrue("no item " + item, position >= 0);
        list.performItemClick(null, position, position);
        AppDriver.idle(300);
    }

    /** The message of an alert dialog: its message, or the texts of the view the app set in it. */
    public static String message(AlertDialog dialog)
    {
        assertNotNull(dialog);
        CharSequence message = shadowOf(dialog).getMessage();
        StringBuilder texts = new StringBuilder(message == null ? "" : message);
        collectTexts(shadowOf(dialog).getView(), texts);
        return texts.toString();
    }

    static void collectTexts(android.view.View view, StringBuilder texts)
    {
        if (view instanceof android.widget.TextView && !(view instanceof android.widget.Button))
        {
            texts.append(((android.widget.TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup)
        {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
            {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static StandInSettings standInSettings(ProjectorStandIn standIn)
    {
        try
        {
            Field f = ProjectorStandIn.class.getDeclaredField("settings");
            f.setAccessible(true);
            return (StandInSettings) f.get(standIn);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }
}
