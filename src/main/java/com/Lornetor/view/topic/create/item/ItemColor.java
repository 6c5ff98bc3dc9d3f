/*
 * A grid cell that shows one color swatch and marks itself with a check icon when selected. bind
 * tints the ImageView's background, and setSelected sets or clears its foreground image, so the
 * color and the check mark sit in separate layers of the same view.
 */
package com.Lornetor.view.topic.create.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Lornetor.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_color)
public class ItemColor extends LinearLayout {

    @ViewById(R.id.item)
    ImageView image;

    private int color;
    private int fontColor;

    public ItemColor(Context context) {
        super(context);
    }

    public ItemColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The background is mutated before tinting so this view gets its own drawable state, and
     * tinting one swatch does not recolor other views that share the same drawable resource. The
     * cast assumes the layout gives the image a GradientDrawable background.
     */
    public void bind(int color, int fontColor) {
        this.color = color;
        this.fontColor = fontColor;

        ((GradientDrawable)image.getBackground().mutate()).setColor(color);
    }

    @Override
    public void setSelected(boolean selected) {
        if(selected) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_check);

            image.setImageDrawable( drawable );
        } else {
            image.setImageDrawable( null );
        }
    }
}
