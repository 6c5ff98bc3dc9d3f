/*
 * List row for one class member, adding accept, reject and overflow buttons to the image, title
 * and subtitle row of ItemLocalFolder. bind chooses which buttons appear from two things: whether
 * the member is waiting, and the viewer's role in the class. Each button tap passes the bound
 * member to the ItemMemberListener.
 */
package com.Lornetor.view.members.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Member;
import com.Lornetor.view.search.media.folder.item.ItemLocalFolder;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top_with_member)
public class ItemMember extends ItemLocalFolder {

    @ViewById(R.id.accept) ImageView acceptButton;
    @ViewById(R.id.reject) ImageView rejectButton;
    @ViewById(R.id.overflow) ImageView overflowButton;

    /**
     * Member from the latest bind call; the click handlers report this one, so a reused row
     * reports the member it currently shows.
     */
    private Member mMember;

    private ItemMemberListener mListener;

    public ItemMember(Context context) {
        super(context);
    }

    public ItemMember(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemMember(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(ItemMemberListener listener) {
        mListener = listener;
    }

    public void bind(Clazz clazz, Member member) {
        mMember = member;

        mImageLoader.displayImage(mMember.getMiniUrl(), image);

        title.setText(mMember.getName());
        subTitle.setText(mMember.getRole(getContext()));
        subTitle.setVisibility(View.VISIBLE);

        // All three buttons start hidden so a recycled row keeps no state from its previous
        // member.
        acceptButton.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);
        overflowButton.setVisibility(View.GONE);

        // A waiting member shows accept and reject instead of the subtitle, and the overflow
        // button stays hidden whatever the viewer's role.
        if (mMember.isWaiting()) {
            bindWaiting();
            return;
        }

        // The overflow button appears only for admin or co-admin viewers, except when a co-admin
        // views an admin. For example, a co-admin viewing an admin gets it hidden, while an admin
        // viewing an admin gets it visible.
        if (clazz.isAdmin() || clazz.isCoAdmin()) {
            if (clazz.isCoAdmin() && mMember.isAdmin()) {
                overflowButton.setVisibility(View.GONE);

            } else {
                overflowButton.setVisibility(View.VISIBLE);
            }

        } else {
            overflowButton.setVisibility(View.GONE);
        }
    }

    private void bindWaiting() {
        subTitle.setVisibility(View.GONE);

        acceptButton.setVisibility(View.VISIBLE);
        rejectButton.setVisibility(View.VISIBLE);
    }

    @Click(R.id.accept)
    public void clickedAccept() {
        mListener.onClickedAccept(mMember);
    }

    @Click(R.id.reject)
    public void clickedReject() {
        mListener.onClickedReject(mMember);
    }

    @Click(R.id.overflow)
    public void clickedOverflow(View view) {
        mListener.onClickedOverflow(view, mMember);
    }
}
