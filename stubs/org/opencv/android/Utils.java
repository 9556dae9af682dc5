// Stand-in for org.opencv.android.Utils of OpenCV's Android SDK (not in the desktop OpenCV jar):
// copies pixels between an android.graphics.Bitmap (ARGB) and an OpenCV Mat (RGBA bytes).
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
    private Utils() {
    }

    /** Makes {@code mat} a CV_8UC4 (RGBA) copy of the bitmap, whatever it held before. */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            rgba[i * 4] = (byte) (p >> 16);
            rgba[i * 4 + 1] = (byte) (p >> 8);
            rgba[i * 4 + 2] = (byte) p;
            rgba[i * 4 + 3] = (byte) (p >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /** Copies a CV_8UC4 (RGBA), CV_8UC3 (RGB) or CV_8UC1 (grey) mat into a bitmap of the same size. */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int channels = mat.channels();
        if (mat.cols() != width || mat.rows() != height || CvType.depth(mat.type()) != CvType.CV_8U
                || (channels != 1 && channels != 3 && channels != 4)) {
            throw new IllegalArgumentException("mat " + mat + " does not fit a " + width + "x" + height + " bitmap");
        }
        byte[] data = new byte[width * height * channels];
        mat.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int o = i * channels;
            int r = data[o] & 0xFF;
            int g = channels == 1 ? r : data[o + 1] & 0xFF;
            int b = channels == 1 ? r : data[o + 2] & 0xFF;
            int a = channels == 4 ? data[o + 3] & 0xFF : 0xFF;
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
