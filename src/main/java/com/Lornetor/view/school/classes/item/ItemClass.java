/*
 * One list row for a class: image, class name, a members-and-administrator line and a join label.
 * bind fills the row. Tapping the join label passes the bound class to the listener given to
 * setListener. The views are found and loadViews is run by ItemClass_.
 */
package com.Lornetor.view.school.classes.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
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

@EViewGroup(R.layout.item_default_title_top_with_school_class)
public class ItemClass extends LinearLayout {
    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.image)
    RoundedImageView classImage;

    @ViewById(R.id.sub_title)
    TextView subTitle;

    @ViewById(R.id.join)
    TextView joinView;

    /**
     * The class from the last bind; it is what clickedJoin hands to the listener.
     */
    private Clazz mClass;

    private ImageLoader mImageLoader = ImageLoader.getInstance();

    private ItemClassListener mListener;

    public ItemClass(Context context) {
        super(context);
    }

    public ItemClass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemClass(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemClass(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(ItemClassListener listener) {
        mListener = listener;
    }

    @AfterViews
    public void loadViews() {
        ViewUtils.initImageLoader(getContext(), mImageLoader);

        // The join label is turned to all caps once, when the views are first set up, not on every
        // bind.
        ViewUtils.textAllCaps(joinView);
    }

    /**
     * Must run after the views are assigned. Each call sets every view, including the join label's
     * visibility in both directions, so binding the row to another class leaves nothing from the
     * one before.
     */
    public void bind(Clazz clazz) {
        this.mClass = clazz;

        mImageLoader.displayImage(mClass.getMiniUrl(), classImage);
        title.setText(mClass.getClassName());
        subTitle.setText(mClass.getMembersAndAdministrator(getContext()));

        // check stranger
        if (mClass.isStranger() && !mClass.isTeachersroom())
            joinView.setVisibility(View.VISIBLE);
        else
            joinView.setVisibility(View.GONE);
    }

    @Click(R.id.join)
    public void clickedJoin() {
        // There is no null check here, so setListener must be called before the join label can be
        // tapped.
        mListener.onClickedJoin(mClass);
    }
}
