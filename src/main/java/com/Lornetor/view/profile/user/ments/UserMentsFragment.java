/*
 * Shows one user's profile feed of ments in a list with a profile header and a footer, and sends
 * taps on ments to the detail screen. The presenter loads the owner and the feed. It calls back
 * into this fragment to switch the footer between its loading, empty and no-content states and to
 * show the write button. While the footer is locked, the footer's holder spacer is resized after
 * layout. Together with adjustScroll, this lets the list keep the header at the scroll offset the
 * surrounding tab holder asks for, even when there are too few ments to fill the screen.
 */
package com.Lornetor.view.profile.user.ments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.MentOp;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.ment.detail.MentActivity_;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.FixedWriteActivity_;
import com.Lornetor.view.ments.MentsFragment;
import com.Lornetor.view.ments.MentsPresenter;
import com.Lornetor.view.ments.item.DefaultMentContainer;
import com.Lornetor.view.profile.ProfileHolderHeader;
import com.Lornetor.view.profile.ProfileHolderHeader_;
import com.Lornetor.view.profile.user.UserHolderFooter;
import com.Lornetor.view.profile.user.UserHolderFooter_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_feed_profile)
public class UserMentsFragment extends MentsFragment implements View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, UserMentsView {

    @Bean
    UserMentsPresenter presenter;

    @FragmentArg
    User user;
    @FragmentArg
    int position;

    private String screenName = "Home Posts";
    private UserHolderFooter mFooterView;
    private ProfileHolderHeader mHeaderView;

    /**
     * Initialize
     */
    public void loadViews() {
        // The presenter needs its view and owner before super.loadViews runs. mFooterView is
        // assigned only in getFooterView, so the line after that call relies on the base class
        // having already asked for the footer.
        presenter.setView(this);
        presenter.setModel(user);
        super.loadViews();

        mFooterView.setHolderHeight(0);

        mListView.setOnTouchListener(this);

        replaceWriteMentButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before registering keeps repeated resumes from leaving more than one observer
        // registered.
        if (presenter != null) {
            presenter.removeObserver();
            presenter.registerObserver();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null)
            presenter.removeObserver();

        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);

        eventTracker.sendPageStart(screenName);

        CLog.e("SCREEN NAME : " + screenName);
    }

    private void replaceWriteMentButton() {
        // For any profile other than the signed-in user's, the write button's bottom margin grows
        // by one default item height. For example, a 16px margin with a 48px item height becomes
        // 64px.
        if (!user.getId().equals(Session.sharedManager().getUserId())) {
            FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) mWriteMent.getLayoutParams());
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin + (int) getResources().getDimension(R.dimen.default_item_height));

            mWriteMent.setLayoutParams(params);
        }
    }

    @Override
    public MentsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public View getHeaderView() {
        mHeaderView = ProfileHolderHeader_.build(getActivity());
        return mHeaderView;
    }

    @Override
    public View getFooterView() {
        mFooterView = UserHolderFooter_.build(getActivity());
        mFooterView.hideEmptyView(user.getId());
        return mFooterView;
    }

    /**
     * Show LoadingFooterView
     */
    public void init() {
        showLoadingFooter();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int height = getResources().getDimensionPixelSize(R.dimen.profile_container_height);
        mHeaderView.setHeight(height);
    }

    @Override
    public DefaultMentContainer.PageType getPageType() {
        return DefaultMentContainer.PageType.HOME;
    }


    /**
     * The user passed in replaces the presenter's owner only when the current owner has no URL id,
     * because that owner would otherwise be fetched again in full. It then calls MentsFragment's
     * init rather than this class's init, which would only show the loading footer.
     */
    public <T> void refresh(T t) {
        if (!presenter.hasUrlId())
            presenter.setUser((User) t);

        drawFloatingButton((User) t);

        super.init();
    }

    public <T> void putModel(T t) {
        if (t instanceof User) {
            presenter.setUser((User) t);
        }

        drawFloatingButton((User) t);
    }

    @Override
    public void drawFloatingButton(User owner) {
        // The button is only ever made visible here, never hidden. The decision comes from the
        // presenter's owner, not from the argument.
        if (presenter.getOwner().getAccess().getHome().isWritable())
            mWriteMent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyFooter(boolean mLockLoadMore) {
        resetHolderFooter();

        // A locked footer stops further loading. In that case the holder height is recomputed
        // right away, and needCalculate stays set so later layout passes keep measuring. Otherwise
        // measuring is turned off.
        this.mLockLoadMore = mLockLoadMore;

        mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();

        if (this.mLockLoadMore) {
            adjustListView(getAdjustedHeight());
            needCalculate = true;
        } else
            needCalculate = false;
    }

    @Override
    public void showLoadingFooter() {
        // Load-more stays locked while the first page loads, and the spacer is collapsed so only
        // the loading indicator shows.
        mLockLoadMore = true;

        mFooterView.showLoad();
        mFooterView.setHolderHeight(0);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContent() {
        mLockLoadMore = true;

        mFooterView.showNoContent();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickedProfile(Target target) {
        // A tap on the profile that is already shown is ignored, and any other target goes to the
        // default handling.
        if (!target.isSameId(presenter.getOwner().getId()))
            super.onClickedProfile(target);
    }

    @Override
    public void onRefreshStarted(View view) {
        presenter.refresh();
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // Set before the early return, so a later showEmptyFooter or layout pass still measures
        // the spacer.
        needCalculate = true;

        // Zero means the header is fully shown. If the list is already scrolled past the header,
        // it is left where it is.
        if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1)
            return;

        setAdjustedHeight(scrollHeight);
        // Position 0 is the header, so this puts the first ment scrollHeight minus getHalfDP()
        // pixels from the top.
        mListView.setSelectionFromTop(1, scrollHeight - getHalfDP());

        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout so it runs once. The older
                // method name is needed before Jelly Bean.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                else
                    mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                adjustListView(getAdjustedHeight());
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // The fragment's tab position is passed along so the holder can tell which page scrolled.
        if (mScrollTabHolder != null)
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void resetHolderFooter() {
        mFooterView.resetFooter(getActivity());
    }

    @Override
    public void adjustListView(final int adjustedHeight) {
        // Measuring is posted to the UI thread, and the result is applied on it. Example: screen
        // 1800, list 1200, adjusted 300, footer 100 gives remaining = 200 + h, where h =
        // getHalfDP(). The holder is then set to 200 + 3h.
        if (needCalculate) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    // If the fragment detaches before the post runs, getActivity() can return
                    // null. The exceptions below are logged and that pass is skipped.
                    try {
                        int height = ViewUtils.getDeviceHeightWithoutActionBar(getActivity());
                        int listHeight = ViewUtils.getListHeight(mListView, mAdapter);
                        int footerHeight = (mFooterView.getHeight() - mFooterView.getHolderHeight());
                        final int remaining = height - (listHeight + adjustedHeight + footerHeight) + getHalfDP();

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // needCalculate is cleared only when a nonzero spacer is collapsed
                                // to zero. While space remains, measuring stays on.
                                if (remaining > 0) {
                                    mFooterView.setHolderHeight(remaining + getHalfDP() * 2);
                                    mAdapter.notifyDataSetChanged();
                                } else if (!mFooterView.isHolderHeightZero()) {
                                    mFooterView.setHolderHeight(0);
                                    mAdapter.notifyDataSetChanged();

                                    needCalculate = false;
                                }
                            }
                        });
                    } catch (NullPointerException | IllegalStateException e) {
                        AppUtils.printStackTrace(e);
                    }
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return onTouched(v, event);
    }

    /**
     * Click WriteMent button
     */

    @Click(R.id.write_ment)
    public void clickedWriteMent() {
        presenter.moveToWrite();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so tapping the first ment gives position 1 and adapter item 0.
        Ment ment = mAdapter.getItem(position - 1);

        // Ments of type MENT_PREVIEW do not open the detail screen.
        if (ment.getMentType() == MentOp.MENT_PREVIEW)
            return;

        MentActivity_.intent(this)
                .ment(ment)
                .target(Target.convert(presenter.getOwner()))
                .fromNewsfeed(false)
                .isPhotoMent(false)
                .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void onClickedContent(int section) {
        // Unlike onItemClick, section is used directly as the adapter index with no header offset,
        // and preview ments are not filtered out.
        MentActivity_.intent(this)
                .ment(mAdapter.getItem(section))
                .target(Target.convert(presenter.getOwner()))
                .fromNewsfeed(false)
                .isPhotoMent(false)
                .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void onClickedComment(Ment ment) {
        // Same detail screen as a tap, but it opens with the keyboard shown for commenting.
        MentActivity_.intent(this)
                .ment(ment)
                .target(Target.convert(presenter.getOwner()))
                .fromNewsfeed(false)
                .isPhotoMent(false)
                .initShowKeyboard(true)
                .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void moveToWrite(User user) {
        // SINGLE_TOP reuses a write screen already on top of the stack. No result is requested,
        // unlike the detail screen.
        FixedWriteActivity_.intent(this).op(FixedWriteActivity.ShowType.USER).user(user)
                .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .start();
    }

    @Override
    public void onClickedOverflow(Ment ment, View anchorView) {
        super.onClickedOverflow(ment, anchorView);

        // After the overflow menu is handled, the holder is sent a scroll with zero counts for
        // this tab's position.
        if (mScrollTabHolder != null)
            mScrollTabHolder.onScroll(mListView, 0, 0, 0, position);
    }

}
