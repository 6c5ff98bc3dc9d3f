/*
 * Row view that shows a mention's thumbnail and name and reports taps on it. The generated
 * ItemMention_ subclass inflates the layout, fills imageView and titleView, and routes clicks from
 * item_container to onClickedItem. setImageLoader must be called before bind, since bind uses the
 * loader without a check.
 */
package com.Lornetor.utils.view.mention;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Mention;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_with_mention)
public class ItemMention extends LinearLayout {

    @ViewById(R.id.image)
    ImageView imageView;

    @ViewById(R.id.title)
    TextView titleView;

    private OnMentionItemClickListener mListener;
    private ImageLoader mImageLoader;

    private Mention mMention;

    public ItemMention(Context context) {
        super(context);
    }

    public ItemMention(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemMention(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) public ItemMention(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnItemClickListener(OnMentionItemClickListener listener) {
        mListener = listener;
    }

    public void setImageLoader(ImageLoader loader) {
        mImageLoader = loader;
    }

    public void bind(Mention item) {
        mMention = item;
        // Calling bind again reuses the row for another mention and replaces the mention passed to
        // the listener.
        mImageLoader.displayImage(mMention.getMiniUrl(), imageView);

        titleView.setText(mMention.getName());
    }

    @Click(R.id.item_container)
    public void onClickedItem() {
        // Before any bind the listener receives null; with no listener the tap is ignored.
        if (mListener != null) mListener.onItemClick(mMention);
    }
}
