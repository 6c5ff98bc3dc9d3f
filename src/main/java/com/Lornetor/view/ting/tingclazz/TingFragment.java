/*
 * Ting version of the shared ments list: it supplies its own presenter, a class-about header and a
 * ting footer, and lists ments with the home page type. loadViews() gives the presenter this view
 * and the target before the parent sets up the list. When the presenter reports the ting through
 * drawHeader(), the title, the write button and the host activity are updated. Scroll events go on
 * to the host's ScrollTabHolder with this tab's position, and the footer state methods lock or
 * unlock loading more. The presenter's observer is removed and registered again on each resume,
 * and removed on destroy.
 */
package com.Lornetor.view.ting.tingclazz;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.MentOp;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.model.Ting;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.about.clazz.ClassAboutHeader;
import com.Lornetor.view.about.clazz.ClassAboutHeader_;
import com.Lornetor.view.ment.detail.MentActivity_;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.FixedWriteActivity_;
import com.Lornetor.view.ments.MentsFragment;
import com.Lornetor.view.ments.MentsPresenter;
import com.Lornetor.view.ments.item.DefaultMentContainer;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_class_ting)
public class TingFragment extends MentsFragment implements TingView {

    @Bean
    TingPresenter presenter;

    @FragmentArg
    int tabPosition;

    @FragmentArg
    Target target;

    private ClassAboutHeader mHeaderView;
    private TingFooter mFooterView;

    private TingFragmentListener mListener;

    private String screenName = "Ting class";

    @Override
    public void loadViews() {
        // The presenter gets its view and model before the parent's setup runs.
        presenter.setView(this);
        presenter.setModel(target);

        super.loadViews();


        // The title starts with an empty class name until drawHeader() fills it in.
        ActivityUtils.setNavigation(getSupportActionBar(), getString(R.string.title_ting_ting_class, ""));

    }

    @Override
    public void onResume() {
        super.onResume();

        sendAnalytics();

        if (presenter != null) {
            presenter.removeObserver();
            presenter.registerObserver();
        }

    }

    @Override
    public void onDestroy() {

        if (presenter != null) {
            presenter.removeObserver();
        }

        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);

        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public View getHeaderView() {
        // A new header, and below a new footer, is built each time the parent asks; the fields
        // keep the latest ones for the state methods below.
        mHeaderView = ClassAboutHeader_.build(getActivity());

        return mHeaderView;
    }

    @Override
    public View getFooterView() {
        mFooterView = TingFooter_.build(getActivity());

        return mFooterView;
    }

    @Override
    public MentsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void init() {
        super.init();

    }

    @Override
    public DefaultMentContainer.PageType getPageType() {
        return DefaultMentContainer.PageType.HOME;
    }

    @Override
    public void drawHeader(Ting ting) {
        ActivityUtils.setNavigation(getSupportActionBar(), getString(R.string.title_ting_ting_class, ting.getClassName()));
        // The write button is only ever made visible here; a ting that is not editable leaves it
        // as it was.
        if (ting.isEditable()) {
            mWriteMent.setVisibility(View.VISIBLE);
        }
        // mListener is set in onAttach(), which runs before the fragment's views exist.
        mListener.onLodedTingInfo(ting);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement TingFragmentListener; any other activity fails at attach time
        // with an IllegalStateException.
        if (activity instanceof TingFragmentListener) {
            mListener = (TingFragmentListener) activity;
        } else {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
    }

    @Override
    public void showLoadingFooter() {
        // Loading and no-content both lock further loading, while the empty footer locks it only
        // when isEnd is true.
        mLockLoadMore = true;
        mFooterView.showLoad();
        // notifyDataSetChanged() makes the list redraw the changed footer.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContent() {
        mLockLoadMore = true;
        mFooterView.showNoContent();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyFooter(boolean isEnd) {
        mLockLoadMore = isEnd;
        mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        if (mScrollTabHolder != null) {
            // tabPosition is passed as the page position; the host computes its scroll from the
            // list view alone.
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, tabPosition);
        }
    }

    @Override
    public void onClickedProfile(Target target) {


        // Profiles other than the ting owner's are opened by the parent; a click on the owner's
        // own profile is ignored.
        if (!target.isSameId(presenter.getOwner().getId())) {
            super.onClickedProfile(target);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the list header takes position 0
        Ment ment = mAdapter.getItem(position - 1);

        // Preview ments do not open a detail page.
        if (ment.getMentType() == MentOp.MENT_PREVIEW) {
            return;
        }

        // Opens the ment detail with the ting owner as target, started for a result with the
        // shared request code.
        MentActivity_.intent(this).ment(ment).target(Target.convert(presenter.getOwner())).fromNewsfeed(false).isPhotoMent(false).startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void onRefreshStarted(View view) {
        super.onRefreshStarted(view);
    }

    @Click(R.id.write_ment)
    public void clickedWriteMent() {
        // Opens the writer in ting mode for the owner; SINGLE_TOP reuses an instance already at
        // the top of the stack instead of starting another.
        FixedWriteActivity_.intent(this).op(FixedWriteActivity.ShowType.TING).ting(presenter.getOwner()).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).startForResult(Constants.REQUEST_CODE);
    }

    public interface TingFragmentListener {
        void onLodedTingInfo(Ting ting);
    }
}
