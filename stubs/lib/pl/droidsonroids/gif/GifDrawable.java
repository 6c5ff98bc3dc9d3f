// Stand-in for android-gif-drawable's GifDrawable: decodes the GIF with the platform's Movie (first frame through BitmapFactory if Movie can't) and plays it.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GifDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Movie movie;
    private Bitmap firstFrame;
    private int loopCount;
    private boolean running;
    private long startTime;

    public GifDrawable(String filePath) throws IOException {
        if (filePath == null || !new File(filePath).isFile()) {
            throw new FileNotFoundException(filePath);
        }
        try {
            movie = Movie.decodeFile(filePath);
        } catch (RuntimeException e) {
            movie = null;
        }
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            movie = null;
            // Any format BitmapFactory reads, PNG or JPEG as well as GIF, is accepted here as a
            // still image, while android-gif-drawable decodes only GIF data and throws a
            // GifIOException for other files.
            firstFrame = BitmapFactory.decodeFile(filePath);
            if (firstFrame == null) {
                throw new IOException("Not a decodable GIF: " + filePath);
            }
        }
    }

    /**
     * 0 plays without end.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    @Override
    public void start() {
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void recycle() {
        running = false;
        movie = null;
        if (firstFrame != null) {
            firstFrame.recycle();
            firstFrame = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (movie != null) {
            int duration = movie.duration();
            long elapsed = running ? SystemClock.uptimeMillis() - startTime : 0;
            if (duration > 0 && loopCount > 0 && elapsed >= (long) duration * loopCount) {
                running = false;
                elapsed = duration - 1;
            }
            movie.setTime(duration > 0 ? (int) (elapsed % duration) : 0);
            int save = canvas.save();
            canvas.translate(bounds.left, bounds.top);
            canvas.scale((float) bounds.width() / movie.width(), (float) bounds.height() / movie.height());
            movie.draw(canvas, 0, 0, paint);
            canvas.restoreToCount(save);
            if (running) {
                invalidateSelf();
            }
        } else if (firstFrame != null) {
            canvas.drawBitmap(firstFrame, null, bounds, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return movie != null ? movie.width() : firstFrame != null ? firstFrame.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return movie != null ? movie.height() : firstFrame != null ? firstFrame.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
