package com.zennolor.controlpj;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zennolor.controlpj.common.ApplicationInfo;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.controller.AppConfigManager;
import com.zennolor.controlpj.controller.CustomizeModeManager;
import com.zennolor.controlpj.controller.DemoMode;
import com.zennolor.controlpj.controller.EwsSettingManager;
import com.zennolor.controlpj.controller.FeedbackPlayer;
import com.zennolor.controlpj.controller.ModelInfoManager;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.passwordbank.PasswordBankManager;
import com.zennolor.controlpj.gui.activity.VersionActivity;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/** Set-up jobs: a restart of the app's process, the Set Up rows and the message dialogs. */
public final class SetUpFixture
{
    private SetUpFixture()
    {
    }

    /**
     * Gives the app's singletons the state a new process starts with (what LaunchActivity loaded is
     * gone); the files and preferences the app saved stay, as on a phone.
     */
    public static void restartProcess()
    {
        ApplicationInfo.selectType = ApplicationInfo.SelectType.SINGLE;
        ApplicationInfo.projectorSelectRequested = false;
        ApplicationInfo.backRequested = false;
        ApplicationInfo.fromMainActivity = false;
        ApplicationInfo.fromProjectorSelect = false;
        renew(PasswordBankManager.class, "instance");
        renew(EwsSettingManager.class, "instance");
        renew(CustomizeModeManager.class, "instance");
        renew(AppConfigManager.class, "instance");
        renew(ModelInfoManager.class, "instance");
        renew(AppLogger.class, "instance");
        set(ProjectorInfoManager.class, "instance", null);
        set(FeedbackPlayer.class, "INSTANCE", null);
        try
        {
            Field demo = DemoMode.class.getDeclaredField("enabled");
            demo.setAccessible(true);
            demo.setBoolean(DemoMode.getInstance(), false);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Starts the app and opens Top -> Set Up. */
    public static Activity openSetUp()
    {
        Activity top = AppDriver.launch();
        AppDriver.click(top, R.id.SetUpButton);
        return AppDriver.follow(top);
    }

    /** Top -> Set Up -> help row: the version screen. */
    public static VersionActivity openVersion(Activity top)
    {
        AppDriver.click(top, R.id.SetUpButton);
        return openRow(AppDriver.follow(top), R.id.HelpListView, 0);
    }

    /** Five quick taps (the app's hidden-switch count) on a view; the phone's uptime is past their interval. */
    public static void tapFiveTimes(Activity screen, int id)
    {
        AppDriver.idle(3000);
        for (int i = 0; i < 5; i++)
        {
            screen.findViewById(id).performClick();
        }
        AppDriver.idle(500);
    }

    /** Five quick taps on the app name, the password typed into the dialog they open, OK. */
    public static void enterCustomizePassword(VersionActivity version, String password)
    {
        tapFiveTimes(version, R.id.AppNameTextView);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.customize_password_editTextView)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(500);
    }

    /** Taps a row of a Set Up list and returns the screen the row opens. */
    public static <T extends Activity> T openRow(Activity setUp, int listId, int position)
    {
        ListView list = setUp.findViewById(listId);
        list.performItemClick(row(setUp, listId, position), position, position);
        AppDriver.idle(500);
        return AppDriver.follow(setUp);
    }

    /** The row of a Set Up list as the list draws it. */
    public static View row(Activity setUp, int listId, int position)
    {
        ListView list = setUp.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /** The message of the dialog shown last; the dialog is closed with its OK button. */
    public static String closeDialog()
    {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        StringBuilder text = new StringBuilder();
        ProjectorFixture.collectTexts(dialog.getWindow().getDecorView(), text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(500);
        ShadowDialog.reset();
        return text.toString();
    }

    /** Robolectric's record of the sound pool the app's FeedbackPlayer plays its tones on. */
    public static ShadowSoundPool feedbackSounds()
    {
        try
        {
            Field pool = FeedbackPlayer.class.getDeclaredField("soundPool");
            pool.setAccessible(true);
            return Shadows.shadowOf((SoundPool) pool.get(FeedbackPlayer.getInstance()));
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    private static void renew(Class<?> type, String field)
    {
        try
        {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            set(type, field, constructor.newInstance());
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    private static void set(Class<?> type, String name, Object value)
    {
        try
        {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }
}
