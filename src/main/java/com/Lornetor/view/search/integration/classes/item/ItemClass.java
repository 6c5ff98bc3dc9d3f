/*
 * Lays out one search-result row for a class. The row shows a thumbnail, a title and a subtitle.
 * The image loader is fetched in every constructor but is only set up in loadViews, after the
 * child views exist. bind copies a Clazz into those views, so it only works once injection has
 * run.
 */
package com.Lornetor.view.search.integration.classes.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.utils.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_bottom_with_search_class)
public class ItemClass extends LinearLayout {

    /**
     * These three fields stay null until the generated subclass assigns them from the inflated
     * layout, so nothing may touch them from a constructor.
     */
    @ViewById(R.id.image)
    RoundedImageView imageView;
    @ViewById(R.id.title)
    TextView titleView;
    @ViewById(R.id.sub_title)
    TextView subTitleView;

    private ImageLoader mImageLoader;
    /**
     * This holds the last item passed to bind. It is kept only as a reference and nothing reads it
     * back here.
     */
    private Clazz mClass;

    public ItemClass(Context context) {
        super(context);
        mImageLoader = ImageLoader.getInstance();
    }

    public ItemClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageLoader = ImageLoader.getInstance();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemClass(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageLoader = ImageLoader.getInstance();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemClass(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mImageLoader = ImageLoader.getInstance();
    }

    /**
     * This runs after the child views are injected, and it is where the shared loader is
     * initialised with this view's context before any image is shown.
     */
    @AfterViews
    public void loadViews() {
        ViewUtils.initImageLoader(getContext(), mImageLoader);
    }

    /**
     * Callers must bind only after inflation. Before that, imageView and both text views are still
     * null and each of these calls would throw.
     */
    public void bind(Clazz item) {
        mClass = item;
        // The thumbnail comes from the item's mini URL and is loaded by the shared loader straight
        // into the rounded image view.
        mImageLoader.displayImage(mClass.getMiniUrl(), imageView);
        titleView.setText(mClass.getClassName());
        subTitleView.setText(mClass.getSchoolNameWithYear());
    }
}
