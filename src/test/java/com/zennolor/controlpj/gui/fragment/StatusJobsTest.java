package com.zennolor.controlpj.gui.fragment;

import static com.zennolor.controlpj.ControlFixture.*;
import static com.zennolor.controlpj.ProjectorFixture.ADDRESS_1;
import static com.zennolor.controlpj.ProjectorFixture.ADDRESS_2;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.controlpj.AppDriver;
import com.zennolor.controlpj.ControlFixture;
import com.zennolor.controlpj.ProjectorFixture;
import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.EwsSettingManager;
import com.zennolor.controlpj.gui.activity.ControlActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import stub.projector.ProjectorStandIn;
import stub.projector.StandInSettings;

/** The STATUS tab: status read from the projector, Refresh, the periodic refresh and the projector's pages. */
@RunWith(RobolectricTestRunner.class)
public class StatusJobsTest
{
    @Rule
    public final ControlFixture.StandIns standIns = new ControlFixture.StandIns();

    private static String text(Activity screen, int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int image(Activity screen, int id)
    {
        // Reads the mipmap id the view's drawable was created from through the Robolectric shadow,
        // for comparison with R.mipmap ids.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static long refreshes(ProjectorStandIn standIn)
    {
        // Counts log lines equal to this request exactly, each taken as one status refresh.
        return standIn.getCommandLog().stream().filter("%1ERST ?"::equals).count();
    }

    /** Clicks a button of the STATUS tab; returns the address of the page the app asks to view. */
    private static String page(ControlActivity control, int button)
    {
        AppDriver.click(control, button);
        // The view intent may be started from the activity or from the application, so both
        // shadows are checked, the activity first.
        Intent view = shadowOf(control).getNextStartedActivity();
        if (view == null)
        {
            view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Fails with an exception if nothing was started, since view is then null, and fails the
        // assertion if the intent is not ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void statusReadFromTheProjectorRefreshedAndPolledWhileTheTabIsShown() throws Exception
    {
        Activity top = launch(false, false);
        StandInSettings s = ProjectorFixture.settings(ADDRESS_1, "PJ-A100");
        // Each value fixed here is checked below as displayed text or an icon; the intake reading,
        // for example, appears in both units.
        s.powerOn = true;
        s.input = "32";
        s.intakeTemperature = "25/77";
        s.values.put("SVRS0", "2.10");
        s.values.put("GMMI0", "+00001");
        ProjectorStandIn pj = standIns.start(s);
        ControlActivity control = control(top, pj);

        tab(control, R.id.TabStatus);
        assertResult(control, message(ErrorId.Success));
        assertEquals("PJ-A100 / " + s.projectorName, text(control, R.id.ModelAndProjectorNameTextView));
        assertEquals("Version: 2.10", text(control, R.id.MainVersionTextView));
        assertEquals("Serial: " + s.serial, text(control, R.id.SerialNumberTextView));
        assertEquals("HDMI2", text(control, R.id.SelectedInputTextView));
        assertEquals("1080/60p", text(control, R.id.SignalFormatTextView));
        assertEquals("100V", text(control, R.id.InputVoltageTextView));
        assertEquals("25\u00B0C / 77\u00B0F", text(control, R.id.IntakeTemperatureTextView));
        assertEquals(R.mipmap.fragment_status_power_status_on, image(control, R.id.PowerStatusImageView));
        assertEquals(R.mipmap.fragment_status_av_mute_status_off, image(control, R.id.AvMuteStatusImageView));
        assertEquals(R.mipmap.fragment_status_osd_status_on, image(control, R.id.OsdInfoImageView));
        assertEquals(R.mipmap.fragment_status_geometory_status_keystone, image(control, R.id.GeoInfoImageView));
        assertEquals(R.mipmap.fragment_status_lamp_status_on, image(control, R.id.Lamp1ImageView));
        assertEquals(R.mipmap.transparent_image, image(control, R.id.LampErrorImageView));
        assertEquals(View.INVISIBLE, control.findViewById(R.id.ErrorDetailButton).getVisibility());

        pj.setPowerOn(false);
        AppDriver.click(control, R.id.RefreshButton);
        // Refresh completes asynchronously, so the power icon is polled until it turns off; the
        // lamp icon comes from the same read.
        assertEventually(R.mipmap.fragment_status_power_status_off, () -> image(control, R.id.PowerStatusImageView));
        assertEquals(R.mipmap.fragment_status_lamp_status_off, image(control, R.id.Lamp1ImageView));

        pj.setValue("NSGS1", "720/60p");
        // No Refresh is pressed here, so the new signal format can only arrive through the
        // periodic refresh while the tab is shown.
        assertEventually("720/60p", () -> text(control, R.id.SignalFormatTextView));

        tab(control, R.id.TabControl);
        run(1000);
        settle();
        // After leaving the tab, a second of run time and a settle let any refresh in flight
        // finish before the count is taken; seven more seconds must add none.
        long left = refreshes(pj);
        run(7000);
        assertEquals("no refresh once the tab is left", left, refreshes(pj));
    }

    @Test
    public void errorInTheProjectorShowsItsIconsAndTheProjectorsPagesOpen() throws Exception
    {
        Activity top = launch(false, false);
        StandInSettings s = ProjectorFixture.settings(ADDRESS_1, "PJ-A100");
        s.errorStatus = "021000";
        ProjectorStandIn pj = standIns.start(s);
        ControlActivity control = control(top, pj);
        tab(control, R.id.TabStatus);
        assertResult(control, message(ErrorId.Success));

        // Of the four error icons only lamp and temperature are set for this error status; filter
        // and other stay transparent.
        assertEquals(R.mipmap.fragment_status_error_lamp_error, image(control, R.id.LampErrorImageView));
        assertEquals(R.mipmap.fragment_status_error_temperature_warning, image(control, R.id.TemperatureErrorImageView));
        assertEquals(R.mipmap.transparent_image, image(control, R.id.FilterErrorImageView));
        assertEquals(R.mipmap.transparent_image, image(control, R.id.OtherErrorImageView));
        // The page addresses are built from the projector's own address.
        assertEquals("http://192.0.2.11/cgi-bin/selfcheck.cgi/", page(control, R.id.ErrorDetailButton));
        assertEquals("http://192.0.2.11", page(control, R.id.WebControlButton));
        assertEquals("http://192.0.2.11/cgi-bin/osdcap.cgi?lang=e", page(control, R.id.OsdCaptureButton));

        assertFalse(control.findViewById(R.id.EarlyWarningSoftwareLinkButton).isEnabled());
        EwsSettingManager.getInstance().updateSetting(true, "192.0.2.12", "monitor", "secret");
        AppDriver.click(control, R.id.RefreshButton);
        // The early warning link stays disabled until a setting is stored, and only the following
        // Refresh enables it.
        assertEventually(true, () -> control.findViewById(R.id.EarlyWarningSoftwareLinkButton).isEnabled());
        // %064x pads the SHA-256 digest to 64 hex digits, because BigInteger drops leading zeros;
        // the link carries the user name, that hash and the projector's address.
        String hash = String.format("%064x", new BigInteger(1,
                MessageDigest.getInstance("SHA-256").digest("secret".getBytes(StandardCharsets.UTF_8))));
        assertEquals("http://192.0.2.12/EWS/CIMS/DirectLogin.html?1=monitor&2=" + hash + "&ipaddr=192.0.2.11&movePage=10",
                page(control, R.id.EarlyWarningSoftwareLinkButton));
        tab(control, R.id.TabControl);
    }

    // ---- rules and error paths

    @Test
    public void statusOfAnUnreachableProjectorOrOfSeveralIsNotShown()
    {
        Activity top = launch(false, false);
        ProjectorStandIn pj1 = standIns.start(ProjectorFixture.settings(ADDRESS_1, "PJ-B200"));
        ProjectorStandIn pj2 = standIns.start(ProjectorFixture.settings(ADDRESS_2, "PJ-A100"));
        ControlActivity control = control(top, pj1);

        tab(control, R.id.TabStatus);
        assertResult(control, message(ErrorId.Success));
        // With this single projector selected, the OSD capture button and the OSD info title are
        // disabled.
        assertFalse(control.findViewById(R.id.OsdCaptureButton).isEnabled());
        assertFalse(control.findViewById(R.id.OsdInfoTitleTextView).isEnabled());
        pj1.stop();
        AppDriver.click(control, R.id.RefreshButton);
        assertResult(control, message(ErrorId.NotCommunication));

        // pj2 has been running since the start of the test but becomes selectable only once it is
        // registered here.
        ProjectorFixture.registerByAddress(top, pj2);
        ProjectorFixture.selectMulti(ProjectorFixture.openSelectScreen(control), ADDRESS_1, ADDRESS_2);
        AppDriver.returnTo(control);
        long before = pj2.getCommandLog().size();
        tab(control, R.id.TabControl);
        tab(control, R.id.TabStatus);
        settle();
        // Leaving and re-entering the tab shows status for the new selection; with two selected,
        // the tab shows the cannot-display message, disables Refresh and sends pj2 nothing, as its
        // unchanged log size shows.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.StatusFragment_Message_CannotDisplayMultipleProjector),
                result(control));
        assertFalse(control.findViewById(R.id.RefreshButton).isEnabled());
        assertEquals(before, pj2.getCommandLog().size());
    }
}
