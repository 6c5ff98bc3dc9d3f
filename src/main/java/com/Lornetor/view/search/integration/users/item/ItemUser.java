/*
 * Displays one user as a list row: a round avatar loaded asynchronously from the user's mini URL,
 * the user's name as the title, and the subtitle hidden. The view fields are filled by the
 * ItemUser_ subclass once the row layout is inflated, and loadViews then prepares the shared image
 * loader. bind may only be called after that point, because the fields are still null before it.
 */
package com.Lornetor.view.search.integration.users.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.utils.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_bottom)
public class ItemUser extends LinearLayout{

    @ViewById(R.id.title)
    TextView titleView;
    @ViewById(R.id.sub_title)
    TextView subTitleView;
    @ViewById(R.id.image)
    RoundedImageView imageView;

    /**
     * Process-wide image loader singleton, configured in loadViews before any bind uses it.
     */
    private ImageLoader mImageLoader =  ImageLoader.getInstance();

    public ItemUser(Context context) {
        super(context);
    }

    public ItemUser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemUser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemUser(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @AfterViews
    public void loadViews(){
        ViewUtils.initImageLoader(getContext(), mImageLoader);
    }

    /**
     * Sets the oval shape on every bind rather than once, so the avatar stays round however often
     * the row is reused; the subtitle is hidden because only the name is shown.
     */
    public void bind(User item){
        imageView.setOval(true);
        mImageLoader.displayImage(item.getMiniUrl(), imageView);
        titleView.setText(item.getName());
        subTitleView.setVisibility(GONE);
    }

}
