/*
 * Tests the setup screens and the settings they keep across launches: the password bank, the EWS
 * link, sound and vibration feedback, the version and licence screens, the app log, and the demo
 * and customize modes. SetUpFixture.restartProcess runs before and after every test, and again in
 * the middle of a test to show that a value entered on a screen comes back from storage in a new
 * process, not from memory. Tests that need a projector start a ProjectorStandIn through standIn
 * or ProjectorFixture and keep it in the field so stop can shut it down. Where the stored form
 * itself matters, settings files are written or read directly through FileStorage.
 */
package com.zennolor.controlpj.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zennolor.controlpj.common.CryptoUtils.sha256Hex;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.zennolor.controlpj.AppDriver;
import com.zennolor.controlpj.ControlFixture;
import com.zennolor.controlpj.ProjectorFixture;
import com.zennolor.controlpj.R;
import com.zennolor.controlpj.SetUpFixture;
import com.zennolor.controlpj.common.FileStorage;
import com.zennolor.controlpj.controller.CustomizeModeManager;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.data.CustomizeModeSetting;
import com.zennolor.controlpj.data.EarlyWarningSoftwareLinkSetting;
import com.zennolor.controlpj.data.PasswordBankSetting;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stub.projector.ProjectorStandIn;
import stub.projector.StandInSettings;

@RunWith(RobolectricTestRunner.class)
public class SetUpJobsTest
{
    /**
     * JUnit makes a new instance for each test, so this starts null each time and stays null in
     * tests that start no projector, hence the check in stop.
     */
    private ProjectorStandIn standIn;

    /**
     * Restarting before the test as well means each test starts from the state restartProcess
     * leaves, whatever ran before it.
     */
    @Before
    public void newProcess()
    {
        SetUpFixture.restartProcess();
    }

    @After
    public void stop()
    {
        if (standIn != null)
        {
            standIn.stop();
        }
        // The projector is stopped first, then the process is restarted, so the next test sees
        // neither.
        SetUpFixture.restartProcess();
    }

    /** The stand-in on ADDRESS_1 (PJ-A100), answering the search or not. */
    private static ProjectorStandIn standIn(boolean search)
    {
        StandInSettings settings = ProjectorFixture.settings(ProjectorFixture.ADDRESS_1, "PJ-A100");
        // With search false the port becomes -1; with true the fixture's own search port is kept.
        settings.searchPort = search ? settings.searchPort : -1;
        return ProjectorFixture.startStandIn(settings);
    }

    /**
     * Works for any TextView, EditText included, returning its current text as a String.
     */
    private static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value)
    {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Reads the ValidTextView of a setting row, which the tests expect to read "On" or "Off".
     */
    private static String rowState(Activity setUp, int position)
    {
        return ((TextView) SetUpFixture.row(setUp, R.id.SettingListView, position).findViewById(R.id.ValidTextView))
                .getText().toString();
    }

    @Test
    public void passwordBankIsSavedAndLoadedBackAtLaunch()
    {
        Activity setUp = SetUpFixture.openSetUp();
        // Row 0 of the settings list is the password bank; in a new process it reads "Off".
        assertEquals("Off", rowState(setUp, 0));
        Activity bank = SetUpFixture.openRow(setUp, R.id.SettingListView, 0);
        // Only the switch is clicked, with no Update press, yet the restart below shows the row
        // "On".
        AppDriver.click(bank, R.id.SettingValidSwitch);

        // The switch alone was saved: a new process shows the row switched on.
        SetUpFixture.restartProcess();
        setUp = SetUpFixture.openSetUp();
        assertEquals("On", rowState(setUp, 0));
        bank = SetUpFixture.openRow(setUp, R.id.SettingListView, 0);
        type(bank, R.id.UserNameEditText, "bankuser");
        type(bank, R.id.PasswordEditText, "bankpass");
        type(bank, R.id.PJLinkPasswordEditText, "pjpass");
        type(bank, R.id.NtControlPortNumberEditText, String.valueOf(ProjectorFixture.NT_PORT));
        // Update shows a dialog whose message closeDialog returns; after a good update the bank
        // screen is finishing.
        AppDriver.click(bank, R.id.UpdateImageButton);
        assertEquals("The settings were updated.", SetUpFixture.closeDialog());
        assertTrue(bank.isFinishing());

        SetUpFixture.restartProcess();
        Activity top = ProjectorFixture.launchFresh();
        AppDriver.click(top, R.id.SetUpButton);
        bank = SetUpFixture.openRow(AppDriver.follow(top), R.id.SettingListView, 0);
        assertTrue(((Switch) bank.findViewById(R.id.SettingValidSwitch)).isChecked());
        assertEquals("bankuser", text(bank, R.id.UserNameEditText));
        assertEquals("bankpass", text(bank, R.id.PasswordEditText));
        assertEquals("pjpass", text(bank, R.id.PJLinkPasswordEditText));
        assertEquals(String.valueOf(ProjectorFixture.NT_PORT), text(bank, R.id.NtControlPortNumberEditText));

        // A projector that only these credentials open, found by the search and tapped, is registered.
        StandInSettings settings = ProjectorFixture.settings(ProjectorFixture.ADDRESS_1, "PJ-A100");
        // The projector is given the same three credentials that were typed into the bank.
        settings.ntUser = "bankuser";
        settings.ntPassword = "bankpass";
        settings.pjlinkPassword = "pjpass";
        standIn = ProjectorFixture.startStandIn(settings);
        ProjectorManagerActivity manager = ProjectorFixture.openManager(top);
        AppDriver.click(manager, R.id.ProjectorSearchButton);
        ListView found = manager.findViewById(R.id.SearchProjectorListView);
        // The search answers asynchronously, so the list is polled for up to 20000 ms until it
        // holds at least one entry.
        ProjectorFixture.poll(() -> found.getAdapter().getCount() > 0, 20000);
        found.performItemClick(null, 0, 0);
        // Tapping the found entry registers it; find on ADDRESS_1 turns non-null once that is
        // done, bounded at 20000 ms.
        ProjectorFixture.poll(() -> ProjectorFixture.find(ProjectorFixture.ADDRESS_1) != null, 20000);

        // Reads ProjectorInfo.ser directly, so the checks cover what was written to storage, not
        // only what a screen shows.
        ArrayList<ProjectorInfo> saved = FileStorage.loadObject(manager, "ProjectorInfo.ser");
        ProjectorInfo info = saved.get(0);
        // The expected name is PJ-11, not the PJ-A100 passed to the settings; user name, password
        // and PJLink password must match the bank's values.
        assertEquals(Arrays.asList(ProjectorFixture.ADDRESS_1, "PJ-11", "bankuser", "bankpass", "pjpass"),
                Arrays.asList(info.getIpAddress(), info.getProjectorName(), info.getUserName(), info.getPassword(),
                        info.getPJLinkPassword()));
        assertEquals(ProjectorFixture.NT_PORT, info.getNtControlPortNumber());
        // containsAll ignores order and any other commands; each of the two entries must appear at
        // least once.
        assertTrue(standIn.getCommandLog().containsAll(Arrays.asList("%1NAME ?", "20QPW")));
    }

    @Test
    public void ewsLinkIsSavedAndUsedByTheStatusTab()
    {
        Activity ews = SetUpFixture.openRow(SetUpFixture.openSetUp(), R.id.SettingListView, 1);
        AppDriver.click(ews, R.id.SettingValidSwitch);
        type(ews, R.id.IpAddressEditText, "192.0.2.050");
        type(ews, R.id.UserNameEditText, "ewsuser");
        type(ews, R.id.PasswordEditText, "ewspass");
        AppDriver.click(ews, R.id.UpdateImageButton);
        assertEquals("The settings were updated.", SetUpFixture.closeDialog());

        SetUpFixture.restartProcess();
        Activity top = ProjectorFixture.launchFresh();
        // This projector doesn't answer the search.
        standIn = standIn(false);
        ControlActivity control = ProjectorFixture.registerAndSelect(top, standIn);
        ControlFixture.tab(control, R.id.TabStatus);
        // After the restart the EWS button must be enabled, so the saved EWS setting was read
        // back.
        assertTrue(control.findViewById(R.id.EarlyWarningSoftwareLinkButton).isEnabled());
        AppDriver.click(control, R.id.EarlyWarningSoftwareLinkButton);

        // The intent started by the click is taken from the shadow without running it; its URL
        // carries the user name, the SHA-256 hex of the password in place of the password itself,
        // and the projector's address.
        Intent browser = shadowOf(control).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://192.0.2.50/EWS/CIMS/DirectLogin.html?1=ewsuser&2=" + sha256Hex("ewspass")
                + "&ipaddr=" + ProjectorFixture.ADDRESS_1 + "&movePage=10", browser.getDataString());
        // Leaving the tab stops its status polling before the next test's process.
        ControlFixture.tab(control, R.id.TabControl);
        // Settling after the tab switch lets pending work finish before the test ends.
        ControlFixture.settle();
    }

    @Test
    public void soundAndVibrationSwitchesDecideControlFeedback()
    {
        Activity top = ProjectorFixture.launchFresh();
        standIn = standIn(false);
        ControlActivity control = ProjectorFixture.registerAndSelect(top, standIn);
        // With the settings as a new process has them, pressing Power On neither plays sound1 nor
        // vibrates (0 ms).
        ControlFixture.press(control.findViewById(R.id.PowerOnImageButton));
        assertFalse(SetUpFixture.feedbackSounds().wasResourcePlayed(R.raw.sound1));
        assertEquals(0, shadowOf(vibrator()).getMilliseconds());

        AppDriver.click(top, R.id.SetUpButton);
        Activity feedback = SetUpFixture.openRow(AppDriver.follow(top), R.id.SettingListView, 2);
        // Row 2 of the settings list holds the feedback switches; each click here turns one on.
        AppDriver.click(feedback, R.id.swh_sound);
        AppDriver.click(feedback, R.id.swh_vibration);

        // The restart makes both switches come from storage, not from the screen just used.
        SetUpFixture.restartProcess();
        top = ProjectorFixture.launchFresh();
        AppDriver.click(top, R.id.SetUpButton);
        feedback = SetUpFixture.openRow(AppDriver.follow(top), R.id.SettingListView, 2);
        assertTrue(((Switch) feedback.findViewById(R.id.swh_sound)).isChecked());
        assertTrue(((Switch) feedback.findViewById(R.id.swh_vibration)).isChecked());
        // ADDRESS_1 is selected without registering it again, so the registration made before the
        // restart must survive it.
        control = ProjectorFixture.openControl(top);
        ProjectorFixture.selectSingle(ProjectorFixture.openSelectScreen(control), ProjectorFixture.ADDRESS_1);
        ControlFixture.press(control.findViewById(R.id.PowerOnImageButton));

        assertTrue(SetUpFixture.feedbackSounds().wasResourcePlayed(R.raw.sound1));
        // After both switches are turned on, the same press plays sound1 and the vibrator reports
        // 300 ms.
        assertEquals(300, shadowOf(vibrator()).getMilliseconds());
    }

    /**
     * VIBRATOR_MANAGER_SERVICE exists only from API level 31, so the cast to VibratorManager needs
     * Robolectric running at that level or above.
     */
    private static Vibrator vibrator()
    {
        return ((VibratorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator();
    }

    @Test
    public void passwordBankAndEwsScreensRefuseBadInput()
    {
        Activity setUp = SetUpFixture.openSetUp();
        Activity bank = SetUpFixture.openRow(setUp, R.id.SettingListView, 0);
        AppDriver.click(bank, R.id.SettingValidSwitch);
        // Each row is user name, port and the expected message; the empty user name is refused
        // even with port 1024, and an empty, too large (65536), negative or non-numeric port is
        // refused.
        String[][] bankCases = {
                {"", "1024", "The user name is not valid."},
                {"user", "", "The port number is not valid."},
                {"user", "65536", "The port number is not valid."},
                {"user", "-1", "The port number is not valid."},
                {"user", "12x", "The port number is not valid."}};
        for (String[] c : bankCases)
        {
            type(bank, R.id.UserNameEditText, c[0]);
            type(bank, R.id.NtControlPortNumberEditText, c[1]);
            AppDriver.click(bank, R.id.UpdateImageButton);
            // The message of each failure names the inputs, for example "user/65536".
            assertEquals(c[0] + "/" + c[1], c[2], SetUpFixture.closeDialog());
        }
        // After every refusal the bank screen stays open.
        assertFalse(bank.isFinishing());

        Activity ews = SetUpFixture.openRow(setUp, R.id.SettingListView, 1);
        AppDriver.click(ews, R.id.SettingValidSwitch);
        // Each row is address, user name, password and the expected message: an address with three
        // parts, a part above 255, a letter or nothing is refused, as is an empty user name, one
        // with a space, or an empty password.
        String[][] ewsCases = {
                {"", "user", "pw", "The IP address is not valid."},
                {"192.0.2", "user", "pw", "The IP address is not valid."},
                {"192.0.2.256", "user", "pw", "The IP address is not valid."},
                {"192.0.2.a", "user", "pw", "The IP address is not valid."},
                {"192.0.2.50", "", "pw", "The user name is not valid."},
                {"192.0.2.50", "us er", "pw", "The user name is not valid."},
                {"192.0.2.50", "user", "", "The password is not valid."}};
        for (String[] c : ewsCases)
        {
            type(ews, R.id.IpAddressEditText, c[0]);
            type(ews, R.id.UserNameEditText, c[1]);
            type(ews, R.id.PasswordEditText, c[2]);
            AppDriver.click(ews, R.id.UpdateImageButton);
            assertEquals(Arrays.toString(c), c[3], SetUpFixture.closeDialog());
        }
        assertFalse(ews.isFinishing());

        // Nothing of the refused input was saved.
        SetUpFixture.restartProcess();
        bank = SetUpFixture.openRow(SetUpFixture.openSetUp(), R.id.SettingListView, 0);
        assertEquals("", text(bank, R.id.UserNameEditText));
        assertEquals("1024", text(bank, R.id.NtControlPortNumberEditText));
    }

    @Test
    public void olderSavedSettingsAreRepairedAtLaunch() throws IOException
    {
        Context app = RuntimeEnvironment.getApplication();
        // PasswordBankSetting.ser of a version without the PJLink password: the field reads back as null.
        PasswordBankSetting old = new PasswordBankSetting();
        // Valid, user name "olduser", password "oldpass" and port 1024; the PJLink password is
        // then set to null.
        old.setSetting(true, "olduser", "oldpass", 1024);
        old.setPJLinkPassword(null);
        assertTrue(FileStorage.saveObject(app, "PasswordBankSetting.ser", old));
        // EwsSetting.ser of an older class this version cannot read: 95 bytes of the stream up to
        // its valid flag, then the three strings as the stream wrote them (TC_STRING, length, text).
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Arrays.copyOf keeps the six given bytes and fills the rest of the 95 with zeros.
        out.write(Arrays.copyOf(new byte[] {(byte) 0xAC, (byte) 0xED, 0, 5, 0x73, 0x72}, 95));
        // writeBoolean writes the flag as a single byte, 1 for true.
        out.writeBoolean(true);
        for (String value : new String[] {"192.0.2.50", "ewsuser", "ewspass"})
        {
            out.writeByte(0x74);
            // writeUTF writes a two-byte big-endian length and then modified UTF-8, so "ewsuser"
            // becomes 0x00 0x07 followed by its seven bytes.
            out.writeUTF(value);
        }
        // getFileStreamPath points at the app's private files directory, the directory FileStorage
        // reads its settings files from.
        Files.write(app.getFileStreamPath("EwsSetting.ser").toPath(), bytes.toByteArray());

        Activity setUp = SetUpFixture.openSetUp();
        Activity bank = SetUpFixture.openRow(setUp, R.id.SettingListView, 0);
        // The null PJLink password comes back as "oldpass", the bank's password.
        assertEquals("oldpass", text(bank, R.id.PJLinkPasswordEditText));
        // Row 1 shows "On", so the valid flag written above was recovered.
        assertEquals("On", rowState(setUp, 1));
        Activity ews = SetUpFixture.openRow(setUp, R.id.SettingListView, 1);
        assertEquals("192.0.2.50", text(ews, R.id.IpAddressEditText));
        assertEquals("ewsuser", text(ews, R.id.UserNameEditText));
        assertEquals("ewspass", text(ews, R.id.PasswordEditText));

        // The repaired EWS setting was saved in the current format.
        EarlyWarningSoftwareLinkSetting saved = FileStorage.loadObject(app, "EwsSetting.ser");
        // Loading the file as the current class and reading the password back shows it was
        // rewritten in a form this version reads.
        assertEquals("ewspass", saved.getPassword());
    }

    @Test
    public void helpRowShowsTheVersionAndItsLicenceRowTheLicenceText() throws IOException
    {
        Activity setUp = SetUpFixture.openSetUp();
        // Row 0 of the help list is titled "Version" and opens VersionActivity.
        assertEquals("Version", ((TextView) SetUpFixture.row(setUp, R.id.HelpListView, 0)
                .findViewById(R.id.TitleTextView)).getText().toString());
        Activity version = SetUpFixture.openRow(setUp, R.id.HelpListView, 0);
        assertTrue(version instanceof VersionActivity);
        assertEquals("Version 1.0", text(version, R.id.VersionTextView));
        AppDriver.click(version, R.id.LicenseButton);
        Activity licence = AppDriver.follow(version);

        assertTrue(licence instanceof LicenseActivity);
        String asset;
        try (InputStream in = licence.getAssets().open("license.txt"))
        {
            asset = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Both sides are trimmed, so only leading and trailing whitespace may differ between the
        // asset and the text view.
        assertEquals(asset.trim(), text(licence, R.id.licenseTextView).trim());
        assertTrue(asset.startsWith("Open source software"));
    }

    @Test
    public void appLogIsWrittenWhenTheTopScreenIsDestroyed() throws IOException
    {
        // LaunchActivity is built and idled for 1000 ms; the intent it then started is used to
        // build TopActivity, as the app itself would open it.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AppDriver.idle(1000);
        ActivityController<TopActivity> top =
                Robolectric.buildActivity(TopActivity.class, shadowOf(launch).getNextStartedActivity()).setup();
        File dir = new File(top.get().getExternalFilesDir(null), "controlpj");
        // The log directory is absent while the top screen is alive, so the log must be written by
        // the pause, stop and destroy below.
        assertFalse(dir.exists());

        top.pause().stop().destroy();

        File[] logs = dir.listFiles();
        // Exactly one log file, named log_Android_, then exactly 14 digits, then .csv.
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName(), logs[0].getName().matches("log_Android_\\d{14}\\.csv"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("[NORMAL] Load PasswordBankSetting : File exists=false"));
        // The password is logged as **** and the user name empty.
        assertTrue(log, log.contains("valid=false, userName=, password=****"));
    }

    @Test
    public void storedDemoAndCustomizeModesAreReadAtLaunch()
    {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the preference synchronously, so it is stored before the app launches.
        app.getSharedPreferences("demomode.xml", Context.MODE_PRIVATE).edit().putBoolean("KEY_ENABLE", true).commit();
        assertTrue(FileStorage.saveObject(app, "CustomizeMode.ser", new CustomizeModeSetting(true, "custom")));

        Activity top = AppDriver.launch();

        assertEquals(android.view.View.VISIBLE, top.findViewById(R.id.txt_demo).getVisibility());
        // The manager's class is compared by its simple name.
        assertEquals("DemoProjectorInfoManager", ProjectorInfoManager.getInstance().getClass().getSimpleName());
        assertTrue(CustomizeModeManager.getInstance().isCustomizeMode());
        assertEquals("custom", CustomizeModeManager.getInstance().getCustomizePassword());
    }
}
