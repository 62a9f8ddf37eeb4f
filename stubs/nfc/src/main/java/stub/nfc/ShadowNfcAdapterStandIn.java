/*
 * NFC tag stand-in: Robolectric's ShadowNfcAdapter, plus whether foreground dispatch is on and for
 * which activity (ShadowNfcAdapter keeps the last enable and the last disable, not their order).
 * Register it with @Config(shadows = ShadowNfcAdapterStandIn.class); NfcSystemStandIn delivers a
 * tag only to the activity that has dispatch on, through the PendingIntent it gave.
 */
package stub.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNfcAdapter;

@Implements(NfcAdapter.class)
public class ShadowNfcAdapterStandIn extends ShadowNfcAdapter {
    private Activity dispatchActivity = null;

    @Override
    @Implementation
    protected void enableForegroundDispatch(Activity activity, PendingIntent intent, IntentFilter[] filters, String[][] techLists) {
        super.enableForegroundDispatch(activity, intent, filters, techLists);
        synchronized (this) {
            dispatchActivity = activity;
        }
    }

    @Override
    @Implementation
    protected void disableForegroundDispatch(Activity activity) {
        super.disableForegroundDispatch(activity);
        synchronized (this) {
            if (dispatchActivity == activity) {
                dispatchActivity = null;
            }
        }
    }

    /** The activity with foreground dispatch on, or null when it is off. */
    public synchronized Activity getDispatchActivity() {
        return dispatchActivity;
    }
}
