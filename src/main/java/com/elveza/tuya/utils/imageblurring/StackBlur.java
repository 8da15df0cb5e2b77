/*
 * Blurs a bitmap in place or in a copy: blurBitmap reads its pixels into an array, runs blurLine
 * over every row into a temporary array, then over every column back into the first, and writes
 * the result into the bitmap. Work grows with width × height × (2 × radius + 1).
 */
package com.elveza.tuya.utils.imageblurring;

import android.graphics.Bitmap;

/**
 * Stack blur: each pixel becomes the average of its neighbours within radius, weighted by
 * radius + 1 - distance (a triangular kernel), applied horizontally and then vertically. Edge
 * pixels are repeated beyond the border. Alpha is blurred like the colour channels.
 */
public class StackBlur {

    /**
     * Returns the blurred bitmap: sent itself when canReuseInBitmap is true and sent is mutable,
     * otherwise a copy. A radius below 1 leaves the pixels unchanged.
     */
    public static Bitmap blurBitmap(Bitmap sent, int radius, boolean canReuseInBitmap) {
        // With reuse allowed and a mutable bitmap, the caller's own pixels are overwritten;
        // otherwise the copy is always ARGB_8888.
        Bitmap bitmap = canReuseInBitmap && sent.isMutable()
                ? sent : sent.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        int[] temp = new int[w * h];
        for (int y = 0; y < h; y++) {
            blurLine(pixels, temp, y * w, 1, w, radius);
        }
        for (int x = 0; x < w; x++) {
            blurLine(temp, pixels, x, w, h, radius);
        }

        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs the line of count pixels starting at offset, step apart, from src into dst.
     */
    private static void blurLine(int[] src, int[] dst, int offset, int step, int count, int radius) {
        for (int i = 0; i < count; i++) {
            long a = 0, r = 0, g = 0, b = 0, weights = 0;
            for (int k = -radius; k <= radius; k++) {
                // Indices past either end clamp to the edge pixel: with radius 2 at i 0, offsets
                // -2 and -1 both read pixel 0, so it carries weights 1 + 2 + 3 = 6 of 9.
                int j = Math.min(count - 1, Math.max(0, i + k));
                int weight = radius + 1 - Math.abs(k);
                int p = src[offset + j * step];
                a += ((p >>> 24) & 0xff) * weight;
                r += ((p >> 16) & 0xff) * weight;
                g += ((p >> 8) & 0xff) * weight;
                b += (p & 0xff) * weight;
                weights += weight;
            }
            // Integer division truncates each average; alpha is read through >>> and stays within
            // 0..255, so shifting it back up restores the top byte.
            dst[offset + i * step] = (int) (a / weights) << 24 | (int) (r / weights) << 16
                    | (int) (g / weights) << 8 | (int) (b / weights);
        }
    }
}
