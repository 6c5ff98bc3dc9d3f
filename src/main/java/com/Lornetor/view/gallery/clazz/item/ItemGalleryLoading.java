/*
 * Placeholder grid cell whose progress area is made visible and sized to the same square column
 * width that the photo cells use.
 */
package com.Lornetor.view.gallery.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Lornetor.R;
import com.Lornetor.utils.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_gallery_loading)
public class ItemGalleryLoading extends RelativeLayout {

    private int width;

    @ViewById(R.id.item_progress_container)
    LinearLayout progressContainer;

    public ItemGalleryLoading(Context context) {
        super(context);
    }

    public ItemGalleryLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemGalleryLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    public void loadViews() {
        // Shown each time the views attach, whatever visibility the layout declares.
        progressContainer.setVisibility(VISIBLE);

        resetHeight();
    }

    public void resetHeight() {
        // Unlike the other cells, this applies the size at once, for example 1080 / 3 = 360 pixels
        // per side. For that reason progressContainer must already be bound when this runs.
        int columns = getResources().getInteger(R.integer.photo_grid_item_columns);
        width = ViewUtils.getDeviceWidth(getContext()) / columns;

        progressContainer.getLayoutParams().height = width;
        progressContainer.getLayoutParams().width = width;
    }
}
