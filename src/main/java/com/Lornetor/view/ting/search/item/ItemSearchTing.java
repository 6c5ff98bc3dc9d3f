/*
 * List row that shows one class: its image, name, member line, and school with year. A ting
 * message appears only when it is non-empty, and a ting button appears only when isNone is true.
 * Tapping the button hands the class from the latest bind to the listener. bind needs the child
 * views to be found first, and the button needs a listener set.
 */
package com.Lornetor.view.ting.search.item;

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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top_with_search_ting)
public class ItemSearchTing extends LinearLayout {

    @ViewById(R.id.image)
    RoundedImageView imageView;

    @ViewById(R.id.title)
    TextView titleView;

    @ViewById(R.id.sub_title)
    TextView subTitleView;

    @ViewById(R.id.sub_title_2)
    TextView subTitle2View;

    @ViewById(R.id.ting)
    TextView tingView;

    @ViewById(R.id.ting_message)
    TextView tingMessageView;

    /**
     * Shared ImageLoader instance, fetched in every constructor so it exists before loadViews
     * configures it.
     */
    private ImageLoader mImageLoader;
    /**
     * Class from the latest bind; clickedJoin reports it, so it is null until bind has been
     * called.
     */
    private Clazz mClass;
    private ItemSearchTingListener mListener;

    public ItemSearchTing(Context context) {
        super(context);
        mImageLoader = ImageLoader.getInstance();
    }

    public ItemSearchTing(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageLoader = ImageLoader.getInstance();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemSearchTing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageLoader = ImageLoader.getInstance();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemSearchTing(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mImageLoader = ImageLoader.getInstance();
    }

    public void setListener(ItemSearchTingListener mListener) {
        this.mListener = mListener;
    }

    @AfterViews
    public void loadViews() {
        // Runs once the child views are bound, so the loader is configured before any bind
        // displays an image.
        ViewUtils.initImageLoader(getContext(), mImageLoader);
    }

    /**
     * Overwrites every shown field and sets both visibilities on each call. A row reused for
     * another class therefore keeps nothing from the previous one.
     */
    public void bind(Clazz mClass) {
        this.mClass = mClass;

        mImageLoader.displayImage(this.mClass.getMiniUrl(), imageView);
        titleView.setText(this.mClass.getClassName());
        subTitleView.setText(this.mClass.getMembersAndAdministrator(getContext()));
        subTitle2View.setText(this.mClass.getSchoolNameWithYear());

        // getTingMessage must not return null here, since isEmpty is called on it directly.
        if (this.mClass.getTingMessage().isEmpty()) tingMessageView.setVisibility(GONE);
        else {
            tingMessageView.setVisibility(VISIBLE);
            tingMessageView.setText(this.mClass.getTingMessage());
        }

        // the ting button is shown only when there is no ting relation yet
        boolean isNone = this.mClass.isNone();
        if (!isNone) tingView.setVisibility(GONE);
        else tingView.setVisibility(VISIBLE);
    }

    @Click(R.id.ting)
    public void clickedJoin() {
        // The listener must already be set. It receives the class passed to the latest bind, not a
        // copy.
        mListener.onClickedRequestTing(mClass);
    }
}
