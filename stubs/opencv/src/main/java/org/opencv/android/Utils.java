/*
 * Stand-in for OpenCV's org.opencv.android.Utils on the test class path, ahead of the class the
 * org.bytedeco opencv jar serves: that class's native half (nBitmapToMat2) exists only in OpenCV's
 * Android build. This one copies the Bitmap's pixels into the Mat in Java, with the layout the
 * Android build gives: CV_8UC4, rows = height, cols = width, bytes R, G, B, A.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
    public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        // getPixels gives unpremultiplied ARGB; premultiply unless asked not to, as the Android build does
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int a = pixels[i] >>> 24;
            int scale = unPremultiplyAlpha ? 255 : a;
            data[i * 4] = (byte) (scale == 255 ? pixels[i] >> 16 : ((pixels[i] >> 16) & 0xff) * scale / 255);
            data[i * 4 + 1] = (byte) (scale == 255 ? pixels[i] >> 8 : ((pixels[i] >> 8) & 0xff) * scale / 255);
            data[i * 4 + 2] = (byte) (scale == 255 ? pixels[i] : (pixels[i] & 0xff) * scale / 255);
            data[i * 4 + 3] = (byte) a;
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        bitmapToMat(bmp, mat, false);
    }
}
