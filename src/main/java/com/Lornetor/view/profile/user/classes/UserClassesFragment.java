/*
 * Shows a user's classes as one tab of a profile, grouped into sections by ClassTitleSectionizer
 * beneath a shared header and above a padding footer. The list's adapter is a section adapter
 * wrapping UserClassesAdapter; UserClassesPresenter fills it through notifyDataAllChanged and
 * switches the footer between loading, empty and no-content states. Pull-to-refresh and the update
 * observer both lead to presenter reloads. adjustScroll and adjustListView keep the list in step
 * with the tab holder's scroll, growing the footer's spacer whenever the content is too short to
 * scroll that far.
 */
package com.Lornetor.view.profile.user.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.School;
import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Classes;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.custom.sections.SelectableSectionizer;
import com.Lornetor.view.custom.sections.SelectableSimpleSectionAdapter;
import com.Lornetor.view.custom.sections.SelectableSimpleSectionListener;
import com.Lornetor.view.profile.ProfileHolderHeader;
import com.Lornetor.view.profile.ProfileHolderHeader_;
import com.Lornetor.view.profile.ScrollTabHolderFragment;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.profile.user.UserHolderFooter;
import com.Lornetor.view.profile.user.UserHolderFooter_;
import com.Lornetor.view.school.SchoolActivity_;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_profile)
public class UserClassesFragment extends ScrollTabHolderFragment
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        SelectableSimpleSectionListener, UserClassesView, OnRefreshListener {

    @Bean
    UserClassesPresenter presenter;

    @FragmentArg int position;
    @FragmentArg User user;

    @ViewById(R.id.list) ListView listView;

    private UserClassesAdapter mAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;
    private UserHolderFooter mFooterView;
    private ProfileHolderHeader mHeaderView;
    private SelectableSimpleSectionAdapter<Clazz> mSectionAdapter;

    /**
     * Reported by sendAnalytics as both the saved screen name and the page-start event.
     */
    private String screenName = "Home Classes";

    /**
     * Runs once the list view is bound. The presenter receives its view and model before any load
     * can begin, and the header and footer are added before setAdapter, since older ListView
     * versions reject header views added afterwards. Header and footer are passed as not
     * selectable.
     */
    @AfterViews
    public void loadViews() {
        mHeaderView = ProfileHolderHeader_.build(getActivity());
        mFooterView = UserHolderFooter_.build(getActivity());
        mFooterView.hideEmptyView(user.getId());
        mFooterView.setHolderBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        presenter.setView(this);
        presenter.setModel(user);

        mAdapter = new UserClassesAdapter(getActivity());
        listView.setOnItemClickListener(this);
        // Section rows use ClassTitleSectionizer to group classes by title; this fragment also
        // receives clicks on selectable sections through onClickedItem.
        mSectionAdapter = new SelectableSimpleSectionAdapter<>(getActivity(), mAdapter,
                R.layout.item_section_user_class, R.id.title, new ClassTitleSectionizer(getActivity()),
                this);

        listView.addHeaderView(mHeaderView, null, false);
        listView.addFooterView(mFooterView, null, false);
        listView.setAdapter(mSectionAdapter);
        listView.setOnScrollListener(this);

        // The list starts in the loading state until the presenter reports data or an empty
        // result.
        showLoadingFooter();
    }

    @Override
    public void onResume() {
        // Removing before adding leaves exactly one observer registration, however often the
        // fragment resumes.
        super.onResume();
        if (presenter != null) {
            presenter.removeObserver();
            presenter.registerObserver();
        }
    }

    @Override
    public void onDestroy() {
        // Stops observing and cancels requests before teardown, so no callback touches views of a
        // destroyed fragment.
        presenter.removeObserver();
        presenter.unsubscribeAll();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public <T> void refresh(T model) {
        // The model passed in replaces the presenter's own only when the presenter has no URL id;
        // either way init starts a load.
        if (!presenter.hasUrlId()) {presenter.setModel((User)model);}
        presenter.init();
    }

    /**
     * Any model that is not a User is ignored.
     */
    @Override
    public <T> void putModel(T model) {
        if (model instanceof User) {
            presenter.setModel((User)model);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputed on every configuration change because the dimension resource can differ, for
        // example between orientations.
        int height = getResources().getDimensionPixelSize(R.dimen.profile_container_height);
        mHeaderView.setHeight(height);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) view;

        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

        // Wraps the list and the empty view in a pull-to-refresh layout; pulling calls
        // onRefreshStarted, and the presenter later ends it through stopRefresh.
        ActionBarPullToRefresh
                .from(getActivity())
                .insertLayoutInto(viewGroup)
                .theseChildrenArePullable(R.id.list, android.R.id.empty)
                .listener(this)
                .setup(mPullToRefreshLayout);
    }

    @Override
    public void notifyDataAllChanged(Classes classes) {
        // The inner adapter gets the data, but the section adapter is notified, because that is
        // the one the ListView holds and it must rebuild its sections.
        mAdapter.setItems(classes);
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override
    public void showEmptyFooter(boolean isSubSchoolEmpty) {
        // Each footer state follows the same steps: reset the footer, set its state, notify, then
        // recompute the spacer for the current scroll height.
        resetHolderFooter();

        mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();
        adjustListView(getAdjustedHeight());
    }

    @Override
    public void showLoadingFooter() {
        resetHolderFooter();

        mFooterView.showLoad();
        mAdapter.notifyDataSetChanged();
        adjustListView(getAdjustedHeight());
    }

    @Override
    public void showNoContent() {
        resetHolderFooter();

        mFooterView.showNoContent();
        mAdapter.notifyDataSetChanged();
        adjustListView(getAdjustedHeight());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Subtracts one for the single header at list position 0, so list position 1 maps to
        // section adapter index 0.
        Clazz target = (Clazz) mSectionAdapter.getItem(position - 1);
        ClassActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .target(Target.convert(target)).start();
    }

    @Override
    public void onClickedItem(int position, Object data) {
        // Reached through the section listener for a selectable section; nothing opens when the
        // class has no school.
        Clazz target = (Clazz) data;
        School school = target.getSchool();
        if (school != null)
            SchoolActivity_.intent(this).target(Target.convert(school)).start();
    }

    @Override
    public void onRefreshStarted(View view) {
        presenter.refresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Forwards scrolls only after adjustScroll has run once, tagging them with this tab's
        // position so the holder knows which tab moved.
        if (mScrollTabHolder != null && isAdjusted()) {
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
        }
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // Set before the early return, so the next adjustListView always recalculates the footer
        // spacer.
        needCalculate = true;
        if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 2) return;

        setAdjustedHeight(scrollHeight);
        // Places the first row after the header scrollHeight minus half a dp from the top, lining
        // the list up with the holder's scroll.
        listView.setSelectionFromTop(1, scrollHeight - getHalfDP());
        // One-shot listener: it removes itself and recalculates the spacer once layout has
        // measured the rows. The removal call is picked by API level, because
        // removeOnGlobalLayoutListener only exists from Jelly Bean.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                adjustListView(getAdjustedHeight());
            }
        });
        setAdjusted(true);
    }

    @Override
    public void resetHolderFooter() {
        mFooterView.resetFooter(getActivity());
    }

    /**
     * Pads the footer so the list can scroll as far as scrollHeight. For example, with a screen
     * height of 1000 without the action bar, rows totalling 600, scrollHeight 200, a footer offset
     * of 50 and a half-dp of 1, extraOffset is 1000 - 850 + 1 = 151, so the spacer becomes 153.
     * When extraOffset is 0 or less, the spacer is cleared and needCalculate turns false, so later
     * calls do nothing until adjustScroll sets it again.
     */
    @Override
    public void adjustListView(final int scrollHeight) {
        if (needCalculate)
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // View sizes are read on the UI thread; the catch covers cases such as
                        // getActivity() returning null once the fragment is detached.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int actionBarHeight = ViewUtils.getDeviceHeightWithoutActionBar(getActivity());

                                int listViewSize = ViewUtils.getListHeight(listView, mAdapter);
                                // The footer's height apart from its adjustable spacer, so an
                                // earlier padding value does not count as content.
                                int footerViewOffset = mFooterView.getHeight() - mFooterView.getHolderHeight();
                                int extraOffset = actionBarHeight - (listViewSize + scrollHeight + footerViewOffset) + getHalfDP();

                                if (extraOffset > 0) {
                                    mFooterView.setHolderHeight(extraOffset + getHalfDP() * 2);
                                } else {
                                    mFooterView.setHolderHeight(0);
                                    needCalculate = false;
                                }

                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    } catch (NullPointerException | IllegalStateException e) {
                        AppUtils.printStackTrace(e);
                    }
                }
            }).start();
    }

    /**
     * Groups classes by their user-facing class title; titles are always shown, subtitles never,
     * and a section is selectable when its class allows selecting the title.
     */
    static class ClassTitleSectionizer implements SelectableSectionizer {
        private Context context;

        public ClassTitleSectionizer(Context context) {
            this.context = context;
        }

        public String titleOf(Clazz data) {
            return data.getClassTitleOfUser(context);
        }

        @Override
        public boolean isSubTitleVisible(String section) {
            return false;
        }

        @Override
        public boolean isTitleVisible(String section) {
            return true;
        }

        @Override
        public boolean isItemSelectable(Object data) {
            return ((Clazz)data).canSelectClassTitle();
        }

        @Override
        public String getSectionTitleForItem(Object data) {
            return titleOf((Clazz)data);
        }
    }
}
