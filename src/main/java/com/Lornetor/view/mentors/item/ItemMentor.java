/*
 * Shows one mentor as a list row with image, name, description and a set of action controls chosen
 * from the mentor's request state. bind fills the row and decides which of the accept, reject,
 * cancel and overflow controls appear. Each control's click passes the bound mentor to the
 * listener given to setListener. The subclass ItemMentor_ inflates the layout, fills the view
 * fields and calls loadViews, so bind and the click handlers depend on that having happened first.
 */
package com.Lornetor.view.mentors.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Mentor;
import com.Lornetor.model.User;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.search.media.folder.item.ItemLocalFolder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top_with_member)
public class ItemMentor extends ItemLocalFolder {

    @ViewById(R.id.reject)
    ImageView rejectButton;

    @ViewById(R.id.accept)
    ImageView acceptButton;

    @ViewById(R.id.cancel)
    TextView cancelButton;

    @ViewById(R.id.overflow)
    ImageView overflowButton;

    /**
     * Mentor from the most recent bind call; every click handler passes it on, so a click before
     * any bind passes null.
     */
    private Mentor mMentor;
    /**
     * Must be set before any control can be clicked, since each handler calls it directly.
     */
    private ItemMentorListener mListener;

    public ItemMentor(Context context) {
        super(context);
    }

    public ItemMentor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemMentor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the view fields have been filled from the inflated layout, so cancelButton is
     * available here.
     */
    @AfterViews
    public void loadViews() {
        ViewUtils.textAllCaps(cancelButton);
    }

    public void setListener(ItemMentorListener listener) {
        this.mListener = listener;
    }

    /**
     * Every optional control is reset first because a recycled row may still show controls from
     * the mentor it held before. The branches are exclusive. An incoming request hides the
     * description and shows accept and reject. An outgoing request hides the description and shows
     * cancel. Otherwise overflow appears only when user is non-null and user.isSame() is true.
     * mentor must not be null.
     */
    public void bind(User user, Mentor mentor) {
        mMentor = mentor;
        mImageLoader.displayImage(mMentor.getMiniUrl(), image);

        title.setText(mMentor.getName());
        subTitle.setText(mMentor.getDescription());

        subTitle.setVisibility(View.VISIBLE);
        acceptButton.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        overflowButton.setVisibility(View.GONE);

        if (mMentor.isIncomingRequest()) {
            bindIncomingRequest();
        } else if (mMentor.isOutgoingRequest()) {
            bindOutgoingRequest();
        } else if (user != null && user.isSame()) {
            overflowButton.setVisibility(VISIBLE);
        }
    }

    private void bindIncomingRequest() {
        subTitle.setVisibility(View.GONE);
        acceptButton.setVisibility(View.VISIBLE);
        rejectButton.setVisibility(View.VISIBLE);
    }

    private void bindOutgoingRequest() {
        subTitle.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    @Click(R.id.accept)
    public void clickedAccept() {
        mListener.onClickedAccept(mMentor);
    }

    @Click(R.id.reject)
    public void clickedReject() {
        mListener.onClickedReject(mMentor);
    }

    @Click(R.id.cancel)
    public void clickedCancel() {
        mListener.onClickedCancel(mMentor);
    }

    @Click(R.id.overflow)
    public void clickedOverflow(View view) {
        mListener.onClickedOverflow(view, mMentor);
    }
}
