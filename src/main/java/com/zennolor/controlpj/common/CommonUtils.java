/*
 * Static helpers for checking and converting dotted IPv4 strings, fitting content inside a
 * display, slicing byte arrays, reading an app-private file and opening a URL. isValidIpAddress
 * checks shape through isValidOctet, normalizeIpAddress and getFirstOctet throw InternalError when
 * that check fails, and isValidHostAddress chains all three with the bit strings from
 * toBinaryIpString. The byte helpers leave range errors to System.arraycopy or array allocation.
 */
package com.zennolor.controlpj.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Size;

import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class CommonUtils {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Needs exactly four parts that each parse to 0..255, so "010" passes. Split limit 4 keeps
     * extra dots in the last part, so "1.2.3.4.5" ends with "4.5" and "1.2.3." ends with an empty
     * part, and both fail the octet check.
     */
    public static final boolean isValidIpAddress(String ipAddress) {

        if (ipAddress.isEmpty()) return false;

        String[] ipAddressByteArray = ipAddress.split("\\.", 4);
        // 桁数チェック
        if (4 != ipAddressByteArray.length) return false;

        for (String s : ipAddressByteArray) {
            if (!isValidOctet(s)) return false;
        }

        return true;
    }

    public static final boolean isValidHostAddress(String ipAddress, String subnetMask) {

        if (!isValidIpAddress(ipAddress)) return false;

        String ipAddressNormalized = CommonUtils.normalizeIpAddress(ipAddress);
        int ipAddressFirstOctet = getFirstOctet(ipAddressNormalized);

        if ("0.0.0.0".equals(ipAddressNormalized)) return false;
        if (127 == ipAddressFirstOctet) return false;
        if (224 <= ipAddressFirstOctet) return false;

        String ipAddressBinaryString = toBinaryIpString(ipAddressNormalized);
        String subnetMaskBinaryString = toBinaryIpString(subnetMask).replace("1", "");

        int subnetMaskBitLength = subnetMaskBinaryString.length();

        String subnetAddressString = ipAddressBinaryString.substring(
                ipAddressBinaryString.length() - subnetMaskBitLength, ipAddressBinaryString.length()
        );

        int subnetAddressBinaryZeroCount = 0;
        int subnetAddressBinaryOneCount = 0;
        for (char c: subnetAddressString.toCharArray()) {
            if ('0' == c) subnetAddressBinaryZeroCount ++;
            if ('1' == c) subnetAddressBinaryOneCount ++;
        }

        if ((subnetMaskBitLength == subnetAddressBinaryZeroCount) || (subnetMaskBitLength == subnetAddressBinaryOneCount)) return false;

        return true;
    }

    /**
     * Any parse failure, such as an empty part or non-digits, returns false.
     */
    private static final boolean isValidOctet(String s) {
        try {
            int n = Integer.parseInt(s);
            if (!(0 <= n && n <= 255)) return false;
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Webブラウザを起動します。
     * @param context   アクティビティのコンテキスト
     * @param url       URL
     */
    public static final void openBrowser(Context context, String url) {
        // Exceptions from startActivity, such as no app handling the URI, reach the caller.
        AppLogger.getInstance().log(url, LogLevel.NORMAL);

        Uri uri = Uri.parse(url);
        AppLogger.getInstance().log("executeBrowser", LogLevel.NORMAL);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(i);
    }

    /**
     * Bit positions count from the least significant bit, so 0x05 with bit 2 gives 1. The byte is
     * sign-extended to int, so for a negative byte bits 8 to 31 read as 1.
     */
    public static final int getBit(byte data, int bit) {
        return (data >> bit) & 1;
    }

    public static final int getFirstOctet(final String ipAddress) {
        if (!isValidIpAddress(ipAddress)) {
            throw new InternalError("getIpAddressFirstOctet");
        }

        String[] ipAddressByteArray = ipAddress.split("\\.", 4);

        return Integer.parseInt(ipAddressByteArray[0]);
    }

    public static final int[] parseIpAddress(String ipAddress) {
        int[] intIpAddressArray = new int[4];

        String[] ipAddressByteArray = ipAddress.split("\\.", 4);
        // 桁数チェック
        if (4 != ipAddressByteArray.length) return null;

        intIpAddressArray[0] = Integer.parseInt(ipAddressByteArray[0]);
        intIpAddressArray[1] = Integer.parseInt(ipAddressByteArray[1]);
        intIpAddressArray[2] = Integer.parseInt(ipAddressByteArray[2]);
        intIpAddressArray[3] = Integer.parseInt(ipAddressByteArray[3]);

        return intIpAddressArray;
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists.
     */
    public static final int getResourceId(Context context, String name, String def) {
        return context.getResources().getIdentifier(
                name,
                def,
                context.getPackageName()
        );
    }

    /**
     * Scales the content to fit the display while keeping its ratio, then centres it on the other
     * axis. Display 1920x1080 (1.78) with content 640x480 (1.33) takes the else branch: scale
     * 2.25, width 1440, left 240, giving Rect(240, 0, 1680, 1080). The int casts truncate.
     */
    public static final Rect getAspectFitRect(Size displaySize, Size contentsSize) {
        Rect resultRect = null;

        float aspectRatio = (float) contentsSize.getWidth() / (float) contentsSize.getHeight();
        float displayAspectRatio = (float) displaySize.getWidth() / (float) displaySize.getHeight();

        // 縦基準
        if (displayAspectRatio <= aspectRatio) {
            float contentsScale = (float) displaySize.getWidth() / (float) contentsSize.getWidth();
            float width = (float) displaySize.getWidth();
            float height = (float) contentsSize.getHeight() * contentsScale;
            // Display 1080x1920 with content 1920x1080 gives scale 0.5625, height 607.5 and top
            // 656.25, so the rect is (0, 656, 1080, 1263).
            float top = ((float) displaySize.getHeight() - height) / 2.0f;

            resultRect = new Rect(
                    (int) (0 + 0.0f),
                    (int) (top),
                    (int) (width + 0.0f),
                    (int) (top + height)
            );
        } else {
            // 横基準
            float contentsScale = (float) displaySize.getHeight() / (float) contentsSize.getHeight();
            float width  = (float) contentsSize.getWidth() * contentsScale;
            float height = (float) displaySize.getHeight();
            float left = ((float) displaySize.getWidth() - width) / 2.0f;

            resultRect = new Rect(
                    (int) (left),
                    (int) (0 + 0.0f),
                    (int) (left + width),
                    (int) (height + 0.0f)
            );
        }

        return resultRect;
    }

    /**
     * A startIdx equal to the length gives an empty array, and a larger one throws
     * NegativeArraySizeException.
     */
    public static final byte[] skipBytes(byte[] bytes, int startIdx) {
        int newLen = bytes.length - startIdx;
        byte[] newBytes = new byte[newLen];
        System.arraycopy(bytes, startIdx, newBytes, 0, newLen);
        return newBytes;
    }

    /**
     * Reads one byte per call. An empty file gives an empty array, and any IOException, including
     * a missing file, returns null.
     */
    public static final byte[] readFileBytes(Context context, String filename) {
        byte[] result = null;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            try (FileInputStream fis = context.openFileInput(filename)) {
                byte[] bytes = new byte[1];
                while (fis.read(bytes) > 0) {
                    bos.write(bytes);
                }
            }
            result = bos.toByteArray();
        } catch (IOException e) {
        }

        return result;
    }

    private static final String toBinaryIpString(String ipAddress) {
        String[] ipAddressByteArray = ipAddress.split("\\.", 4);
        int ipAddressByte_1 = Integer.parseInt(ipAddressByteArray[0]);
        int ipAddressByte_2 = Integer.parseInt(ipAddressByteArray[1]);
        int ipAddressByte_3 = Integer.parseInt(ipAddressByteArray[2]);
        int ipAddressByte_4 = Integer.parseInt(ipAddressByteArray[3]);

        String ipAddressBinaryByte_1 = String.format("%8s", Integer.toBinaryString(ipAddressByte_1)).replace(" ", "0");
        String ipAddressBinaryByte_2 = String.format("%8s", Integer.toBinaryString(ipAddressByte_2)).replace(" ", "0");
        String ipAddressBinaryByte_3 = String.format("%8s", Integer.toBinaryString(ipAddressByte_3)).replace(" ", "0");
        String ipAddressBinaryByte_4 = String.format("%8s", Integer.toBinaryString(ipAddressByte_4)).replace(" ", "0");
        return (ipAddressBinaryByte_1 + ipAddressBinaryByte_2 + ipAddressBinaryByte_3 + ipAddressBinaryByte_4);
    }

    /**
     * Returns null unless the array has exactly four elements, and the values are not
     * range-checked.
     */
    public static final String formatIpAddress(int[] ipAddressArray) {
        if (ipAddressArray.length != 4) return null;

        int ip_1 = ipAddressArray[0];
        int ip_2 = ipAddressArray[1];
        int ip_3 = ipAddressArray[2];
        int ip_4 = ipAddressArray[3];

        return String.format("%d.%d.%d.%d", ip_1, ip_2, ip_3, ip_4);
    }

    public static final String normalizeIpAddress(final String ipAddress) {
        if (!isValidIpAddress(ipAddress)) {
            throw new InternalError("trimIpAddress");
        }

        String[] ipAddressByteArray = ipAddress.split("\\.", 4);
        int ip_1 = Integer.parseInt(ipAddressByteArray[0]);
        int ip_2 = Integer.parseInt(ipAddressByteArray[1]);
        int ip_3 = Integer.parseInt(ipAddressByteArray[2]);
        int ip_4 = Integer.parseInt(ipAddressByteArray[3]);

        return String.format("%d.%d.%d.%d", ip_1, ip_2, ip_3, ip_4);
    }

    /**
     * ByteBuffer is big-endian by default, so bytes 0x01 0x02 give 258.
     */
    public static final short readShort(byte[] bytes, int offset) {
        byte[] byteArray = new byte[2];
        System.arraycopy(bytes, offset, byteArray, 0, 2);
        return ByteBuffer.wrap(byteArray).getShort();
    }

    /**
     * Reads from index 0, not from an offset, and decodes with the platform default charset.
     */
    public static final String readString(byte[] bytes, int length) {
        byte[] byteArray = new byte[length];
        System.arraycopy(bytes, 0, byteArray, 0, length);
        return new String(byteArray);
    }
}
