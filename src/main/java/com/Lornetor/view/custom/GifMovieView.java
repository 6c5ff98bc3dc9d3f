package com.Lornetor.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * A zoomable photo that can also play a GIF file, looping, until it is paused.
 */
public class GifMovieView extends PhotoView {

    private Movie mMovie;
    private long mMovieStart;
    private int mCurrentTime;
    private boolean mPaused;

    public GifMovieView(Context context) {
        super(context);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Plays the GIF at the given file path from its first frame.
     */
    public void setMovieResource(String path) {
        mMovie = Movie.decodeFile(path);
        mMovieStart = 0;
        mCurrentTime = 0;
        mPaused = false;
        // Movie frames are not drawn on a hardware canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        invalidate();
    }

    /**
     * A paused movie keeps showing its current frame.
     */
    public void setPaused(boolean paused) {
        if (mPaused && !paused) {
            // Carry on from the frame it stopped at.
            mMovieStart = SystemClock.uptimeMillis() - mCurrentTime;
        }
        mPaused = paused;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null || mMovie.width() == 0 || mMovie.height() == 0) {
            super.onDraw(canvas);
            return;
        }

        if (!mPaused) {
            long now = SystemClock.uptimeMillis();
            if (mMovieStart == 0) {
                mMovieStart = now;
            }
            int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
            mCurrentTime = (int) ((now - mMovieStart) % duration);
        }
        mMovie.setTime(mCurrentTime);

        // Fit the movie inside the view, centred.
        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        canvas.save();
        canvas.translate((getWidth() - mMovie.width() * scale) / 2f, (getHeight() - mMovie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();

        if (!mPaused) {
            postInvalidateOnAnimation();
        }
    }
}
