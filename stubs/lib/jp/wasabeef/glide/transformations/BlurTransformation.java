// Stand-in for glide-transformations' BlurTransformation (Glide 3): shrinks the bitmap by the sampling factor and box-blurs it.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class BlurTransformation implements Transformation<Bitmap> {
    private final BitmapPool bitmapPool;
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // The floor of one pixel keeps a tiny source drawable, where the library divides without
        // it: a width of 3 with sampling 4 gives 1 here, not 0.
        int width = Math.max(1, source.getWidth() / sampling);
        int height = Math.max(1, source.getHeight() / sampling);

        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.scale((float) width / source.getWidth(), (float) height / source.getHeight());
        canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // A two-pass box blur, where the library blurs with RenderScript and falls back to a stack
        // blur, so edges and falloff differ from it.
        boxBlur(pixels, width, height, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    /**
     * Each channel becomes the mean of the (2r+1) pixels around it, first along rows, then along
     * columns; pixels past an edge count as the edge pixel.
     */
    static void boxBlur(int[] pixels, int width, int height, int radius) {
        if (radius < 1) {
            return;
        }
        int[] line = new int[Math.max(width, height)];
        for (int y = 0; y < height; y++) {
            blurLine(pixels, y * width, 1, width, radius, line);
        }
        for (int x = 0; x < width; x++) {
            blurLine(pixels, x, width, height, radius, line);
        }
    }

    private static void blurLine(int[] pixels, int start, int step, int length, int radius, int[] out) {
        int window = 2 * radius + 1;
        long a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int p = pixels[start + clamp(i, length) * step];
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        for (int i = 0; i < length; i++) {
            out[i] = (int) (a / window) << 24 | (int) (r / window) << 16 | (int) (g / window) << 8 | (int) (b / window);
            int leaving = pixels[start + clamp(i - radius, length) * step];
            int entering = pixels[start + clamp(i + radius + 1, length) * step];
            a += (entering >>> 24) - (leaving >>> 24);
            r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
            g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
            b += (entering & 0xff) - (leaving & 0xff);
        }
        for (int i = 0; i < length; i++) {
            pixels[start + i * step] = out[i];
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
