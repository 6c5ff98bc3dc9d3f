package com.Lornetor.utils.view;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur on the bitmap's pixels, done in plain Java so it runs on every device.
 */
public class Blur {

    /**
     * Returns a blurred copy; the bitmap passed in is left as it is. Each pixel becomes the mean
     * of the (2 * radius + 1) pixels around it, first along the rows, then along the columns.
     */
    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] rotated = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Each pass writes its result turned by a quarter, so the second pass over the columns
        // reads them as rows and turns the picture back.
        blurRows(pixels, rotated, width, height, radius);
        blurRows(rotated, pixels, height, width, radius);

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        int div = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);

                int leaving = in[row + Math.max(x - radius, 0)];
                int entering = in[row + Math.min(x + radius + 1, width - 1)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }
}
