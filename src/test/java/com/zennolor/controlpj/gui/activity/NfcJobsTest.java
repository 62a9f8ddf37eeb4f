/*
 * Exercises the NFC screen with the adapter and NfcF shadows named in @Config, touching it with
 * tags built by NfcFixture and checking both the screen's fields and the tag's blocks. In single
 * mode a tag is read, fields are edited, and the write happens on the next touch after an
 * id/password pair is given. In continuity mode, reached through RightButton, each touched tag is
 * logged in a RecyclerView or written with values that step from one tag to the next. Written
 * values are read back with plain, while refused writes are checked by comparing a block from
 * stored before and after. The @After hook stops the NFC waiting animation held by the
 * DialogManager singleton.
 */
package com.zennolor.controlpj.gui.activity;

import static com.zennolor.controlpj.NfcFixture.field;
import static com.zennolor.controlpj.NfcFixture.plain;
import static com.zennolor.controlpj.NfcFixture.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.controlpj.AppDriver;
import com.zennolor.controlpj.NfcFixture;
import com.zennolor.controlpj.R;
import com.zennolor.controlpj.SetUpFixture;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.gui.DialogManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import stub.nfc.FelicaCardStandIn;
import stub.nfc.NfcSystemStandIn;
import stub.nfc.ShadowNfcAdapterStandIn;
import stub.nfc.ShadowNfcFStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNfcAdapterStandIn.class, ShadowNfcFStandIn.class})
public class NfcJobsTest
{
    @After
    public void stopNfcWaiting()
    {
        // The animation belongs to a singleton, so it is stopped after every test to keep it from
        // carrying into the next one.
        DialogManager.getInstance().stopNfcAnimation();
    }

    @Test
    public void readShowsTheTagsFields()
    {
        ActivityController<NfcActivity> nfc = NfcFixture.openNfc(NfcFixture.launch());
        NfcActivity screen = nfc.get();

        // projectorTag takes two flags: (true, false) is used for tags that read and write
        // directly, and the tests below use (false, true) for a tag without a pair and (false,
        // false) for one whose writes are blocked.
        touch(nfc, NfcFixture.projectorTag("SH1234567890", true, false));

        assertEquals("SH1234567890", text(field(screen, R.id.SerialNumberView)));
        assertEquals("Hall-A", text(field(screen, R.id.ProjectorNameView)));
        assertEquals("3", text(field(screen, R.id.ProjectorIdView)));
        assertEquals("192.168.0.20", text(field(screen, R.id.IpAddressView)));
        assertEquals("255.255.255.0", text(field(screen, R.id.SubnetMaskView)));
        assertEquals("ASSET-0042", text(field(screen, R.id.AssetNumberView)));
        assertEquals("Off", text(field(screen, R.id.DhcpView)));
        assertEquals("11/14/2023", text(screen.findViewById(R.id.ResultEditView)));
        screen.findViewById(R.id.DetailImageButton).performClick();
        // The detail dialog must contain these two lines; the positive answer closes it.
        assertTrue(NfcFixture.dialogText().contains("U12\nF61\n"));
        NfcFixture.answer(DialogInterface.BUTTON_POSITIVE);
        // After a plain read, saving is possible, but writing stays off until a field is edited.
        assertTrue(screen.findViewById(R.id.TxtSaveImageButton).isEnabled());
        assertFalse(screen.findViewById(R.id.WriteImageButton).isEnabled());
    }

    @Test
    public void writeEditedSettingsChangesTheTag()
    {
        ActivityController<NfcActivity> nfc = NfcFixture.openNfc(NfcFixture.launch());
        NfcActivity screen = nfc.get();
        FelicaCardStandIn tag = NfcFixture.projectorTag("SH1234567890", true, false);
        touch(nfc, tag);

        edit(screen, R.id.ProjectorNameView, "Hall-B");
        edit(screen, R.id.IpAddressView, "192.168.0.21");
        edit(screen, R.id.AssetNumberView, "INV-0002");
        // The projector id is picked from a list at index 5 and must later be stored as 5.
        NfcFixture.choose(field(screen, R.id.ProjectorIdView), 5);
        AppDriver.click(screen, R.id.WriteImageButton);
        // Write asks for the pair first; the tag itself changes only on the following touch.
        NfcFixture.typeIdPass(NfcFixture.ADMIN, NfcFixture.ADMIN_PASS);
        NfcFixture.answer(DialogInterface.BUTTON_NEGATIVE);
        touch(nfc, tag);

        // Bytes 0 to 5 of block 0x40 hold the name, bytes 1 to 4 of block 0x41 the address, bytes
        // 0 to 7 of block 0x43 the asset number, and byte 0 of block 0x45 the id.
        assertEquals("Hall-B", new String(plain(tag, 0x40), 0, 6, StandardCharsets.US_ASCII));
        assertArrayEquals(new byte[] {(byte) 192, (byte) 168, 0, 21}, Arrays.copyOfRange(plain(tag, 0x41), 1, 5));
        assertEquals("INV-0002", new String(plain(tag, 0x43), 0, 8, StandardCharsets.US_ASCII));
        assertEquals(5, plain(tag, 0x45)[0]);
        assertArrayEquals(new byte[] {1, 1, 0, 1, 1, 1}, Arrays.copyOf(plain(tag, 0x5A), 6));
        // Reading the tag back through the screen shows that the written values round-trip.
        AppDriver.click(screen, R.id.ReadImageButton);
        touch(nfc, tag);
        assertEquals("Hall-B", text(field(screen, R.id.ProjectorNameView)));
        assertEquals("192.168.0.21", text(field(screen, R.id.IpAddressView)));
        assertEquals("5", text(field(screen, R.id.ProjectorIdView)));
    }

    @Test
    public void writeRefusesMalformedAddressAndWrongIdPass()
    {
        ActivityController<NfcActivity> nfc = NfcFixture.openNfc(NfcFixture.launch());
        NfcActivity screen = nfc.get();
        FelicaCardStandIn tag = NfcFixture.projectorTag("SH1234567890", true, false);
        touch(nfc, tag);
        // A raw copy of the settings block before any attempt, so the test can show below that
        // neither refused write touched it.
        byte[] settings = tag.stored(0x41);

        // An octet over 255 is refused with the invalid address message before any id/password
        // prompt.
        edit(screen, R.id.IpAddressView, "192.168.0.256");
        AppDriver.click(screen, R.id.WriteImageButton);
        assertTrue(NfcFixture.dialogText().contains(screen.getString(R.string.NfcInformationView_Message_InvalidIpAddress)));
        NfcFixture.answer(DialogInterface.BUTTON_POSITIVE);

        edit(screen, R.id.IpAddressView, "192.168.0.21");
        AppDriver.click(screen, R.id.WriteImageButton);
        // A wrong password for the admin id only shows up when the tag is touched.
        NfcFixture.typeIdPass(NfcFixture.ADMIN, "Secret#8");
        NfcFixture.answer(DialogInterface.BUTTON_NEGATIVE);
        touch(nfc, tag);

        assertTrue(NfcFixture.dialogText().contains(screen.getString(R.string.NfcActivity_Message_FailedNfcWrite)));
        assertArrayEquals(settings, tag.stored(0x41));
        // Write stays enabled so the user can try again.
        assertTrue(screen.findViewById(R.id.WriteImageButton).isEnabled());
    }

    @Test
    public void initialIdPassIsSetOnATagWithoutOneAndAdminLockBlocksWrites() throws Exception
    {
        ActivityController<NfcActivity> nfc = NfcFixture.openNfc(NfcFixture.launch());
        NfcActivity screen = nfc.get();
        FelicaCardStandIn tag = NfcFixture.projectorTag("SH1234567890", false, true);
        touch(nfc, tag);

        // On a tag without a pair, tapping a field first asks for a pair to be set.
        NfcFixture.tap(field(screen, R.id.ProjectorNameView));
        assertTrue(NfcFixture.dialogText().contains(screen.getString(R.string.NfcInformationView_Message_setting_id_pass)));
        NfcFixture.typeIdPass("owner1", "pw-0001");
        NfcFixture.answer(DialogInterface.BUTTON_NEGATIVE);
        // The pair is written on this touch into the NDEF record's payload, which NfcInformation
        // parses below.
        touch(nfc, tag);

        NfcInformation onTag = new NfcInformation(tag.ndefMessage().getRecords()[0].getPayload());
        assertEquals("owner1", onTag.getUsrname());
        assertEquals("pw-0001", onTag.getPassword());
        // a pair that differs from the tag's is refused with its message alone and writes nothing
        edit(screen, R.id.ProjectorNameView, "Hall-C");
        AppDriver.click(screen, R.id.WriteImageButton);
        NfcFixture.typeIdPass("owner1", "pw-9999");
        NfcFixture.answer(DialogInterface.BUTTON_NEGATIVE);
        // The name block is captured before the refused attempt.
        byte[] name = tag.stored(0x40);
        touch(nfc, tag);
        assertTrue(NfcFixture.dialogText().contains(screen.getString(R.string.NfcInformationView_Message_not_match_id_pass)));
        assertArrayEquals(name, tag.stored(0x40));
        // Closes the mismatch message before the next write.
        NfcFixture.answer(DialogInterface.BUTTON_POSITIVE);
        // with the pair on the tag, an edit can be written after giving that pair
        AppDriver.click(screen, R.id.WriteImageButton);
        NfcFixture.typeIdPass("owner1", "pw-0001");
        NfcFixture.answer(DialogInterface.BUTTON_NEGATIVE);
        touch(nfc, tag);
        assertEquals("Hall-C", new String(plain(tag, 0x40), 0, 6, StandardCharsets.US_ASCII));

        // This tag uses flags (false, false); editing it must show the non-admin password error
        // and disable write.
        FelicaCardStandIn locked = NfcFixture.projectorTag("SH0000000002", false, false);
        AppDriver.click(screen, R.id.ReadImageButton);
        touch(nfc, locked);
        edit(screen, R.id.ProjectorNameView, "Hall-D");
        assertTrue(NfcFixture.dialogText().contains(screen.getString(R.string.NfcActivity_Message_NonAdminPassError)));
        assertFalse(screen.findViewById(R.id.WriteImageButton).isEnabled());
    }

    @Test
    public void continuityReadLogsTagsClearsAndOpensDetail()
    {
        ActivityController<NfcActivity> nfc = continuityMode();
        NfcActivity screen = nfc.get();

        AppDriver.click(screen, R.id.ContinuityReadImageButton);
        touch(nfc, NfcFixture.projectorTag("SH0000000001", true, false));
        touch(nfc, NfcFixture.projectorTag("SH0000000002", true, false));

        // Each row starts with the serial and then the read status, and rows keep the order of
        // touches.
        assertEquals("Serial: SH0000000001\nRead OK\n", rowStart(screen, 0, 2));
        assertEquals("Serial: SH0000000002\nRead OK\n", rowStart(screen, 1, 2));
        // Answers the dialog left open after the reads before the row is used.
        NfcFixture.answer(DialogInterface.BUTTON_POSITIVE);
        // Tapping a row's detail text opens the detail screen for that tag.
        row(screen, 1).findViewById(R.id.DetailTextView).performClick();
        NfcReadResultDetailActivity detail = AppDriver.follow(screen);
        assertEquals("SH0000000002", text(field(detail, R.id.SerialNumberView)));
        assertEquals("ASSET-0042", text(field(detail, R.id.AssetNumberView)));
        // Fields on the detail screen are disabled, so nothing can be edited from the log.
        assertFalse(field(detail, R.id.ProjectorNameView).isEnabled());

        AppDriver.click(screen, R.id.ClearImageButton);
        // Clear empties the log and disables itself while the log is empty.
        assertEquals(0, list(screen).getAdapter().getItemCount());
        assertFalse(screen.findViewById(R.id.ClearImageButton).isEnabled());
    }

    @Test
    public void continuityWriteGivesSuccessiveProjectorIdsUpToTheLimit()
    {
        ActivityController<NfcActivity> nfc = continuityMode();
        NfcActivity screen = nfc.get();
        FelicaCardStandIn first = NfcFixture.projectorTag("SH0000000001", true, false);
        FelicaCardStandIn second = NfcFixture.projectorTag("SH0000000002", true, false);
        FelicaCardStandIn third = NfcFixture.projectorTag("SH0000000003", true, false);

        // Projector id mode starting at list index 63 with increment on, so the first tag gets 63
        // and the second 64.
        continuityWriteSetting(nfc, 1, null, 63);
        touch(nfc, first);
        touch(nfc, second);

        assertEquals(63, plain(first, 0x45)[0]);
        assertEquals(64, plain(second, 0x45)[0]);
        assertEquals("Serial: SH0000000001\nWrite OK\n", rowStart(screen, 0, 2));
        assertTrue(NfcFixture.texts(row(screen, 1)).contains("Write OK\n64\n"));
        // After 64 the screen shows the message that the incremented id reached its limit.
        assertTrue(NfcFixture.dialogText().contains(screen.getString(R.string.nfc_continuity_mode_limit_max_incremented_projectorid)));
        // The third touch is not taken (touch returns false), and the tag keeps its old id of 3.
        assertFalse(NfcSystemStandIn.touch(nfc, third));
        assertEquals(3, plain(third, 0x45)[0]);
    }

    @Test
    public void saveWritesTheReadDataAndTheLogAndSharesThem() throws Exception
    {
        // Saving writes to the app's external files folder, so the test marks external storage as
        // mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<NfcActivity> nfc = NfcFixture.openNfc(NfcFixture.launch());
        NfcActivity screen = nfc.get();
        touch(nfc, NfcFixture.projectorTag("SH1234567890", true, false));

        AppDriver.click(screen, R.id.TxtSaveImageButton);
        File saved = sharedFile(screen, "_NFC.txt");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("Serial number: SH1234567890"));
        // Pausing and resuming, as when the share chooser comes back, brings up the dialog naming
        // the saved path.
        nfc.pause().resume();
        assertTrue(NfcFixture.dialogText().contains(saved.getPath()));
        NfcFixture.answer(DialogInterface.BUTTON_POSITIVE);

        // Switches to continuity mode for the log save.
        AppDriver.click(screen, R.id.RightButton);
        AppDriver.click(screen, R.id.ContinuityReadImageButton);
        touch(nfc, NfcFixture.projectorTag("SH0000000001", true, false));
        NfcFixture.answer(DialogInterface.BUTTON_POSITIVE);
        AppDriver.click(screen, R.id.ContinuityTxtSaveImageButton);
        File log = sharedFile(screen, "_NFC_Continuity.txt");
        // Lines in the saved log are separated by the platform line separator, not the \n used on
        // screen.
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).startsWith("Serial: SH0000000001" + System.lineSeparator() + "Read OK"));
    }

    @Test
    public void continuityWriteCarriesAddressesAcrossOctetsAsksForIdPassAndStopsAtAnInvalidHost() throws Exception
    {
        ActivityController<NfcActivity> nfc = continuityMode();
        NfcActivity screen = nfc.get();
        FelicaCardStandIn first = NfcFixture.projectorTag("SH0000000001", true, false);
        FelicaCardStandIn withoutIdPass = NfcFixture.projectorTag("SH0000000002", false, true);
        FelicaCardStandIn third = NfcFixture.projectorTag("SH0000000003", true, false);
        // From offset 1, block 0x41 gets eight bytes per tag; the first four are the address
        // compared below.
        NfcFixture.put(first, 0x41, 1, new byte[] {10, 0, 0, 5, (byte) 255, (byte) 255, 0, 0});
        NfcFixture.put(withoutIdPass, 0x41, 1, new byte[] {10, 0, 0, 6, (byte) 255, (byte) 255, 0, 0});
        // The third tag's last four bytes differ from the others; with them, the next address in
        // the run must be refused as invalid and the block left as it was.
        NfcFixture.put(third, 0x41, 1, new byte[] {10, 0, 1, 5, (byte) 255, (byte) 255, (byte) 255, (byte) 254});
        byte[] thirdSettings = third.stored(0x41);

        // The run starts with last octet 255 and increment on: the first tag gets that address,
        // and the next one carries into the third octet, giving third octet 1 and last octet 0.
        continuityWriteSetting(nfc, 0, "10.0.0.255", 0);
        touch(nfc, first);
        touch(nfc, withoutIdPass);
        // The tag without a pair stops the run to ask for one; after the negative answer, the same
        // tag is touched again to finish it.
        assertTrue(NfcFixture.dialogText().contains(screen.getString(R.string.NfcInformationView_Message_continue_setting_id_pass)));
        NfcFixture.answer(DialogInterface.BUTTON_NEGATIVE);
        touch(nfc, withoutIdPass);
        touch(nfc, third);

        assertArrayEquals(new byte[] {10, 0, 0, (byte) 255}, Arrays.copyOfRange(plain(first, 0x41), 1, 5));
        assertArrayEquals(new byte[] {10, 0, 1, 0}, Arrays.copyOfRange(plain(withoutIdPass, 0x41), 1, 5));
        // The admin pair given on the setting screen is the one stored on that tag.
        assertEquals(NfcFixture.ADMIN, new NfcInformation(withoutIdPass.ndefMessage().getRecords()[0].getPayload()).getUsrname());
        assertArrayEquals(thirdSettings, third.stored(0x41));
        String invalid = screen.getString(R.string.NfcInformationView_Message_InvalidIpAddress);
        // Both the third row and the dialog show the invalid address message.
        assertTrue(NfcFixture.texts(row(screen, 2)).contains(invalid));
        assertTrue(NfcFixture.dialogText().contains(invalid));
        // The cover view is gone, so the screen is usable again after the run stops.
        assertEquals(View.GONE, screen.findViewById(R.id.CoverView).getVisibility());
    }

    @Test
    public void customizePasswordSetByTapsOnTheAppNameShowsAMatchingTagsSection()
    {
        Activity top = NfcFixture.launch();
        VersionActivity version = SetUpFixture.openVersion(top);
        ActivityController<NfcActivity> nfc = NfcFixture.openNfc(top);
        NfcActivity screen = nfc.get();
        FelicaCardStandIn tag = NfcFixture.projectorTag("SH1234567890", true, false);
        // Block 0x19 gets the customize password as text, and block 0x4F gets the two bytes the
        // screen must show as 75.5.
        NfcFixture.put(tag, 0x19, 0, NfcFixture.text("cpw-123"));
        NfcFixture.put(tag, 0x4F, 0, new byte[] {0x02, (byte) 0xF3});
        // Bytes 2 and 15 of block 0x11 are changed on a copy that is then stored back.
        byte[] head = tag.stored(0x11);
        head[2] = 1;
        head[15] = 0x03;
        tag.store(0x11, head);
        View limit = screen.findViewById(R.id.LightOutputLimitSettingView);

        // When the password set from the version screen equals the tag's, the light output limit
        // section is shown after a touch.
        SetUpFixture.enterCustomizePassword(version, "cpw-123");
        touch(nfc, tag);
        assertEquals(View.VISIBLE, limit.getVisibility());
        assertEquals("75.5", text(limit.findViewById(R.id.ValueEditView)));

        // A different password hides the section after a fresh read.
        SetUpFixture.enterCustomizePassword(version, "cpw-999");
        AppDriver.click(screen, R.id.ReadImageButton);
        touch(nfc, tag);
        assertEquals(View.GONE, limit.getVisibility());

        // An empty password hides it too.
        SetUpFixture.enterCustomizePassword(version, "");
        AppDriver.click(screen, R.id.ReadImageButton);
        touch(nfc, tag);
        assertEquals(View.GONE, limit.getVisibility());
    }

    @Test
    public void nfcButtonNeedsAnAdapterThatIsOn()
    {
        // With the adapter off, the NFC button on the top screen is disabled; each launch reads
        // the adapter state anew.
        NfcSystemStandIn.setAdapter(RuntimeEnvironment.getApplication(), false);
        assertFalse(AppDriver.launch().findViewById(R.id.NfcButton).isEnabled());
        NfcSystemStandIn.setAdapter(RuntimeEnvironment.getApplication(), true);
        assertTrue(AppDriver.launch().findViewById(R.id.NfcButton).isEnabled());
    }

    /** Opens NFC, cancels the read that starts by itself and switches to continuity mode. */
    private static ActivityController<NfcActivity> continuityMode()
    {
        ActivityController<NfcActivity> nfc = NfcFixture.openNfc(NfcFixture.launch());
        // The positive answer cancels the waiting read.
        NfcFixture.answer(DialogInterface.BUTTON_POSITIVE);
        AppDriver.click(nfc.get(), R.id.RightButton);
        return nfc;
    }

    /**
     * Continuity Write: type 0 (IP address, start address) or 1 (projector ID, start entry), the
     * increment change mode and the projector's admin pair, then Write; back on the NFC screen.
     */
    private static void continuityWriteSetting(ActivityController<NfcActivity> nfc, int type, String address, int projectorId)
    {
        NfcActivity screen = nfc.get();
        AppDriver.click(screen, R.id.ContinuityWriteImageButton);
        // The NFC screen is paused while the setting screen is in front and resumed only after it
        // gets the result.
        nfc.pause();
        ContinuityWriteSettingActivity setting = AppDriver.follow(screen);
        NfcFixture.choose(setting.findViewById(R.id.TypeView).findViewById(R.id.ValueSelectListButton), type);
        if (type == 0)
        {
            ((TextView) setting.findViewById(R.id.IpAddressView).findViewById(R.id.ValueEditView)).setText(address);
        }
        else
        {
            NfcFixture.choose(setting.findViewById(R.id.ProjectorIdView).findViewById(R.id.ValueSelectListButton), projectorId);
        }
        // Change mode index 1 is the increment that the continuity write tests rely on.
        NfcFixture.choose(setting.findViewById(R.id.ChangeModeView).findViewById(R.id.ValueSelectListButton), 1);
        ((TextView) setting.findViewById(R.id.UserNameView).findViewById(R.id.ValueEditView)).setText(NfcFixture.ADMIN);
        ((TextView) setting.findViewById(R.id.PasswordView).findViewById(R.id.ValueEditView)).setText(NfcFixture.ADMIN_PASS);
        AppDriver.click(setting, R.id.GoImageButton);
        assertTrue(setting.isFinishing());
        // Hands the finished setting screen's result code and intent to the request the NFC screen
        // made, which Robolectric does not do by itself.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(request.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        nfc.resume();
        // Lets the screen process the result before the test touches a tag.
        NfcFixture.settle();
    }

    private static void edit(NfcActivity screen, int itemId, String value)
    {
        // Taps first, so the screen can react to the tap (the id/pass prompt or the admin lock
        // error), then sets the text and idles 100 ms.
        TextView field = field(screen, itemId);
        NfcFixture.tap(field);
        field.setText(value);
        AppDriver.idle(100);
    }

    private static String text(View view)
    {
        return ((TextView) view).getText().toString();
    }

    private static RecyclerView list(NfcActivity screen)
    {
        return screen.findViewById(R.id.ResultLogRecyclerView);
    }

    private static View row(NfcActivity screen, int position)
    {
        // Scrolling first gives the row a laid-out view holder; findViewHolderForAdapterPosition
        // returns null for rows not laid out.
        list(screen).scrollToPosition(position);
        AppDriver.idle(100);
        return list(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first lines of a log row. */
    private static String rowStart(NfcActivity screen, int position, int lines)
    {
        // Arrays.copyOf pads with null when the row has fewer lines; the trailing newline matches
        // the expected strings.
        String[] all = NfcFixture.texts(row(screen, position)).split("\n");
        return String.join("\n", Arrays.copyOf(all, lines)) + "\n";
    }

    /** The file shared through the chooser the screen started: in the app's external files folder. */
    private static File sharedFile(NfcActivity screen, String suffix)
    {
        // The next started intent must be a chooser wrapping a send whose stream URI uses the
        // app's .provider authority.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(screen.getPackageName() + ".provider", uri.getAuthority());
        // The file is found by the URI's last path segment in the external files folder, and its
        // name must end with the suffix.
        File file = new File(screen.getExternalFilesDir(null), uri.getLastPathSegment());
        assertTrue(file.getName().endsWith(suffix));
        assertTrue(file.isFile());
        return file;
    }
}
