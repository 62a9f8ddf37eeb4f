/*
 * NFC tag stand-in: the system's part when a card is held to the phone. With the NFC adapter
 * present and on, and foreground dispatch on for the activity (ShadowNfcAdapterStandIn), the
 * system fills the dispatch PendingIntent with the discovered Tag, its ID and the NDEF message it
 * read, and hands it to the activity as a new intent: pause, onNewIntent, resume. Otherwise the
 * card is not delivered to the activity.
 */
package stub.nfc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcF;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

public final class NfcSystemStandIn {
    private NfcSystemStandIn() {
    }

    /** The phone's NFC adapter: present, and on or off. */
    public static void setAdapter(Context context, boolean on) {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapterStandIn.setNfcHardwareExists(true);
        adapter(context).setEnabled(on);
    }

    public static ShadowNfcAdapterStandIn adapter(Context context) {
        return Shadow.extract(NfcAdapter.getDefaultAdapter(context.getApplicationContext()));
    }

    /** Holds the card to the phone; returns false when the system has no activity to give it to. */
    public static boolean touch(ActivityController<? extends Activity> controller, FelicaCardStandIn card) {
        Activity activity = controller.get();
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity.getApplicationContext());
        ShadowNfcAdapterStandIn shadow = Shadow.extract(nfcAdapter);
        if (!nfcAdapter.isEnabled() || shadow.getDispatchActivity() != activity || !wanted(shadow)) {
            return false;
        }
        PendingIntent pendingIntent = shadow.getIntent();
        Intent intent = new Intent(shadowOf(pendingIntent).getSavedIntent());
        Intent fillIn = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, card.tag())
                .putExtra(NfcAdapter.EXTRA_ID, card.idm())
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {card.ndefMessage()});
        intent.fillIn(fillIn, 0);
        if (!activity.getClass().getName().equals(intent.getComponent().getClassName())) {
            return false;
        }
        controller.pause();
        controller.newIntent(intent);
        controller.resume();
        return true;
    }

    /** Whether the dispatch filters take an NDEF-discovered NFC-F tag. */
    private static boolean wanted(ShadowNfcAdapterStandIn shadow) {
        if (shadow.getFilters() != null) {
            for (IntentFilter filter : shadow.getFilters()) {
                if (filter.hasAction(NfcAdapter.ACTION_NDEF_DISCOVERED)) {
                    return true;
                }
            }
        }
        if (shadow.getTechLists() != null) {
            for (String[] techs : shadow.getTechLists()) {
                if (techs.length == 1 && NfcF.class.getName().equals(techs[0])) {
                    return true;
                }
            }
        }
        return false;
    }
}
