/*
 * Draws a horizontal rounded bar: a base rectangle in baseColor and, over it, a fill in barColor
 * whose right edge is the progress value in pixels. Colors, stroke width and radius come from XML
 * attributes at construction. Bounds and paints are built on attach, and bounds are rebuilt on
 * each size change. show sets progress at once. showWithAnimation runs a background thread that
 * raises progress by one pixel every 5 ms and sends a message for each step to a Handler, which
 * calls invalidate on the thread that created the view.
 */
package com.Lornetor.view.ment.video.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.utils.AppUtils;

public class ProgressBar extends View {

    /**
     * Holds the most recently constructed instance.
     */
    private static ProgressBar me;
    /**
     * Every message, whatever its what value, redraws this view.
     */
    private Handler spinHandler = new Handler() {
        public void handleMessage(Message msg) {
            ProgressBar.this.invalidate();
        }
    };

    /**
     * Runs off the UI thread, so it never touches the view itself and only sends handler messages.
     * Starting at 0 with targetProgress 3, the loop runs while progress is 0, 1, 2 and 3, so it
     * posts four redraws and ends with progress at 4.
     */
    private final Runnable sRunnable = new Runnable() {
        @Override
        public void run() {
            while(progress <= targetProgress) {
                progress++;
                spinHandler.sendEmptyMessage(0);
                try {
                    // At 5 ms per pixel, a 200-pixel target takes at least one second.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    AppUtils.printStackTrace(e);
                }
            }
        }
    };

    /**
     * Corner radius in pixels for both rounded rectangles; the XML dimension at index 2 replaces
     * it when present.
     */
    private int radius = 9;
    private int strokeWidth = 10;
    /**
     * Zero makes setupBounds use the view's laid-out width instead; show and showWithAnimation
     * multiply this field, not the laid-out width, by the percent.
     */
    private int barWidth = 0;

    private int paddingTop = 5;
    private int paddingBottom = 5;
    private int paddingLeft = 5;
    private int paddingRight = 5;

    private int barColor = 0xffaaaaaa;
    private int baseColor = 0xffffaadd;

    private Paint barPaint = new Paint( );
    private Paint basePaint = new Paint( );

    private RectF barBounds = new RectF();
    private RectF baseBounds = new RectF();

    /**
     * Right edge of the fill in view pixels from the left edge; the UI thread and animation
     * threads both write it.
     */
    int progress =0;
    int targetProgress = 0;

    public ProgressBar(Context context, AttributeSet attrs ) {
        super( context, attrs );
        me = this;
        // parseAttributes reads the returned TypedArray and then recycles it.
        parseAttributes(context.obtainStyledAttributes(attrs, R.styleable.ProgressBar));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bounds are built before the first draw because onDraw writes into barBounds.
        setupBounds();
        setupPaints();

        invalidate();
    }

    /**
     * Copies barColor, baseColor and strokeWidth into the paints; only attach calls this, so color
     * setters used after attach show only on the next attach. Both paints use FILL, so stroke
     * width does not change the drawn shape.
     */
    private void setupPaints( ) {
        barPaint.setColor(barColor);
        barPaint.setAntiAlias( true );
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeWidth(strokeWidth);

        basePaint.setColor( baseColor );
        basePaint.setAntiAlias( true );
        basePaint.setStyle( Paint.Style.FILL );
        basePaint.setStrokeWidth(strokeWidth);
    }

    private void setupBounds( ) {
        // The getPadding* methods below are overridden to return these same fields, so these four
        // assignments keep the setter values or the defaults of 5.
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();

        // This local shadows the field: it uses the set bar width when nonzero, else the view's
        // laid-out width.
        int barWidth = (getBarWidth() != 0) ? getBarWidth() : getWidth();

        // Both rectangles start the same, and onDraw later moves only barBounds.right, so the base
        // keeps the full span. Example: width 300, height 20 and default padding give (5, 5, 295,
        // 15).
        baseBounds = new RectF(paddingLeft, paddingTop, barWidth - paddingRight, getHeight() - paddingBottom);
        barBounds = new RectF(paddingLeft, paddingTop, barWidth - paddingRight, getHeight() - paddingBottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupBounds();
    }

    /**
     * Reads by position in the R.styleable.ProgressBar array: 0 base color, 1 bar color, 2 radius,
     * 3 stroke width. Dimensions are truncated to int, and a missing attribute keeps the field's
     * initial value. The array must be recycled after reading.
     */
    private void parseAttributes(TypedArray a) {
        strokeWidth = (int)a.getDimension(3, strokeWidth);
        baseColor = a.getColor( 0, baseColor);
        barColor = a.getColor(1, barColor);
        radius = (int)a.getDimension(2, radius);

        a.recycle();
    }

    @Override
    protected void onDraw( Canvas canvas  ) {
        super.onDraw(canvas);

        canvas.drawRoundRect( baseBounds, radius, radius, basePaint );
        // progress is used as an absolute x and is not offset by paddingLeft: with progress 50,
        // the fill spans x 5 to 50.
        barBounds.right = progress;
        canvas.drawRoundRect(barBounds, radius, radius, barPaint);
    }

    public void resetCount( ) {
        // An animation thread that is still running keeps raising progress from here while it is
        // at most targetProgress.
        progress = 0;
        invalidate();
    }

    public void show( float percent ) {
        // Example: barWidth 200 and percent 0.5 give 100, and the cast truncates, so 0.499 gives
        // 99.
        progress = (int) (barWidth * percent);
        spinHandler.sendEmptyMessage(0);
    }

    public  void showWithAnimation( float percent ) {
        // The animation climbs from the current progress, so a target below it produces no steps.
        targetProgress = (int)(barWidth * percent);
        // Each call starts another thread running this view's runnable.
        new Thread( sRunnable ).start();
    }

    public int getStrokeWidth( ) {
        return strokeWidth;
    }

    public void setStrokeWidth( int strokeWidth ) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Returns this class's own field, not the view's padding; setupBounds reads through it.
     */
    @Override
    public int getPaddingTop( ) {
        return paddingTop;
    }

    public void setPaddingTop( int paddingTop ) {
        this.paddingTop = paddingTop;
    }

    @Override
    public int getPaddingBottom( ) {
        return paddingBottom;
    }

    public void setPaddingBottom( int paddingBottom ) {
        this.paddingBottom = paddingBottom;
    }

    @Override
    public int getPaddingLeft( ) {
        return paddingLeft;
    }

    public void setPaddingLeft( int paddingLeft ) {
        this.paddingLeft = paddingLeft;
    }

    @Override
    public int getPaddingRight( ) {
        return paddingRight;
    }

    public void setPaddingRight( int paddingRight ) {
        this.paddingRight = paddingRight;
    }

    public int getBarColor( ) {
        return barColor;
    }

    public void setBarColor( int barColor ) {
        this.barColor = barColor;
    }

    public int getBaseColor( ) {
        return baseColor;
    }

    public void setBaseColor( int baseColor ) {
        this.baseColor = baseColor;
    }

    public int getRadius( ) {
        return radius;
    }

    public void setRadius( int radius ) {
        this.radius = radius;
    }

    public int getBarWidth( ) {
        return barWidth;
    }

    /**
     * Redraws, but the bounds are recomputed only on the next attach or size change.
     */
    public void setBarWidth( int barWidth ) {
        this.barWidth = barWidth;
        invalidate( );
    }
}
