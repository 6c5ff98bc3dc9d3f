/*
 * Grid item that shows one class with its image, name and year. bind fills the views from a Clazz,
 * or hides the item when given null. resetHeight sets the image height from a dimension resource.
 * The ViewById fields are filled by the subclass after inflation, and loadViews then prepares the
 * shared image loader.
 */
package com.Lornetor.view.my_classes.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_class)
public class ItemClass extends RelativeLayout {

    @ViewById(R.id.profile)
    ImageView profileImage;

    @ViewById(R.id.title)
    TextView titleView;

    @ViewById(R.id.sub_title)
    TextView subTitleView;

    /**
     * Shared singleton loader, configured in loadViews before bind uses it.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    private Clazz mClass;

    private ItemClassListener mListener;

    public ItemClass(Context context) {
        super(context);
    }

    public ItemClass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemClass(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterViews
    public void loadViews() {
        ViewUtils.initImageLoader(getContext(), mImageLoader);
    }

    public void setListener(ItemClassListener listener) {
        mListener = listener;
    }

    /**
     * The views must already be bound. A null clazz hides the whole item instead of clearing it,
     * and a later non-null bind shows it again.
     */
    public void bind(Clazz clazz) {
        mClass = clazz;

        if (mClass == null) {
            setVisibility(View.GONE);

        } else {
            setVisibility(View.VISIBLE);

            // The image loader fetches the class URL and puts the image into profileImage
            // asynchronously.
            mImageLoader.displayImage(mClass.getUrl(), profileImage);
            titleView.setText(mClass.getClassName());
            subTitleView.setText(mClass.getClassYear());
        }
    }

    public void resetHeight() {
        // The cast needs profileImage's parent to be a RelativeLayout; layout params from any
        // other parent would throw ClassCastException.
        RelativeLayout.LayoutParams params = (LayoutParams)profileImage.getLayoutParams();

        // getDimensionPixelSize converts the dimension to whole pixels for the current screen
        // density.
        params.height = getContext().getResources().getDimensionPixelSize(R.dimen.class_grid_item_height);

        profileImage.setLayoutParams(params);
    }
}
