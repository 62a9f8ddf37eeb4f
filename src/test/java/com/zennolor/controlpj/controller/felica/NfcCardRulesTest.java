/*
 * Tests NfcCardAccess against a FeliCa card modelled by FelicaCardStandIn and the NfcF and adapter
 * shadows. One test converts a block with the loaded crypt table; the other writes to the card,
 * first with a wrong and then with the right password. The crypt table is loaded before each test,
 * and loading must return Success.
 */
package com.zennolor.controlpj.controller.felica;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.nfc.tech.NfcF;

import com.zennolor.controlpj.NfcFixture;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.data.nfc.NfcInformation;
import com.zennolor.controlpj.data.nfc.NfcInformationId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import stub.nfc.FelicaCardStandIn;
import stub.nfc.ShadowNfcAdapterStandIn;
import stub.nfc.ShadowNfcFStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNfcAdapterStandIn.class, ShadowNfcFStandIn.class})
public class NfcCardRulesTest
{
    @Before
    public void loadCryptTable()
    {
        assertEquals(ErrorId.Success, NfcCardAccess.loadCryptTable(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void blocksRoundTripThroughTheCryptTableOnlyWithTheirPattern()
    {
        // The plain block is the ASCII name padded with zeros to 16 bytes.
        byte[] plain = Arrays.copyOf("Hall-A".getBytes(StandardCharsets.US_ASCII), 16);

        // decryptBlock produces the stored form and encryptBlock reverses it; the round trip holds
        // only with the same pair of pattern bytes.
        byte[] onCard = NfcCardAccess.decryptBlock((byte) 0x5C, (byte) 0xA3, plain);

        assertFalse(Arrays.equals(plain, onCard));
        assertArrayEquals(plain, NfcCardAccess.encryptBlock((byte) 0x5C, (byte) 0xA3, onCard));
        // each byte of the pattern picks its own cell of the table, by row (low) and column (high)
        assertFalse(Arrays.equals(plain, NfcCardAccess.encryptBlock((byte) 0xC5, (byte) 0xA3, onCard)));
        // Swapping the nibbles of either pattern byte, 0x5C to 0xC5 or 0xA3 to 0x3A, selects
        // another cell, and the block no longer comes back as it was.
        assertFalse(Arrays.equals(plain, NfcCardAccess.encryptBlock((byte) 0x5C, (byte) 0x3A, onCard)));
    }

    @Test
    public void authenticationFailsOnMacMismatchBeforeAnyStateWrite() throws Exception
    {
        FelicaCardStandIn card = NfcFixture.projectorTag("SH1234567890", true, false);
        // Snapshot of the state block, compared again after the failed authentication.
        byte[] state = card.stored(FelicaCardStandIn.STATE);
        NfcInformation information = new NfcInformation();

        try (NfcCardAccess access = new NfcCardAccess(NfcF.get(card.tag())))
        {
            assertTrue(access.checkThroughMode());
            assertTrue(access.readInformation(information, 0));
            information.setIpAddress("192.168.0.33");
            information.changeValue(NfcInformationId.IP_ADDRESS);

            // A wrong password must fail without changing the state block and without any write
            // being refused by the card.
            assertFalse(access.authenticate(NfcFixture.ADMIN, "Secret#8"));
            assertArrayEquals(state, card.stored(FelicaCardStandIn.STATE));
            assertEquals(0, card.refusedWrites());

            assertTrue(access.authenticate(NfcFixture.ADMIN, NfcFixture.ADMIN_PASS));
            // writePartial writes the value marked as changed above.
            assertTrue(access.writePartial(information, 0));
        }
        // Byte 4 of the decoded block the fixture reads back holds 33, the last part of the IP
        // address set above.
        assertEquals(33, NfcFixture.plain(card, 0x41)[4]);
    }
}
