/*
 * Renders one ClassStorage row: a title, a size text, a thumbnail and a divider. FILES rows show a
 * fixed folder icon on a transparent background and hide the video badge. Every other section
 * shows its URL image through the ImageLoader, or a grey empty box when the URL is null or empty,
 * and shows the badge.
 */
package com.Lornetor.view.classbox.period.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.ClassStorage;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top_with_mybox)
public class ItemClassbox extends LinearLayout {

    @ViewById(R.id.title) TextView titleView;
    @ViewById(R.id.files) TextView filesView;
    @ViewById(R.id.image) ImageView thumbnailImage;
    @ViewById(R.id.video) ImageView videoIcon;
    @ViewById(R.id.divider) View dividerView;

    private ImageLoader mImageLoader;

    public ItemClassbox(Context context) {
        super(context);
    }

    public ItemClassbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemClassbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be set before bind reaches a non-FILES row with a non-empty URL, because bind calls
     * mImageLoader without a null check.
     */
    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void bind(ClassStorage classStorage) {
        titleView.setText(classStorage.getName());
        filesView.setText(classStorage.getSize());

        if (classStorage.getSection() == ClassStorage.Section.FILES) {
            thumbnailImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            thumbnailImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_folder));
            videoIcon.setVisibility(View.GONE);
        } else {
            if (classStorage.getUrl() == null ||
                    "".equals(classStorage.getUrl())) {
                thumbnailImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_300));
                // Clearing the drawable drops any image an earlier bind left in this view.
                thumbnailImage.setImageDrawable(null);
            } else {
                mImageLoader.displayImage(classStorage.getUrl(), thumbnailImage);
            }

            videoIcon.setVisibility(View.VISIBLE);
        }

        // Only the item marked last hides the divider. Every other bind turns it back on, because
        // an earlier bind on the same view may have hidden it.
        if (classStorage.isLastItem()) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }
}
