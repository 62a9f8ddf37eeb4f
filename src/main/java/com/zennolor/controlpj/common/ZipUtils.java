/*
 * Extracts one named entry from an in-memory ZIP archive, returning its bytes or null.
 * extractZipEntry walks the entries with ZipInputStream until the name matches, which leaves the
 * stream at that entry's data for readZipEntry to copy.
 */
package com.zennolor.controlpj.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

    public static final byte[] extractZipEntry(byte[] compressedData, String zipEntryName) {

        byte[] resultByteArray = null;

        try (ByteArrayInputStream bais = new ByteArrayInputStream(compressedData)) {
            try (ZipInputStream zis = new ZipInputStream(bais)) {

                ZipEntry zipEntry = null;
                while ((zipEntry = zis.getNextEntry()) != null) {
                    if (zipEntryName.equals(zipEntry.getName())) break;
                }

                // 該当エントリーが無い場合は読み込み内で例外となり null を返す
                resultByteArray = readZipEntry(zis, zipEntry);
            }
        } catch (Exception e) {
        }

        return resultByteArray;
    }

    private static final byte[] readZipEntry(ZipInputStream zis, ZipEntry zipEntry) {
        byte[] entryData = null;

        try {
            // getSize returns -1 when the entry header does not record the size, so the data is
            // read to the end of the entry in 8 KB chunks.
            int size = (int)zipEntry.getSize();
            if (size < 0) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = zis.read(buf, 0, buf.length)) != -1) baos.write(buf, 0, n);
                return baos.toByteArray();
            }
            entryData = new byte[size];

            int start = 0;
            // read may return fewer bytes than requested, so the loop advances start until size
            // bytes are in. available returns 0 once the end of the entry is reached.
            while (start < size && 0 < zis.available()) {
                int readSize = zis.read(entryData, start, size - start);
                start += readSize;

                if (-1 == readSize) break;
            }
        } catch (Exception e) {
            entryData = null;
        }

        return entryData;
    }
}
