/*
 * Row view for one class, showing its image, its name and an optional class year. The child views
 * are filled in by the subclass ItemSelect_ after it inflates the layout; bind copies a class into
 * them. The two-argument bind also records the position, which onClickedItem reports to the
 * listener. setImageLoader must be called before bind, because setClassData uses the loader
 * directly.
 */
package com.Lornetor.view.clazz.select.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.utils.validator.Validation;
import com.andexert.library.RippleView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_bottom)
public class ItemSelect extends LinearLayout {

    @ViewById(R.id.image) protected RoundedImageView image;
    @ViewById(R.id.title) protected TextView title;
    @ViewById(R.id.sub_title) protected TextView subTitle;

    /**
     * The row's tap area in the select-class layouts; their generated subclasses bind it and set
     * the click that ends in onClickedItem.
     */
    protected RippleView rippleView;

    /**
     * Must be set before either bind; setClassData dereferences it.
     */
    protected ImageLoader mImageLoader;

    /**
     * Starts at 0 and is set only by bind(int, Clazz), so the one-argument bind leaves whatever
     * position the row had before.
     */
    protected int mPosition;

    protected ItemSelectListener mListener;

    public ItemSelect(Context context) {
        super(context);
    }

    public ItemSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemSelect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setListener(ItemSelectListener listener) {
        mListener = listener;
    }

    /**
     * Leaves mPosition unchanged.
     */
    public void bind(Clazz clazz) {
        setClassData(clazz);
    }

    /**
     * Rows of the select-class lists keep their adapter position, which the tap hands back.
     */
    public void bind(int position, Clazz clazz) {
        mPosition = position;
        setClassData(clazz);
    }

    /**
     * Does nothing if no listener was set.
     */
    public void onClickedItem() {
        if (mListener != null) {
            mListener.onClickedItem(mPosition);
        }
    }

    protected void setClassData(Clazz clazz) {
        // Reset on each bind because rows are recycled.
        image.setOval(false);
        mImageLoader.displayImage(clazz.getMiniUrl(), image);

        title.setText(clazz.getName());

        // Both branches set the visibility, so a recycled row does not keep the previous class's
        // subtitle state; an empty year hides the line entirely.
        if (Validation.isNotEmpty(clazz.getClassYear())) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(clazz.getClassYear());
        } else {
            subTitle.setVisibility(View.GONE);
        }
    }
}
