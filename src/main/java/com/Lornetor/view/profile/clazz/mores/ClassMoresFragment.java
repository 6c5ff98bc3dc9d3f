/*
 * Shows a class's extra menu as a list below a profile header, with pull-to-refresh and a footer
 * whose holder pads the list. loadViews wires the presenter, header, footer and adapter. The
 * presenter then pushes item lists and footer states back through the ClassMoreView methods, and
 * each footer method notifies the adapter and recalculates the holder height. Tapping a row opens
 * the screen that matches the row's title, and results from two of those screens replace the
 * presenter's class. Scroll events go to the scroll-tab holder, or relaunch the class activity
 * when no holder is attached.
 */
package com.Lornetor.view.profile.clazz.mores;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.More;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Mores;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ClassUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.clazz.invitation.ClassInvitationActivity_;
import com.Lornetor.view.counseling.ments.CounselingActivity_;
import com.Lornetor.view.profile.ProfileHolderHeader;
import com.Lornetor.view.profile.ProfileHolderHeader_;
import com.Lornetor.view.profile.ScrollTabHolderFragment;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.settings.clazz.ClassSettingsActivity_;
import com.Lornetor.view.ting.clazz.ClassTingsActivity_;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_profile)
public class ClassMoresFragment extends ScrollTabHolderFragment implements View.OnTouchListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ClassMoreView, OnRefreshListener {

    /**
     * Name recorded by sendAnalytics for page tracking and in the log.
     */
    private String screenName = "Class More menu";

    @FragmentArg
    int position;

    @FragmentArg
    Clazz clazz;

    @Bean
    ClassMoresPresenter presenter;

    @ViewById(R.id.list)
    ListView listView;

    private View mHeaderView;

    private PullToRefreshLayout mPullToRefreshLayout;

    private ClassMoresFooter mFooterView;

    private ClassMoresAdapter mAdapter;

    /**
     * Runs once the list view is bound. The presenter must get its view and class here, before
     * showLoadingFooter and before any refresh call reaches it.
     */
    @AfterViews
    public void loadViews() {
        mHeaderView = ProfileHolderHeader_.build(getActivity());
        mFooterView = ClassMoresFooter_.build(getActivity());

        mFooterView.setHolderBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        presenter.setView(this);
        presenter.setModel(clazz);

        mAdapter = new ClassMoresAdapter(getActivity());

        listView.setOnItemClickListener(this);
        // Header and footer are added as non-selectable and before setAdapter, which older Android
        // versions require. The header occupies list position 0, which is why onItemClick shifts
        // positions by one.
        listView.addHeaderView(mHeaderView, null, false);
        listView.addFooterView(mFooterView, null, false);

        listView.setOnScrollListener(this);
        listView.setScrollingCacheEnabled(false);
        listView.setOnTouchListener(this);
        listView.setAdapter(mAdapter);

        // The list starts in the loading state until the presenter reports a result.
        showLoadingFooter();
    }

    @Override
    public void onDestroy() {
        // Cancels any pending class request so its callbacks no longer reach this fragment.
        presenter.unsubscribe();
        super.onDestroy();
    }

    public void sendAnalytics() {
        saveScreenName(screenName);
        // eventTracker is assigned when the fragment is created, so this must not be called before
        // then.
        eventTracker.sendPageStart(screenName);

        CLog.e("SCREEN NAME : " + screenName);
    }

    public <T> void refresh(T model) {
        // The passed model replaces the presenter's class only while the current class has no
        // relation. init then shows the loading footer and either fetches the class or rebuilds
        // the menu.
        if (!presenter.hasClazz()) {
            presenter.setModel((Clazz) model);
        }

        presenter.init();
    }

    public <T> void putModel(T model) {
        // Models of any other type are ignored.
        if (model instanceof Clazz) {
            presenter.setModel((Clazz) model);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The header height is read from resources again so it matches the new configuration.
        int height = getResources().getDimensionPixelSize(R.dimen.profile_container_height);

        ((ProfileHolderHeader) mHeaderView).setHeight(height);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) view;

        // The root view is cast to a ViewGroup, so the layout's root must be one. The
        // pull-to-refresh layout is inserted around it, with the list and the empty view as the
        // pullable children, and pulling calls onRefreshStarted.
        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto(viewGroup)
                .theseChildrenArePullable(R.id.list, android.R.id.empty)
                .listener(this)
                .setup(mPullToRefreshLayout);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 1 is adapter index 0 because the header sits at position 0. The
        // non-selectable header and footer do not deliver clicks here.
        More more = mAdapter.getItem(position - 1);

        // Rows are matched by their title's string resource id; a title that matches no branch
        // opens nothing.
        if (R.string.subnav_class_counseling == more.getTitle()) {
            CounselingActivity_.intent(this)
                    .clazz(presenter.getClazz())
                    .start();
        } else if (R.string.subnav_class_ting == more.getTitle()) {
            // This screen and settings are started for a result, so a modified class comes back
            // through onResult; counseling and invitation are not.
            ClassTingsActivity_.intent(this)
                    .clazz(presenter.getClazz())
                    .startForResult(Constants.REQUEST_CODE);
        } else if (R.string.subnav_class_invite == more.getTitle()) {
            ClassInvitationActivity_.intent(this)
                    .clazz(presenter.getClazz())
                    .start();
        } else if (R.string.subnav_class_settings == more.getTitle()) {
            ClassSettingsActivity_.intent(this)
                    .clazz(presenter.getClazz())
                    .startForResult(Constants.REQUEST_CODE);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scrolls are forwarded only after adjustScroll has placed the list, so the holder is not
        // fed offsets from an unplaced list.
        if (mScrollTabHolder != null && isAdjusted()) {
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
        } else if (mScrollTabHolder == null && presenter != null && ClassUtils.canMakeTarget(presenter.getClazz())) {
            ClassActivity_.intent(this)
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .target(Target.convert(presenter.getClazz()))
                    .start();

            getActivity().finish();
        }

    }

    public void adjustScroll(int scrollHeight) {
        // Re-enables the footer holder calculation, which adjustListView turns off once the list
        // fills the screen.
        needCalculate = true;

        // When the requested height is 0 and the list is already scrolled past the header, the
        // list is left where it is.
        if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
            return;
        }

        setAdjustedHeight(scrollHeight);

        // Places the first menu row scrollHeight minus getHalfDP() pixels below the top of the
        // list.
        listView.setSelectionFromTop(1, scrollHeight - getHalfDP());

        // Heights are only valid after the next layout pass, so the holder is recalculated then.
        // The listener removes itself so it runs once; releases before Jelly Bean only have the
        // older removal method.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                else
                    listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                adjustListView(getAdjustedHeight());
            }
        });

        // From here on onScroll forwards events to the holder.
        setAdjusted(true);
    }

    public void stopRefresh() {
        // Called by the presenter at the start of refresh and after a failed load. The
        // pull-to-refresh layout exists from onViewCreated on.
        mPullToRefreshLayout.setRefreshComplete();
    }

    public void notifyDataAllChanged(Mores menus) {
        // No notify here; the presenter follows this call with a footer method that notifies the
        // adapter.
        mAdapter.setItems(menus);
    }

    public void showEmptyFooter(boolean isRepeat) {
        // Each footer method resets the footer, sets its state, notifies the adapter, and
        // recalculates the holder for the current header height.
        resetHolderFooter();
        mFooterView.showEmpty();

        mAdapter.notifyDataSetChanged();
        adjustListView(getAdjustedHeight());
    }

    public void showLoadingFooter() {
        resetHolderFooter();
        mFooterView.showLoad();

        mAdapter.notifyDataSetChanged();
        adjustListView(getAdjustedHeight());
    }

    public void showNoContent() {
        resetHolderFooter();
        mFooterView.showNoContent();

        mAdapter.notifyDataSetChanged();
        adjustListView(getAdjustedHeight());
    }

    @Override
    public void onRefreshStarted(View view) {
        // A pull rebuilds the menu from the class the presenter already holds; it does not fetch
        // the class again.
        presenter.refresh();
    }

    public void resetHolderFooter() {
        mFooterView.resetFooter(getActivity());
    }

    public void adjustListView(final int headerHeight) {
        if (needCalculate) {
            // The calculation is posted to the UI thread, where it runs after the current work. If
            // the fragment has already lost its activity, the outer getActivity() call throws and
            // the exception is logged by the catch.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may have been detached by the time the posted work
                                // runs.
                                if (getActivity() == null) {
                                    return;
                                }

                                int containerHeight = ViewUtils.getDeviceHeightWithoutActionBar(getActivity());

                                // The content height leaves out the holder's current height, so an
                                // earlier padding does not count as content.
                                int contentHeight = ViewUtils.getListHeight(listView, mAdapter) + headerHeight + mFooterView.getHeight() - mFooterView.getHolderHeight();

                                // Example: with a container of 1800, content of 1200 and
                                // getHalfDP() returning 2, holderHeight is 602. The holder is then
                                // set to 606, so content plus holder reaches past the container
                                // height.
                                int holderHeight = containerHeight - contentHeight + getHalfDP();

                                if (holderHeight > 0) {
                                    mFooterView.setHolderHeight(holderHeight + getHalfDP() * 2);
                                } else {
                                    mFooterView.setHolderHeight(0);
                                    // When the content already fills the container, the holder is
                                    // removed and further calculations stop until adjustScroll
                                    // enables them again.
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
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Touch handling is left to the superclass; its result decides whether the list still
        // receives the event.
        return onTouched(v, event);
    }

    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        // Only a modified class is taken over, read from the "clazz" extra. The list is not
        // rebuilt until the next refresh, and any other result code is ignored.
        switch (resultCode) {
            case Constants.RESULT_CLASS_MODIFIED:
                presenter.setModel((Clazz) data.getSerializableExtra("clazz"));
                break;
        }
    }
}
