/*
 * NFC tag stand-in: Robolectric shadow of android.nfc.tech.NfcF that hands each transceive to the
 * FelicaCardStandIn whose Tag the NfcF was made from. Register it with
 * @Config(shadows = ShadowNfcFStandIn.class). Connect and isConnected come from Robolectric's
 * ShadowBasicTagTechnology.
 */
package stub.nfc;

import android.nfc.TagLostException;
import android.nfc.tech.NfcF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.IOException;

@Implements(NfcF.class)
public class ShadowNfcFStandIn extends ShadowBasicTagTechnology {
    @RealObject
    private NfcF realNfcF;

    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        FelicaCardStandIn card = FelicaCardStandIn.forTag(realNfcF.getTag());
        if (card == null) {
            throw new TagLostException();
        }
        if (!isConnected()) {
            throw new IOException("not connected");
        }
        return card.transceive(data);
    }
}
