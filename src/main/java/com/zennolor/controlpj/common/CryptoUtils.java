/*
 * Runs fixed cipher and digest setups over byte arrays. These are AES in ECB or CBC with a caller
 * key, DES-CBC with a key and IV prepared once in the static initializer, AES-CBC with a key and
 * IV fetched from NativePassword, one-block triple-DES, and MD5 or SHA-256 as bytes or lowercase
 * hex. Every cipher method catches Exception and returns null, so callers must check the result.
 * The three plain AES methods share runAesCipher, which logs failures through AppLogger.
 */
package com.zennolor.controlpj.common;

import android.util.Log;

import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
    /**
     * Fourteen 8-byte masks, each XORed exactly once into either desKey or desIv by the unmask
     * methods below.
     */
    private static final byte[] maskA = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final byte[] maskB = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final byte[] maskC = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final byte[] maskD = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final byte[] maskE = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final byte[] maskF = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final byte[] maskG = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final byte[] maskH = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final byte[] maskI = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final byte[] maskJ = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final byte[] maskK = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final byte[] maskL = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final byte[] maskM = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final byte[] maskN = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Changed in place by the static initializer, then read by decryptDes as its 8-byte DES key.
     */
    private static byte[] desKey = {0, 0, 0, 0, 0, 0, 0, 0};
    private static byte[] desIv = {0, 0, 0, 0, 0, 0, 0, 0};

    static {
        // Static initializers run in textual order, so the masks declared above are set before
        // these calls use them.
        desKey = unmaskDesKey(desKey);
        desIv = unmaskDesIv(desIv);
    }

    /**
     * 暗号化処理を行う（AES/CBC/NoPadding）
     * @param key 鍵
     * @param source 暗号化するデータ
     * @return　暗号化したデータ or null(エラーの場合)
     */
    public static final byte[] encryptAesCbc(final byte[] key, final byte[] source) {
        // With NoPadding the source length must be a multiple of 16, and the key must be 16, 24 or
        // 32 bytes. Otherwise the cipher throws and null comes back, for example with a 20-byte
        // source.
        return runAesCipher(
                "AES/CBC/NoPadding",
                new IvParameterSpec(new byte[16]),
                Cipher.ENCRYPT_MODE,
                key,
                source
        );
    }

    /**
     * 復号化を行う（AES/ECB/NoPadding）
     * @param key 鍵
     * @param source 復号化するデータ
     * @return 復号したデータ or null(エラーの場合)
     */
    public static final byte[] decryptAesEcb(final byte[] key, final byte[] source) {
        // ECB takes no IV, so null parameters are passed. The same length rules as encryptAesCbc
        // apply.
        return runAesCipher(
                "AES/ECB/NoPadding",
                null,
                Cipher.DECRYPT_MODE,
                key,
                source
        );
    }

    /**
     * 暗号化処理を行う（AES/ECB/NoPadding）
     * @param key 鍵
     * @param source 暗号化するデータ
     * @return　暗号化したデータ or null(エラーの場合)
     */
    public static final byte[] encryptAesEcb(final byte[] key, final byte[] source) {
        // Encrypting counterpart of decryptAesEcb, with the same length rules.
        return runAesCipher(
                "AES/ECB/NoPadding",
                null,
                Cipher.ENCRYPT_MODE,
                key,
                source
        );
    }

    /**
     * 復号化を行う（DES/CBC/PKCS5Padding）
     * @param source 復号化するデータ
     * @return 復号したデータ or null(エラーの場合)
     */
    public static final byte[] decryptDes(final byte[] source) {
        // PKCS5 padding needs a source length that is a multiple of 8 and valid padding after
        // decryption. Any failure returns null without logging, unlike the AES methods.
        try {
            SecretKeySpec key = new SecretKeySpec(desKey, "DES");
            IvParameterSpec iv = new IvParameterSpec(desIv);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            byte[] decData = cipher.doFinal(source);
            return decData;
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * JNIモジュールに記載されている鍵を利用して復号化します。
     * @param source 復号化するデータ
     * @return 復号したデータ or null(エラーの場合)
     */
    public static final byte[] decryptWithNativeKey(final byte[] source) {
        try {

            // getInstance is what loads the native library, so it must run before the static
            // native getters; its return value is not needed.
            NativePassword.getInstance();
            // Both getters return 16-byte arrays, so the key is AES-128 and the IV is one block.
            byte[] key = NativePassword.getImportExportPassword();
            byte[] iv = NativePassword.getImportExportIvData();

            if ((null == key) || (null == iv)) return null;

            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec kvSpec = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, kvSpec, ivSpec);

            byte[] decData = cipher.doFinal(source, 0, source.length);
            return decData;
        } catch (Exception e) {
            // Failures, including a null source, are logged under the tag Cipher and yield null.
            Log.d("Cipher","  directDecrypt : " + e.toString());
        }

        return null;
    }

    /**
     * JNIモジュールに記載されている鍵を利用して暗号化します。
     * @param source 暗号化するデータ
     * @return 暗号化したデータ or null(エラーの場合)
     */
    public static final byte[] encryptWithNativeKey(final byte[] source) {
        // The output is the source padded up to the next multiple of 16, with a whole block added
        // when it is already aligned, so 20 bytes give 32 and 16 bytes also give 32.
        try {

            NativePassword.getInstance();
            byte[] key = NativePassword.getImportExportPassword();
            byte[] iv = NativePassword.getImportExportIvData();

            if ((null == key) || (null == iv)) return null;

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));

            byte[] encData = cipher.doFinal(source);
            return encData;
        } catch (Exception e) {
            Log.d("Cipher","  directEncrypt : " + e.toString());
        }

        return null;
    }

    /**
     * sha256 を使用して 文字列からハッシュ値を生成します。
     * @param value　元の文字列
     * @return ハッシュ値
     */
    public static final String sha256Hex(String value) {
        // value.getBytes uses the platform default charset, and the result is 64 lowercase hex
        // characters.
        return hashHex("SHA-256", value);
    }

    /**
     * MD5 を使用してハッシュ値を生成します。
     * @param value 元のデータ
     * @return ハッシュ値
     */
    public static final String md5Hex(String value) {
        // The result is 32 hex characters.
        return hashHex("MD5", value);
    }

    /**
     * MD5 を使用してハッシュ値を生成します。
     * @param source バイトデータ
     * @return ハッシュ値
     */
    public static final byte[] md5(byte[] source) {
        // Returns the raw 16-byte digest.
        return digest("MD5", source);
    }

    /**
     * Encrypts only the first 8 bytes of source as one block and returns an 8-byte result; any
     * extra bytes are ignored. DESedeKeySpec needs at least 24 key bytes, and a short key or a
     * source under 8 bytes is logged and returns null.
     */
    public static final byte [] encryptDesEde(final byte[] key, final byte[] source) {
        byte[] encData = null;

        try {
             // DESEdeKeySpecを得る
            DESedeKeySpec desEdeKeySpec = new DESedeKeySpec(key);

            // SecretKeyFactoryの生成
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DESede");

            // SecretKeyの生成
            SecretKey secretKey = secretKeyFactory.generateSecret(desEdeKeySpec);

            // initializing vector
            IvParameterSpec iv = new IvParameterSpec(new byte[8]);

            // cipher init
            Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, secretKey, iv);

            encData = new byte[8];
            c.doFinal(source, 0, 8, encData);
        } catch (Exception e) {
            AppLogger.getInstance().log(e.getMessage(), LogLevel.ERROR);
            encData = null;
        }

        return encData;
    }

    /**
     * A fresh Cipher per call keeps callers from sharing cipher state. On failure the exception
     * message is logged at ERROR and null is returned.
     */
    private static final byte[] runAesCipher(
            final String transformation,
            final IvParameterSpec iv,
            final int mode,
            final byte[] key,
            final byte[] source
    ) {
        byte[] resultData = null;

        try {
            SecretKeySpec kvSpec = new SecretKeySpec(key, "AES");

            // Cipherオブジェクトを取得します
            Cipher cipher = Cipher.getInstance(transformation);

            // モードを設定します。
            cipher.init(mode, kvSpec, iv);

            // 暗号化/復号します
            resultData = cipher.doFinal(source);
        } catch (Exception e) {
            AppLogger.getInstance().log(e.getMessage(), LogLevel.ERROR);
        }

        return resultData;
    }

    /**
     * %02x prints a byte as its unsigned value, so -1 becomes ff and 10 becomes 0a.
     */
    private static final String hashHex(String algo, String value) {
        byte[] hashValueByte = digest(algo, value.getBytes());

        // byte配列16進数文字列表現へ変換
        StringBuilder hashValueString = new StringBuilder();
        for (byte b : hashValueByte) {
            hashValueString.append(String.format("%02x", b));
        }

        return hashValueString.toString();
    }

    /**
     * MessageDigestに従ったメッセージダイジェストを持つバイトの配列を生成します。
     * @param algo ダイジェストのアルゴリズム
     * @param source　ソースのバイト配列
     * @return ダイジェスト
     */
    private static final byte[] digest(String algo, byte[] source) {
        // A new MessageDigest per call keeps no state between calls.
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(algo);
        } catch (NoSuchAlgorithmException e) {
            // java.security.NoSuchAlgorithmException : MD5 MessageDigest not available
        }

        md.update(source);
        return md.digest();
    }

    /**
     * XORs the first eight bytes of key into source in place, so both arrays need at least eight
     * bytes.
     */
    private static final void xorBlock(byte[] source, byte[] key) {
        for (int i = 0; i < 8; ++i) {
            source[i] = (byte)((source[i]) ^ key[i]);
        }
    }

    /**
     * Modifies source in place and returns the same array. Because XOR is commutative, the mask
     * order does not change the result.
     */
    private static final byte[] unmaskDesKey(byte[] source) {
        xorBlock(source, maskA);
        xorBlock(source, maskI);
        xorBlock(source, maskC);
        xorBlock(source, maskK);
        xorBlock(source, maskE);
        xorBlock(source, maskM);
        xorBlock(source, maskG);

        return source;
    }

    /**
     * Uses the seven masks that unmaskDesKey does not.
     */
    private static final byte[] unmaskDesIv(byte[] source) {
        xorBlock(source, maskH);
        xorBlock(source, maskB);
        xorBlock(source, maskJ);
        xorBlock(source, maskD);
        xorBlock(source, maskL);
        xorBlock(source, maskF);
        xorBlock(source, maskN);

        return source;
    }
}
