package com.zennolor.controlpj.gui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennolor.controlpj.AppDriver;
import com.zennolor.controlpj.ProjectorFixture;
import com.zennolor.controlpj.R;
import com.zennolor.controlpj.SetUpFixture;
import com.zennolor.controlpj.common.ApplicationInfo;
import com.zennolor.controlpj.common.CryptoUtils;
import com.zennolor.controlpj.common.FileStorage;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stub.projector.ProjectorStandIn;
import stub.projector.StandInSettings;

/** Projector management jobs, run from the start against the projector stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProjectorManagementJobsTest
{
    private final List<ProjectorStandIn> standIns = new ArrayList<>();

    @After
    public void stopStandIns()
    {
        standIns.forEach(ProjectorStandIn::stop);
        ProjectorFixture.forgetApp();
    }

    private ProjectorStandIn standIn(StandInSettings settings)
    {
        ProjectorStandIn s = ProjectorFixture.startStandIn(settings);
        standIns.add(s);
        return s;
    }

    /**
     * Builds a new row view by calling the adapter's getView with a null convertView, so the text
     * can be read even when the ListView has not laid out that row yet. The id must name a
     * TextView in the row layout; any other view type throws ClassCastException.
     */
    private static String rowText(ListView list, int position, int id)
    {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Resolves a string resource against the test application, so assertions compare against the
     * same localized text that the app shows.
     */
    private static String text(int id)
    {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Manager -> Group tab -> Edit: the group list in edit mode (add, import, export shown). */
    private static ListView openGroupsForEdit(ProjectorManagerActivity manager)
    {
        AppDriver.click(manager, R.id.GroupRadioButton);
        AppDriver.click(manager, R.id.RightButton);
        AppDriver.idle(600);
        // The group tab shows its rows in the same ProjectorListListView as the projector tab;
        // group rows are read through R.id.txt_name.
        return manager.findViewById(R.id.ProjectorListListView);
    }

    /** Group tab (edit mode) -> Add -> name -> OK; returns the dialog shown after, if any. */
    private static AlertDialog addGroup(ProjectorManagerActivity manager, String name)
    {
        AppDriver.click(manager, R.id.btn_add);
        // The Add button opens a name-input dialog; that dialog is the most recent one until OK
        // creates any follow-up.
        AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView().findViewById(R.id.edit_input)).setText(name);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(300);
        // After OK the latest dialog is either the same input dialog or a new error dialog. It
        // only counts as an answer if it is a different object and still showing, so a null result
        // means the name was accepted without complaint.
        AlertDialog after = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return after != input && after.isShowing() ? after : null;
    }

    /** Confirms the confirmation dialog shown last and lets the fade-outs end. */
    private static void confirm(String expectedMessage)
    {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Checking the message before clicking means a test fails on the wrong dialog before it
        // can confirm an unrelated action.
        assertEquals(expectedMessage, ProjectorFixture.message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(1000);
    }

    /**
     * Reads the group map as the app saved it; keys are group names, and tests compare their order
     * with the order in which groups were added or imported.
     */
    private static Map<String, ?> savedGroups(Activity screen)
    {
        return FileStorage.loadObject(screen, "group_data.ser");
    }

    /** Members of a group as saved (the app's GroupData keeps them in mProjectorList). */
    private static int members(Object groupData)
    {
        try
        {
            // The member list is private to the app's class, so it is read through reflection; a
            // renamed field throws NoSuchFieldException, which becomes an AssertionError below.
            Field list = groupData.getClass().getDeclaredField("mProjectorList");
            list.setAccessible(true);
            return ((List<?>) list.get(groupData)).size();
        }
        catch (ReflectiveOperationException e)
        {
            // Wrapping the checked exception keeps this helper free of a throws clause while still
            // failing the test.
            throw new AssertionError(e);
        }
    }

    /** A .dat file in the app's files folder: the text encrypted as the app exports it, or raw bytes. */
    private static void datFile(Activity screen, String name, String text, boolean encrypted)
    {
        // The text is encoded as UTF-8 before it is optionally encrypted.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        try
        {
            // Writes to the same external files folder that export writes to and import lists
            // from. With encrypted false the raw text is written, which the import path should
            // reject as an unreadable file.
            Files.write(new File(screen.getExternalFilesDir(null), name).toPath(),
                    encrypted ? CryptoUtils.encryptWithNativeKey(bytes) : bytes);
        }
        catch (java.io.IOException e)
        {
            throw new AssertionError(e);
        }
    }

    private static String decrypted(File file)
    {
        try
        {
            // Reverses CryptoUtils.encryptWithNativeKey and decodes as UTF-8. trim() drops any
            // whitespace around the list, so exact-text assertions depend only on the list
            // content.
            return new String(CryptoUtils.decryptWithNativeKey(Files.readAllBytes(file.toPath())), StandardCharsets.UTF_8).trim();
        }
        catch (java.io.IOException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Group tab (edit mode) -> Import -> OK -> taps the file; returns the dialog shown after, if any. */
    private static AlertDialog importFile(ProjectorManagerActivity manager, String name)
    {
        // Import asks for confirmation first; confirm checks that text, presses OK and idles
        // before the file chooser appears.
        AppDriver.click(manager, R.id.btn_import);
        confirm(text(R.string.fragment_group_projector_import_confirm));
        // The chooser is now the latest dialog; ProjectorFixture.pick selects the file by name
        // from its items.
        AlertDialog files = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ProjectorFixture.pick(files, name);
        AlertDialog after = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // As in addGroup, a result only counts when a new dialog is showing; null means the import
        // finished without an error message.
        return after != files && after.isShowing() ? after : null;
    }

    private static String title(Activity screen)
    {
        // Reads the screen's title bar text, which the control screen changes to reflect the
        // current selection.
        return ((TextView) screen.findViewById(R.id.TitleTextView)).getText().toString();
    }

    /** Manager -> Search: waits for the found rows. */
    private static ListView search(ProjectorManagerActivity manager)
    {
        AppDriver.click(manager, R.id.ProjectorSearchButton);
        ListView list = manager.findViewById(R.id.SearchProjectorListView);
        // Waits until at least one row appears, with a limit of 20000; after that, callers assert
        // the exact row count.
        ProjectorFixture.poll(() -> list.getAdapter().getCount() > 0, 20000);
        return list;
    }

    @Test
    public void searchListsTheStandInsAnswer()
    {
        Activity top = ProjectorFixture.launchFresh();
        ProjectorStandIn pj = standIn(ProjectorFixture.settings(ProjectorFixture.ADDRESS_1, "PJ-A100"));

        ListView list = search(ProjectorFixture.openManager(top));

        assertEquals(1, list.getAdapter().getCount());
        // The model name and projector name share one row field, joined as "model / name".
        assertEquals("PJ-A100 / PJ-11", rowText(list, 0, R.id.ModelAndProjectorNameTextView));
        assertEquals(ProjectorFixture.ADDRESS_1, rowText(list, 0, R.id.IpAddressTextView));
        assertTrue(pj.getCommandLog().contains("Z00SEARCH"));
    }

    @Test
    public void searchWithWifiOffShowsNetworkError()
    {
        ProjectorManagerActivity manager = ProjectorFixture.openManager(ProjectorFixture.launchFresh());
        standIn(ProjectorFixture.settings(ProjectorFixture.ADDRESS_1, "PJ-A100"));
        ((WifiManager) manager.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);

        AppDriver.click(manager, R.id.ProjectorSearchButton);

        String offline = text(R.string.SearchProjectorFragment_Message_FailedSearchProjectorCheckNetwork);
        // Polls until the latest dialog shows the network-failure text; the found list must stay
        // empty.
        ProjectorFixture.poll(() -> offline.equals(ProjectorFixture.message((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())), 5000);
        assertEquals(0, ((ListView) manager.findViewById(R.id.SearchProjectorListView)).getAdapter().getCount());
    }

    @Test
    public void registerFoundProjector()
    {
        Activity top = ProjectorFixture.launchFresh();
        StandInSettings s = ProjectorFixture.settings(ProjectorFixture.ADDRESS_1, "PJ-A100");
        s.ntControlPort = 1024;
        ProjectorStandIn pj = standIn(s);
        ProjectorManagerActivity manager = ProjectorFixture.openManager(top);
        ListView found = search(manager);

        // Tapping the first found row opens the register form for that projector.
        found.performItemClick(null, 0, 0);
        AppDriver.idle(500);
        ProjectorRegisterActivity form = AppDriver.follow(manager);
        EditText address = form.findViewById(R.id.IpAddressEditText);
        assertEquals(ProjectorFixture.ADDRESS_1, address.getText().toString());
        // The address comes from the search result and cannot be edited on the form.
        assertFalse(address.isEnabled());
        AlertDialog done = ProjectorFixture.submitRegisterForm(form, null, s.ntUser, s.ntPassword, null, 1024);
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(500);

        assertTrue(pj.getCommandLog().containsAll(List.of("%1INF1 ?", "%1INF2 ?", "%1NAME ?", "20QPW", "GET /PJMI")));
        // The registered list is saved as a serialized ArrayList under ProjectorInfo.ser; the new
        // projector is its first entry.
        ArrayList<ProjectorInfo> saved = FileStorage.loadObject(form, "ProjectorInfo.ser");
        assertEquals(ProjectorFixture.ADDRESS_1, saved.get(0).getIpAddress());
        AppDriver.click(manager, R.id.ProjectorListRadioButton);
        ListView list = manager.findViewById(R.id.ProjectorListListView);
        assertEquals("PJ-A100 / PJ-11", rowText(list, 0, R.id.ModelAndProjectorNameTextView));
    }

    @Test
    public void registerByAddressChecksAddressAndPassword()
    {
        Activity top = ProjectorFixture.launchFresh();
        StandInSettings s = ProjectorFixture.settings(ProjectorFixture.ADDRESS_1, "PJ-A100");
        s.ntUser = "operator";
        s.ntPassword = "nt-secret";
        s.pjlinkPassword = "pjlink-secret";
        ProjectorStandIn pj = standIn(s);
        ProjectorRegisterActivity form = ProjectorFixture.openRegisterForm(ProjectorFixture.openManager(top));

        // Three malformed addresses: empty, only three parts, and a last part above 255. Each must
        // be refused before any network traffic.
        for (String bad : new String[] {"", "192.0.2", "192.0.2.256"})
        {
            AlertDialog refused = ProjectorFixture.submitRegisterForm(form, bad, "operator", "nt-secret", "pjlink-secret", 10240);
            // Using the bad address as the assertion message identifies which case failed.
            assertEquals(bad, text(R.string.ProjectorRegisterActivity_Message_InvalidIpAddress), ProjectorFixture.message(refused));
            refused.dismiss();
        }
        // An empty command log proves that none of the refused addresses was ever contacted.
        assertTrue(pj.getCommandLog().isEmpty());
        AlertDialog wrong = ProjectorFixture.submitRegisterForm(form, ProjectorFixture.ADDRESS_1, "operator", "nt-secret", "nt-secret", 10240);
        assertEquals(text(R.string.PasswordNotEqual), ProjectorFixture.message(wrong));
        wrong.dismiss();
        assertEquals(0, ProjectorInfoManager.getInstance().getProjectorCount());

        AlertDialog done = ProjectorFixture.submitRegisterForm(form, ProjectorFixture.ADDRESS_1, "operator", "nt-secret", "pjlink-secret", 10240);

        assertEquals(text(R.string.ProjectorRegisterActivity_Message_SuccessRegister), ProjectorFixture.message(done));
        ProjectorInfo info = ProjectorFixture.find(ProjectorFixture.ADDRESS_1);
        assertEquals(10240, info.getNtControlPortNumber());
        assertEquals("pjlink-secret", info.getPJLinkPassword());
        assertTrue(pj.getCommandLog().contains("20QPW"));
        // Writing the last part of the same address with a leading zero is still treated as the
        // already registered address, so the count stays at one.
        AlertDialog again = ProjectorFixture.submitRegisterForm(form, "192.0.2.011", "operator", "nt-secret", "pjlink-secret", 10240);
        assertEquals(text(R.string.DuplicateIpAddress), ProjectorFixture.message(again));
        assertEquals(1, ProjectorInfoManager.getInstance().getProjectorCount());
    }

    @Test
    public void demoModeSwitchedByTapsOnTheVersionRegistersWithoutNetwork()
    {
        Activity top = ProjectorFixture.launchFresh();
        VersionActivity version = SetUpFixture.openVersion(top);
        // Five taps on the version text turn demo mode on; the poll waits until the projector
        // manager has its context again before the UI is checked.
        SetUpFixture.tapFiveTimes(version, R.id.VersionTextView);
        ProjectorFixture.poll(() -> ProjectorInfoManager.getInstance().hasContext(), 5000);
        AppDriver.returnTo(top);
        assertEquals(View.VISIBLE, top.findViewById(R.id.txt_demo).getVisibility());
        ProjectorManagerActivity manager = ProjectorFixture.openManager(top);
        // In demo mode, search is disabled and the register button stays disabled until a model is
        // chosen.
        assertFalse(manager.findViewById(R.id.ProjectorSearchButton).isEnabled());
        ProjectorRegisterActivity form = ProjectorFixture.openRegisterForm(manager);
        assertFalse(form.findViewById(R.id.EditImageButton).isEnabled());

        form.findViewById(R.id.ModelNameEditText).performClick();
        // Tapping the model field opens a model chooser with exactly two entries, in the order
        // shown.
        AlertDialog models = ProjectorFixture.awaitDialog(null, 2000);
        assertEquals(List.of("PJ-B200", "PJ-A100"), ProjectorFixture.items(models));
        ProjectorFixture.pick(models, "PJ-B200");
        AppDriver.click(form, R.id.EditImageButton);
        // awaitDialog is given the model chooser, so it waits for the next dialog, the
        // registration result.
        AlertDialog done = ProjectorFixture.awaitDialog(models, 5000);

        assertEquals(text(R.string.ProjectorRegisterActivity_Message_SuccessRegister), ProjectorFixture.message(done));
        ArrayList<ProjectorInfo> saved = FileStorage.loadObject(form, "DemoProjectorInfo.ser");
        assertEquals("PJ-B200", saved.get(0).getModelName());
        assertEquals("DEMO", saved.get(0).getProjectorName());
        assertEquals("0.0.0.1", saved.get(0).getIpAddress());

        // Five more taps turn demo mode off again; the real list returns, and because this test
        // registered no real projector, it is empty.
        SetUpFixture.tapFiveTimes(version, R.id.VersionTextView);
        ProjectorFixture.poll(() -> ProjectorInfoManager.getInstance().hasContext(), 5000);
        AppDriver.returnTo(top);
        assertEquals(View.INVISIBLE, top.findViewById(R.id.txt_demo).getVisibility());
        assertFalse("the real list is back, without the demo projector", ProjectorInfoManager.getInstance().hasProjectors());
    }

    @Test
    public void editProjectorRechecksItWithNewSettings()
    {
        Activity top = ProjectorFixture.launchFresh();
        ProjectorStandIn old = standIn(ProjectorFixture.settings(ProjectorFixture.ADDRESS_1, "PJ-A100"));
        ProjectorFixture.registerByAddress(top, old);
        old.stop();
        StandInSettings s = ProjectorFixture.settings(ProjectorFixture.ADDRESS_1, "PJ-A100");
        s.ntUser = "operator";
        s.ntPassword = "new-secret";
        s.pjlinkPassword = "new-secret";
        s.ntControlPort = 10250;
        ProjectorStandIn pj = standIn(s);
        ProjectorManagerActivity manager = ProjectorFixture.openManager(top);
        AppDriver.click(manager, R.id.ProjectorListRadioButton);

        ((ListView) manager.findViewById(R.id.ProjectorListListView)).performItemClick(null, 0, 0);
        ProjectorInfoEditActivity edit = AppDriver.follow(manager);
        ProjectorFixture.type(edit, R.id.UserNameEditText, "operator");
        ProjectorFixture.type(edit, R.id.PasswordEditText, "new-secret");
        ProjectorFixture.type(edit, R.id.PJLinkPasswordEditText, "new-secret");
        ProjectorFixture.type(edit, R.id.NtControlPortNumberEditText, "10250");
        AppDriver.click(edit, R.id.EditImageButton);
        // Saving rechecks the projector over the network, which can take some time.
        AlertDialog done = ProjectorFixture.awaitDialog(null, 15000);

        assertEquals(text(R.string.ProjectorInfoEditActivity_Message_SuccessInfoEdit), ProjectorFixture.message(done));
        // The listed commands show the edit really contacted the projector with the new settings
        // before reporting success.
        assertTrue(pj.getCommandLog().containsAll(List.of("%1INF1 ?", "%1NAME ?", "20QPW")));
        ProjectorInfo saved = FileStorage.<ArrayList<ProjectorInfo>>loadObject(edit, "ProjectorInfo.ser").get(0);
        assertEquals("operator", saved.getUserName());
        assertEquals("new-secret", saved.getPassword());
        assertEquals(10250, saved.getNtControlPortNumber());
    }

    @Test
    public void deleteProjector()
    {
        Activity top = ProjectorFixture.launchFresh();
        ProjectorFixture.registerByAddress(top, standIn(ProjectorFixture.settings(ProjectorFixture.ADDRESS_1, "PJ-A100")));
        ProjectorManagerActivity manager = ProjectorFixture.openManager(top);
        AppDriver.click(manager, R.id.ProjectorListRadioButton);
        // RightButton switches the projector list into edit mode, which shows a delete button on
        // each row; the idle lets the rows lay out so getChildAt(0) is not null.
        AppDriver.click(manager, R.id.RightButton);
        AppDriver.idle(1000);
        ListView list = manager.findViewById(R.id.ProjectorListListView);

        list.getChildAt(0).findViewById(R.id.DeleteButton).performClick();
        AlertDialog confirm = ProjectorFixture.awaitDialog(null, 2000);
        assertEquals(text(R.string.projector_list_item_Message_AskDeleteProjector), ProjectorFixture.message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(1000);

        // After deletion the list, the saved file and the edit button all reflect that no
        // projectors remain; with nothing to edit, RightButton is disabled.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(FileStorage.<ArrayList<ProjectorInfo>>loadObject(manager, "ProjectorInfo.ser").isEmpty());
        assertFalse(manager.findViewById(R.id.RightButton).isEnabled());
    }

    @Test
    public void createAndDeleteGroups()
    {
        ProjectorManagerActivity manager = ProjectorFixture.openManager(ProjectorFixture.launchFresh());
        ListView groups = openGroupsForEdit(manager);

        assertNull(addGroup(manager, "Hall A"));
        assertNull(addGroup(manager, "Hall B"));
        // A second group with the same name is refused with its own error dialog.
        assertEquals(text(R.string.dailog_input_same_group_name_err), ProjectorFixture.message(addGroup(manager, "Hall B")));
        // A name made only of an ideographic space and an ASCII space counts as empty and is
        // refused.
        assertEquals(text(R.string.dailog_error_input_group), ProjectorFixture.message(addGroup(manager, "\u3000 ")));
        // Only the two accepted names are saved, in the order they were added.
        assertEquals(List.of("Hall A", "Hall B"), new ArrayList<>(savedGroups(manager).keySet()));
        assertEquals("Hall A", rowText(groups, 0, R.id.txt_name));

        // Deleting a group row uses btn_delete and asks with the same confirmation text as
        // deleting a projector.
        groups.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        confirm(text(R.string.projector_list_item_Message_AskDeleteProjector));

        assertEquals(List.of("Hall B"), new ArrayList<>(savedGroups(manager).keySet()));
        assertEquals(1, groups.getAdapter().getCount());
    }

    @Test
    public void editGroupMembers()
    {
        Activity top = ProjectorFixture.launchFresh();
        ProjectorInfo pj = ProjectorFixture.registerByAddress(top,
                standIn(ProjectorFixture.settings(ProjectorFixture.ADDRESS_1, "PJ-A100")));
        ProjectorManagerActivity manager = ProjectorFixture.openManager(top);
        ListView groups = openGroupsForEdit(manager);
        addGroup(manager, "Hall");
        // A second RightButton click comes before the row tap that opens GroupEditActivity.
        AppDriver.click(manager, R.id.RightButton);
        AppDriver.idle(600);

        groups.performItemClick(null, 0, 0);
        GroupEditActivity edit = AppDriver.follow(manager);
        AppDriver.click(edit, R.id.RightButton);
        AppDriver.click(edit, R.id.btn_add);
        // The add-projector screen is taken as the second fragment of the edit screen's manager,
        // so this index depends on the order the fragments were added.
        Fragment add = edit.getSupportFragmentManager().getFragments().get(1);
        ((ListView) add.getView().findViewById(R.id.ProjectorListListView)).performItemClick(null, 0, 0);
        add.getView().findViewById(R.id.btn_add).performClick();
        AppDriver.idle(500);

        assertEquals(text(R.string.dailog_group_registe_successful),
                ProjectorFixture.message((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(List.of(pj), ProjectorInfoManager.getInstance().getGroupProjectors("Hall"));
        // The saved group's toString is the failure message, so a wrong member count shows what
        // was stored.
        assertEquals(savedGroups(edit).get("Hall").toString(), 1, members(savedGroups(edit).get("Hall")));
        ListView members = edit.findViewById(R.id.ProjectorListListView);
        // Rows in the group member list join model and name with a bare slash, unlike the " / " of
        // the manager's list.
        assertEquals("PJ-A100/PJ-11", rowText(members, 0, R.id.ModelAndProjectorNameTextView));

        // Removing a member asks with the same confirmation text and empties both the saved group
        // and the member list.
        members.getChildAt(0).findViewById(R.id.DeleteButton).performClick();
        confirm(text(R.string.projector_list_item_Message_AskDeleteProjector));

        assertEquals(0, members(savedGroups(edit).get("Hall")));
        assertEquals(0, members.getAdapter().getCount());
    }

    @Test
    public void exportProjectorAndGroupList() throws Exception
    {
        Activity top = ProjectorFixture.launchFresh();
        ProjectorFixture.registerByAddress(top, standIn(ProjectorFixture.settings(ProjectorFixture.ADDRESS_1, "PJ-A100")));
        ProjectorManagerActivity manager = ProjectorFixture.openManager(top);
        openGroupsForEdit(manager);
        addGroup(manager, "Hall");

        AppDriver.click(manager, R.id.btn_export);
        AlertDialog name = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText field = shadowOf(name).getView().findViewById(R.id.file_edit_input);
        // The suggested file name is made of digit groups of two, two, four and six digits, joined
        // by hyphens, ending in .dat.
        assertTrue(field.getText().toString().matches("\\d\\d-\\d\\d-\\d{4}-\\d{6}\\.dat"));
        field.setText("list");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(300);

        assertEquals(text(R.string.NfcActivity_Message_FileSaveSuccess),
                ProjectorFixture.message((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()));
        File file = new File(manager.getExternalFilesDir(null), "list.dat");
        // ISO-8859-1 maps every byte to one character, so the raw file can be searched as text;
        // finding no START marker shows the file is not stored as plain text.
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("START"));
        // After decryption the list is a START header with a version, one row per group with only
        // the first field filled, then one row per projector whose first field is its group name,
        // empty here because the projector is in no group, and END.
        assertEquals("START,1.0\nHall,,,,,,,\n,PJ-A100,PJ-11,192.0.2.11,admin,password,password,10240\nEND", decrypted(file));
    }

    @Test
    public void importProjectorAndGroupListAfterBackup()
    {
        Activity top = ProjectorFixture.launchFresh();
        ProjectorFixture.registerByAddress(top, standIn(ProjectorFixture.settings(ProjectorFixture.ADDRESS_1, "PJ-A100")));
        ProjectorManagerActivity manager = ProjectorFixture.openManager(top);
        // The imported file holds a grouped projector and an ungrouped one at the already
        // registered address, with names that differ from the registered ones.
        datFile(manager, "other.dat", "START,1.0\nHall,PJ-B200,Stage,192.0.2.12,admin,pw,pw,1024\n"
                + ",PJ-A100,Lobby,192.0.2.11,admin,pw,pw,1024\nEND", true);
        ListView groups = openGroupsForEdit(manager);

        // A null result means the import showed no error dialog.
        assertNull(importFile(manager, "other.dat"));

        assertEquals("Hall", rowText(groups, 0, R.id.txt_name));
        assertEquals(List.of("Hall"), new ArrayList<>(savedGroups(manager).keySet()));
        ArrayList<ProjectorInfo> saved = FileStorage.loadObject(manager, "ProjectorInfo.ser");
        // The saved list starts with the file's projectors in file order, carrying the names from
        // the file.
        assertEquals("Stage", saved.get(0).getProjectorName());
        assertEquals("Lobby", saved.get(1).getProjectorName());
        // Import first writes a backup file whose name starts with backup_; exactly one must
        // exist.
        File[] backups = manager.getExternalFilesDir(null).listFiles((dir, n) -> n.startsWith("backup_"));
        assertEquals(1, backups.length);
        // The backup still holds the projector row as it was registered before the import.
        assertTrue(decrypted(backups[0]).contains(",PJ-A100,PJ-11,192.0.2.11,admin,password,password,10240"));
    }

    @Test
    public void importRefusesCorruptFileAndCapsAtSixtyFour()
    {
        ProjectorManagerActivity manager = ProjectorFixture.openManager(ProjectorFixture.launchFresh());
        // Written without encryption, so the import cannot read it as a list.
        datFile(manager, "broken.dat", "not a list", false);
        StringBuilder many = new StringBuilder("START,1.0\n");
        // Builds 65 ungrouped projector rows named P1 to P65; the third address part is i / 100
        // and the fourth i % 100, so i = 65 gives 0 and 65, and all 65 addresses differ.
        for (int i = 1; i <= 65; i++)
        {
            many.append(",PJ-A100,P").append(i).append(",10.0.").append(i / 100).append('.').append(i % 100)
                    .append(",admin,pw,pw,1024\n");
        }
        datFile(manager, "many.dat", many.append("END").toString(), true);
        openGroupsForEdit(manager);

        // The unreadable file produces the general import error and adds nothing.
        assertEquals(text(R.string.fragment_group_projector_import_error), ProjectorFixture.message(importFile(manager, "broken.dat")));
        assertEquals(0, ProjectorInfoManager.getInstance().getProjectorCount());
        // The 65-row file produces the cap message, yet 64 projectors are kept, so rows up to the
        // limit are imported and only the excess is dropped.
        assertEquals(text(R.string.fragment_group_projector_import_error_64), ProjectorFixture.message(importFile(manager, "many.dat")));
        assertEquals(64, ProjectorInfoManager.getInstance().getProjectorCount());
    }

    @Test
    public void chooseTargetsSingleMultipleAndGroup()
    {
        Activity top = ProjectorFixture.launchFresh();
        ProjectorManagerActivity manager = ProjectorFixture.openManager(top);
        datFile(manager, "two.dat", "START,1.0\nHall,PJ-A100,Left,192.0.2.11,admin,pw,pw,1024\n"
                + "Hall,PJ-B200,Right,192.0.2.12,admin,pw,pw,1024\nEND", true);
        openGroupsForEdit(manager);
        importFile(manager, "two.dat");
        ControlActivity control = ProjectorFixture.openControl(top);
        // Opening the control screen in this state launches the select screen first.
        Intent opened = shadowOf(control).peekNextStartedActivity();
        assertEquals(ProjectorSelectActivity.class.getName(), opened.getComponent().getClassName());

        ProjectorSelectActivity select = ProjectorFixture.openSelectScreen(control);
        // Single mode: choosing one projector makes the control title "model / name" and its id
        // the only selected id.
        ProjectorFixture.selectSingle(select, ProjectorFixture.ADDRESS_2);
        AppDriver.returnTo(control);
        assertEquals("PJ-B200 / Right", title(control));
        assertArrayEquals(new UUID[] {ProjectorFixture.find(ProjectorFixture.ADDRESS_2).getProjectorId()},
                ProjectorInfoManager.getInstance().getSelectedIds());

        select = ProjectorFixture.openSelectScreen(control);
        // The select screen reopens in the mode chosen last.
        assertTrue(((RadioButton) select.findViewById(R.id.rdo_single)).isChecked());
        ProjectorFixture.selectMulti(select, ProjectorFixture.ADDRESS_1, ProjectorFixture.ADDRESS_2);
        AppDriver.returnTo(control);
        // Multiple mode shows a fixed title instead of a projector name.
        assertEquals(text(R.string.NavigationView_navigationItem_SelectMultipleProjector), title(control));
        assertEquals(2, ProjectorInfoManager.getInstance().getSelectedIds().length);

        select = ProjectorFixture.openSelectScreen(control);
        assertTrue(((RadioButton) select.findViewById(R.id.rdo_multi)).isChecked());
        // Group mode: tapping the only group row and executing selects every member of that group
        // and shows the group name as the title.
        AppDriver.click(select, R.id.rdo_group);
        ((ListView) select.findViewById(R.id.ProjectorListListView)).performItemClick(null, 0, 0);
        AppDriver.click(select, R.id.ExecuteButton);
        AppDriver.returnTo(control);
        assertEquals("Hall", title(control));
        assertEquals(2, ProjectorInfoManager.getInstance().getSelectedIds().length);
        // The chosen mode is also kept in the static ApplicationInfo.selectType.
        assertEquals(ApplicationInfo.SelectType.GROUP, ApplicationInfo.selectType);
    }

    @Test
    public void identifySelectedProjectors()
    {
        Activity top = ProjectorFixture.launchFresh();
        ProjectorStandIn left = standIn(ProjectorFixture.settings(ProjectorFixture.ADDRESS_1, "PJ-A100"));
        ProjectorStandIn right = standIn(ProjectorFixture.settings(ProjectorFixture.ADDRESS_2, "PJ-B200"));
        ProjectorFixture.registerByAddress(top, left);
        ProjectorFixture.registerByAddress(top, right);
        ProjectorSelectActivity select = ProjectorFixture.openSelectScreen(ProjectorFixture.openControl(top));
        AppDriver.click(select, R.id.rdo_multi);
        ProjectorFixture.tapRow(select, R.id.ProjectorListListView, ProjectorFixture.ADDRESS_1);
        ProjectorFixture.tapRow(select, R.id.ProjectorListListView, ProjectorFixture.ADDRESS_2);
        // Logs are cleared after registration so they hold only what the Confirm tap sends.
        left.clearCommandLog();
        right.clearCommandLog();
        // The zoom lens is set to a known value beforehand so the test can check that identifying
        // does not move it.
        left.setLensPosition(ProjectorStandIn.ZOOM, 10);

        AppDriver.click(select, R.id.ConfirmButton);

        ProjectorFixture.poll(() -> left.getIdentifyCount() == 2 && right.getIdentifyCount() == 2, 15000);
        assertEquals(List.of("20STS", "20VXX:LECI1=+00001"), left.getCommandLog());
        // The two models receive different command sequences, matched exactly and in order.
        assertEquals(List.of("00VXX:NDSS1=0001:05", "00VXX:LECI1=+00001"), right.getCommandLog());
        assertEquals("identify moves no lens", 10, left.getLens(ProjectorStandIn.ZOOM));
        // No toast appeared during the identify run.
        assertNull(ShadowToast.getLatestToast());
    }
}
