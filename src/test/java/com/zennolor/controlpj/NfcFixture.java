package com.zennolor.controlpj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.controlpj.controller.felica.NfcCardAccess;
import com.zennolor.controlpj.gui.DialogManager;
import com.zennolor.controlpj.gui.activity.NfcActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import stub.nfc.FelicaCardStandIn;
import stub.nfc.NfcSystemStandIn;

/** NFC jobs: the phone's NFC, projector tags on the card stand-in, and the dialogs of the NFC screen. */
public final class NfcFixture
{
    public static final String ADMIN = "admin7";
    public static final String ADMIN_PASS = "Secret#7";
    /** The initial admin ID the app authenticates with on a tag without account (empty password). */
    public static final String INITIAL_ADMIN = "dispadmin";
    private static final byte[] PATTERN = {0x5C, (byte) 0xA3};

    private NfcFixture()
    {
    }

    /** NFC present and on, storage permission granted earlier; starts the app, returns the top screen. */
    public static Activity launch()
    {
        Application app = RuntimeEnvironment.getApplication();
        NfcSystemStandIn.setAdapter(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return AppDriver.launch();
    }

    /** Presses NFC on the top screen; reading starts by itself. */
    public static ActivityController<NfcActivity> openNfc(Activity top)
    {
        assertTrue("NFC button enabled", top.findViewById(R.id.NfcButton).isEnabled());
        AppDriver.click(top, R.id.NfcButton);
        Intent next = shadowOf(top).getNextStartedActivity();
        ActivityController<NfcActivity> nfc = Robolectric.buildActivity(NfcActivity.class, next).setup();
        AppDriver.idle(1000);
        return nfc;
    }

    /**
     * A projector's tag (data version 2, NFC mode authentication) holding the settings below.
     * accountSet: the projector's admin account is set (the card key is that account's);
     * otherwise the card key is the initial admin's. initFlag: ID/PASS can be set through NFC.
     */
    public static FelicaCardStandIn projectorTag(String serial, boolean accountSet, boolean initFlag)
    {
        FelicaCardStandIn card = new FelicaCardStandIn();
        byte[] head = new byte[16];
        head[2] = 2;
        head[3] = PATTERN[0];
        head[4] = PATTERN[1];
        head[15] = (byte) (initFlag ? 1 : 0);
        card.store(0x11, head);
        for (int block = 0x12; block <= 0x5A; block++)
        {
            // all blocks encrypted, except an ID/PASS not set (all zero)
            card.store(block, block == 0x58 || block == 0x59 ? new byte[16] : NfcCardAccess.decryptBlock(PATTERN[0], PATTERN[1], new byte[16]));
        }
        put(card, 0x12, 0, text("Model-A1"));
        put(card, 0x13, 0, text(serial));
        put(card, 0x14, 0, new byte[] {0x00, 0x1B, 0x2C, 0x3D, 0x4E, 0x5F});
        put(card, 0x15, 0, ByteBuffer.allocate(12).putInt(1234).putInt(567).putInt(89).array());
        put(card, 0x16, 0, text("1.02"));
        put(card, 0x17, 0, text("2.10"));
        put(card, 0x18, 0, text("3.05"));
        put(card, 0x3F, 0, new byte[] {(byte) (accountSet ? 1 : 0), 0x02});
        put(card, 0x40, 0, text("Hall-A"));
        put(card, 0x41, 0, new byte[] {0, (byte) 192, (byte) 168, 0, 20, (byte) 255, (byte) 255, (byte) 255, 0, (byte) 192, (byte) 168, 0, 1});
        put(card, 0x42, 0, new byte[] {(byte) 192, (byte) 168, 0, 2, (byte) 192, (byte) 168, 0, 3, (byte) 192, (byte) 168, 0, 50, 0, 12, (byte) 0xA3, 0x42});
        put(card, 0x43, 0, text("ASSET-0042"));
        put(card, 0x45, 0, new byte[] {3});
        put(card, 0x48, 0, ByteBuffer.allocate(7).put((byte) 2).putInt(1700000000).putShort((short) 540).array());
        put(card, 0x49, 0, text("U12\0F61"));
        if (accountSet)
        {
            card.provisionAccount(ADMIN, ADMIN_PASS);
        }
        else
        {
            card.provisionAccount(INITIAL_ADMIN, "");
        }
        return card;
    }

    public static byte[] text(String value)
    {
        return value.getBytes(StandardCharsets.US_ASCII);
    }

    /** Writes bytes into an encrypted block of the tag, as the projector does. */
    public static void put(FelicaCardStandIn card, int block, int offset, byte[] bytes)
    {
        byte[] plain = plain(card, block);
        System.arraycopy(bytes, 0, plain, offset, bytes.length);
        card.store(block, NfcCardAccess.decryptBlock(PATTERN[0], PATTERN[1], plain));
    }

    /** A block of the tag in plain, as the app reads it. */
    public static byte[] plain(FelicaCardStandIn card, int block)
    {
        return NfcCardAccess.encryptBlock(PATTERN[0], PATTERN[1], card.stored(block));
    }

    /** Lets queued work run and waits until the NFC success animation (a 3 s thread) has ended. */
    public static void settle()
    {
        AppDriver.idle(100);
        long end = System.currentTimeMillis() + 15000;
        while (true)
        {
            Thread busy = null;
            for (Thread thread : Thread.getAllStackTraces().keySet())
            {
                if (thread.isAlive() && thread.getClass().getName().startsWith(DialogManager.class.getName() + "$"))
                {
                    busy = thread;
                }
            }
            if (busy == null)
            {
                break;
            }
            assertTrue("NFC success animation ends", System.currentTimeMillis() < end);
            try
            {
                busy.join(50);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
            AppDriver.idle(50);
        }
        AppDriver.idle(100);
    }

    /** Holds the tag to the phone while the NFC screen waits for one. */
    public static void touch(ActivityController<NfcActivity> nfc, FelicaCardStandIn card)
    {
        settle();
        assertTrue("tag delivered", NfcSystemStandIn.touch(nfc, card));
        settle();
    }

    /** Taps a view with a finger: down, then up. */
    public static void tap(View view)
    {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        AppDriver.idle(200);
    }

    /** Taps a list button and picks an entry of the list it opens. */
    public static void choose(View listButton, int entry)
    {
        tap(listButton);
        shadowOf(dialog()).clickOnItem(entry);
        AppDriver.idle(200);
    }

    public static AlertDialog dialog()
    {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** All texts of the dialog on screen, or "" when none is showing. */
    public static String dialogText()
    {
        AlertDialog dialog = dialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The texts of the visible views, one a line. */
    public static String texts(View view)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return "";
        }
        if (view instanceof TextView)
        {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Presses a button of the dialog on screen (which: DialogInterface.BUTTON_...). */
    public static void answer(int which)
    {
        dialog().getButton(which).performClick();
        AppDriver.idle(200);
    }

    /** Types the user name and password into the ID/PASS dialog on screen. */
    public static void typeIdPass(String user, String password)
    {
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.activity_username_password_UserNameEditView)).setText(user);
        ((EditText) dialog.findViewById(R.id.activity_username_password_PasswordEditView)).setText(password);
    }

    /** The value field of an item of the NFC information view. */
    public static TextView field(Activity activity, int itemId)
    {
        View item = activity.findViewById(R.id.NfcInfoView).findViewById(itemId);
        TextView value = item.findViewById(R.id.ValueEditView);
        return value != null ? value : (TextView) item.findViewById(R.id.ValueSelectListButton);
    }
}
