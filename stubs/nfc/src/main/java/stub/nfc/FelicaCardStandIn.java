/*
 * NFC tag stand-in: a plain in-memory NFC-F card standing in for a projector's tag, used by the
 * tests in place of a real tag. It is not a rebuild of any device; it answers the FeliCa commands
 * the app sends through android.nfc.tech.NfcF (polling, Read and Write Without Encryption over
 * 16-byte blocks) from its own block memory, and runs the card's side of the mutual
 * authentication: the random challenge (block 0x80) and the card key give the session key, reads
 * that end with block 0x91 get a MAC_A over the blocks read, and a STATE write (0x92 with its
 * MAC_A in 0x91) is accepted only with a matching MAC_A. Blocks 0x40-0x5B take writes only after
 * that. Block contents are stored as written; the card encrypts or decrypts nothing of them.
 *
 * The projector's side (outside NFC) is the store/stored access to the memory and
 * provisionAccount, which writes the card key (0x87) derived from the projector's admin account.
 * The system's side is tag() and ndefMessage(): the Tag the system hands to the app and the NDEF
 * message it reads from the card (one record holding blocks 0x11-0x5A).
 * ShadowNfcFStandIn routes NfcF.transceive of a Tag made here to its card.
 */
package stub.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcF;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.zennolor.controlpj.common.CryptoUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FelicaCardStandIn {
    public static final int RC = 0x80, ID = 0x82, CKV = 0x86, CK = 0x87, WCNT = 0x90, MAC_A = 0x91, STATE = 0x92;
    public static final int NDEF_FIRST = 0x11, NDEF_LAST = 0x5A;
    private static final byte[] SYSTEM_CODE = {(byte) 0x88, (byte) 0xB4};
    private static final byte[] PMM = {0x00, (byte) 0xF1, 0x00, 0x00, 0x00, 0x01, 0x43, 0x00};
    private static final int READ_SERVICE = 0x000B, WRITE_SERVICE = 0x0009;
    private static final Map<String, FelicaCardStandIn> cards = new HashMap<>();
    private static int serial = 0;

    private final byte[] idm = new byte[8];
    private final Map<Integer, byte[]> blocks = new HashMap<>();
    private byte[] rc = null;
    private byte[] sessionKey = null;
    private boolean authenticated = false;
    private int refusedWrites = 0;

    public FelicaCardStandIn() {
        synchronized (cards) {
            serial++;
            idm[0] = 0x01;
            idm[1] = 0x2E;
            idm[6] = (byte) (serial >> 8);
            idm[7] = (byte) serial;
            cards.put(Arrays.toString(idm), this);
        }
        byte[] id = new byte[16];
        System.arraycopy(idm, 0, id, 0, 8);
        store(ID, id);
        store(CKV, new byte[] {0x00, 0x01});
        store(WCNT, new byte[16]);
        store(STATE, new byte[16]);
    }

    static FelicaCardStandIn forTag(Tag tag) {
        synchronized (cards) {
            return cards.get(Arrays.toString(tag.getId()));
        }
    }

    // ---- projector side (outside NFC) ----

    /** Writes a block as the projector does, bypassing NFC; data shorter than 16 is zero-padded. */
    public synchronized void store(int block, byte[] data) {
        blocks.put(block, Arrays.copyOf(data, 16));
    }

    public synchronized byte[] stored(int block) {
        byte[] data = blocks.get(block);
        return data == null ? new byte[16] : data.clone();
    }

    /**
     * Writes the card key (block 0x87) for the projector's admin account, derived as the app
     * derives it from the user ID, password, key version (0x86) and card ID (0x82).
     */
    public synchronized void provisionAccount(String user, String password) {
        byte[] ckv = stored(CKV);
        String v1 = String.format("%02X", ckv[0]);
        String v2 = String.format("%02X", ckv[1]);
        String hex = CryptoUtils.md5Hex(String.format("%s%s%snfckey", user, v1, v2)).substring(0, 16)
                + CryptoUtils.md5Hex(String.format("%s%s%snfckey", password, v1, v2)).substring(0, 16);
        byte[] master = new byte[16];
        for (int i = 0; i < 16; i++) {
            master[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        byte[] id = stored(ID);
        byte[] idTwice = new byte[16];
        System.arraycopy(id, 0, idTwice, 0, 8);
        System.arraycopy(id, 0, idTwice, 8, 8);
        store(CK, CryptoUtils.encryptAesCbc(master, idTwice));
    }

    /** Writes the card refused (no authentication, read-only block, MAC_A mismatch). */
    public synchronized int refusedWrites() {
        return refusedWrites;
    }

    // ---- system side ----

    public byte[] idm() {
        return idm.clone();
    }

    /** The NDEF message the system reads from the card: one record with blocks 0x11-0x5A. */
    public synchronized NdefMessage ndefMessage() {
        byte[] payload = new byte[(NDEF_LAST - NDEF_FIRST + 1) * 16];
        for (int b = NDEF_FIRST; b <= NDEF_LAST; b++) {
            System.arraycopy(stored(b), 0, payload, (b - NDEF_FIRST) * 16, 16);
        }
        return new NdefMessage(new NdefRecord(NdefRecord.TNF_UNKNOWN, null, null, payload));
    }

    /**
     * The Tag the system discovers when the card enters the field: NFC-F with NDEF, as the system
     * builds it for this card. Entering the field powers the card up, so no authentication holds.
     */
    public synchronized Tag tag() {
        authenticated = false;
        sessionKey = null;
        rc = null;
        Bundle nfcF = new Bundle();
        nfcF.putByteArray(NfcF.EXTRA_SC, SYSTEM_CODE);
        nfcF.putByteArray(NfcF.EXTRA_PMM, PMM);
        Bundle ndef = new Bundle();
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, ndefMessage());
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, (NDEF_LAST + 1) * 16);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_3);
        return Tag.createMockTag(idm(), new int[] {TagTechnology.NFC_F, TagTechnology.NDEF},
                new Bundle[] {nfcF, ndef}, 0L);
    }

    // ---- card side: FeliCa commands ----

    synchronized byte[] transceive(byte[] cmd) throws IOException {
        if (cmd.length < 2 || (cmd[0] & 0xFF) != cmd.length) {
            throw new IOException("no response");
        }
        switch (cmd[1]) {
            case 0x00:
                return polling(cmd);
            case 0x06:
                checkIdm(cmd);
                return read(cmd);
            case 0x08:
                checkIdm(cmd);
                return write(cmd);
            default:
                throw new IOException("no response");
        }
    }

    private byte[] polling(byte[] cmd) throws IOException {
        boolean any = (cmd[2] & 0xFF) == 0xFF && (cmd[3] & 0xFF) == 0xFF;
        if (cmd.length != 6 || !(any || (cmd[2] == SYSTEM_CODE[0] && cmd[3] == SYSTEM_CODE[1]))) {
            throw new IOException("no response");
        }
        boolean withCode = cmd[4] == 0x01;
        byte[] resp = new byte[withCode ? 20 : 18];
        resp[0] = (byte) resp.length;
        resp[1] = 0x01;
        System.arraycopy(idm, 0, resp, 2, 8);
        System.arraycopy(PMM, 0, resp, 10, 8);
        if (withCode) {
            resp[18] = SYSTEM_CODE[0];
            resp[19] = SYSTEM_CODE[1];
        }
        return resp;
    }

    private void checkIdm(byte[] cmd) throws IOException {
        if (cmd.length < 14 || !Arrays.equals(idm, Arrays.copyOfRange(cmd, 2, 10))) {
            throw new IOException("no response");
        }
    }

    /** Block numbers of the command's block list, or null when it is malformed. */
    private static int[] blockList(byte[] cmd, int service) {
        int services = cmd[10];
        int code = (cmd[11] & 0xFF) | ((cmd[12] & 0xFF) << 8);
        int count = cmd[13] & 0xFF;
        if (services != 1 || code != service || count == 0 || cmd.length < 14 + 2 * count) {
            return null;
        }
        int[] list = new int[count];
        for (int i = 0; i < count; i++) {
            if ((cmd[14 + 2 * i] & 0xFF) != 0x80) {
                return null;
            }
            list[i] = cmd[15 + 2 * i] & 0xFF;
        }
        return list;
    }

    private byte[] status(byte code, int sf1, int sf2) {
        byte[] resp = new byte[12];
        resp[0] = 12;
        resp[1] = code;
        System.arraycopy(idm, 0, resp, 2, 8);
        resp[10] = (byte) sf1;
        resp[11] = (byte) sf2;
        return resp;
    }

    private byte[] read(byte[] cmd) {
        int[] list = blockList(cmd, READ_SERVICE);
        if (list == null || cmd.length != 14 + 2 * list.length) {
            return status((byte) 0x07, 0xFF, 0xA1);
        }
        byte[] resp = new byte[13 + 16 * list.length];
        for (int i = 0; i < list.length; i++) {
            byte[] data;
            if (list[i] == MAC_A) {
                // MAC_A must close the list and needs a challenge; it covers the blocks before it.
                if (i != list.length - 1 || sessionKey == null) {
                    return status((byte) 0x07, 0x01, 0xB1);
                }
                byte[][] read = new byte[i][];
                for (int j = 0; j < i; j++) {
                    read[j] = Arrays.copyOfRange(resp, 13 + 16 * j, 29 + 16 * j);
                }
                data = Arrays.copyOf(readMac(list, read), 16);
            } else if (list[i] == CK) {
                data = new byte[16];
            } else {
                data = stored(list[i]);
            }
            System.arraycopy(data, 0, resp, 13 + 16 * i, 16);
        }
        resp[0] = (byte) resp.length;
        resp[1] = 0x07;
        System.arraycopy(idm, 0, resp, 2, 8);
        resp[12] = (byte) list.length;
        return resp;
    }

    private byte[] write(byte[] cmd) {
        int[] list = blockList(cmd, WRITE_SERVICE);
        if (list == null || cmd.length != 14 + 2 * list.length + 16 * list.length) {
            return status((byte) 0x09, 0xFF, 0xA1);
        }
        byte[][] data = new byte[list.length][];
        for (int i = 0; i < list.length; i++) {
            int at = 14 + 2 * list.length + 16 * i;
            data[i] = Arrays.copyOfRange(cmd, at, at + 16);
        }
        if (list.length == 1 && list[0] == RC) {
            rc = data[0];
            sessionKey = sessionKey(stored(CK), rc);
            authenticated = false;
            store(RC, rc);
            return status((byte) 0x09, 0, 0);
        }
        if (list.length == 2 && list[0] == STATE && list[1] == MAC_A) {
            byte[] wcnt = stored(WCNT);
            boolean counterOk = Arrays.equals(Arrays.copyOfRange(data[1], 9, 12), Arrays.copyOfRange(wcnt, 0, 3));
            if (sessionKey == null || !counterOk
                    || !Arrays.equals(Arrays.copyOf(data[1], 8), stateMac(wcnt, data[0]))) {
                refusedWrites++;
                return status((byte) 0x09, 0x01, 0xB2);
            }
            store(STATE, data[0]);
            authenticated = data[0][0] == 0x01;
            int count = (wcnt[0] & 0xFF) | ((wcnt[1] & 0xFF) << 8) | ((wcnt[2] & 0xFF) << 16);
            count++;
            store(WCNT, new byte[] {(byte) count, (byte) (count >> 8), (byte) (count >> 16)});
            return status((byte) 0x09, 0, 0);
        }
        for (int block : list) {
            if (block < 0x40 || block > 0x5B || !authenticated) {
                refusedWrites++;
                return status((byte) 0x09, 0x01, 0xA8);
            }
        }
        for (int i = 0; i < list.length; i++) {
            store(list[i], data[i]);
        }
        return status((byte) 0x09, 0, 0);
    }

    // ---- card side: keys and MAC_A (3DES over byte-reversed 8-byte halves) ----

    private static byte[] reverse(byte[] src, int from) {
        byte[] dst = new byte[8];
        for (int i = 0; i < 8; i++) {
            dst[i] = src[from + 7 - i];
        }
        return dst;
    }

    private static byte[] xor(byte[] a, byte[] b) {
        byte[] out = new byte[8];
        for (int i = 0; i < 8; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }

    /** 3DES key K1 K2 K1 from the byte-reversed halves of a 16-byte key, first half first or not. */
    private static byte[] desKey(byte[] key, boolean firstHalfFirst) {
        byte[] k1 = reverse(key, firstHalfFirst ? 0 : 8);
        byte[] k2 = reverse(key, firstHalfFirst ? 8 : 0);
        byte[] out = new byte[24];
        System.arraycopy(k1, 0, out, 0, 8);
        System.arraycopy(k2, 0, out, 8, 8);
        System.arraycopy(k1, 0, out, 16, 8);
        return out;
    }

    /** Session key: the challenge enciphered in 3DES-CBC under the card key. */
    private static byte[] sessionKey(byte[] cardKey, byte[] challenge) {
        byte[] key = desKey(cardKey, true);
        byte[] sk1 = CryptoUtils.encryptDesEde(key, reverse(challenge, 0));
        byte[] sk2 = CryptoUtils.encryptDesEde(key, xor(sk1, reverse(challenge, 8)));
        byte[] out = new byte[16];
        System.arraycopy(reverse(sk1, 0), 0, out, 0, 8);
        System.arraycopy(reverse(sk2, 0), 0, out, 8, 8);
        return out;
    }

    /** CBC-MAC of 16-byte blocks, started from the 8-byte head and the challenge, under a 3DES key. */
    private static byte[] mac(byte[] key, byte[] head, byte[] challenge, byte[][] message) {
        byte[] iv = CryptoUtils.encryptDesEde(key, xor(reverse(head, 0), reverse(challenge, 0)));
        for (byte[] block : message) {
            byte[] y = CryptoUtils.encryptDesEde(key, xor(iv, reverse(block, 0)));
            iv = CryptoUtils.encryptDesEde(key, xor(y, reverse(block, 8)));
        }
        return reverse(iv, 0);
    }

    /** MAC_A of a read: the block numbers and the challenge, then the blocks read. */
    private byte[] readMac(int[] list, byte[][] read) {
        byte[] head = {
                (byte) list[0], 0,
                (byte) (list.length > 1 ? list[1] : 0), 0,
                (byte) (list.length > 2 ? list[2] : 0xFF), (byte) (list.length > 2 ? 0 : 0xFF),
                (byte) (list.length > 3 ? list[3] : 0xFF), (byte) (list.length > 3 ? 0 : 0xFF)};
        return mac(desKey(sessionKey, true), head, rc, read);
    }

    /** MAC_A of a STATE write: the write counter, the block numbers and the challenge, then STATE. */
    private byte[] stateMac(byte[] wcnt, byte[] state) {
        byte[] head = {wcnt[0], wcnt[1], wcnt[2], 0, (byte) STATE, 0, (byte) MAC_A, 0};
        return mac(desKey(sessionKey, false), head, rc, new byte[][] {state});
    }
}
