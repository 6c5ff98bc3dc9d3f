/*
 * Shows a school's classes as a sectioned, pull-to-refresh list that loads more pages as the user
 * scrolls, and sends join, create and request actions to the right screen or presenter call. Once
 * the views exist, loadViews builds a header and a loading footer, wraps ClassesAdapter in a
 * SimpleSectionAdapter grouped by ClassSectionizer, and then gives the presenter this view and the
 * school before calling init. The presenter answers through the ClassesView callbacks: new data,
 * footer states and the end of a refresh. The mLockLoadMore flag, shared between those callbacks
 * and onScroll, gates further page requests. Results from the join and create screens come back to
 * onResult under Constants.REQUEST_CODE. Subscribe and unsubscribe events are passed on to the
 * host activity when it is a SchoolActivity.
 */
package com.Lornetor.view.school.classes;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.School;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Classes;
import com.Lornetor.session.Session;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.clazz.create.CreateClassActivity_;
import com.Lornetor.view.clazz.deactivate.invitation.RequestInvitationActivity_;
import com.Lornetor.view.clazz.join.ClassJoinActivity;
import com.Lornetor.view.clazz.join.ClassJoinActivity_;
import com.Lornetor.view.custom.sections.Sectionizer;
import com.Lornetor.view.custom.sections.SimpleSectionAdapter;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.school.SchoolActivity;
import com.Lornetor.view.school.SchoolListener;
import com.Lornetor.view.school.classes.footer.InvitationFooterListener;
import com.Lornetor.view.school.classes.footer.StartClassFooter;
import com.Lornetor.view.school.classes.header.SchoolClassesHeader;
import com.Lornetor.view.school.classes.header.SchoolClassesHeader_;
import com.Lornetor.view.school.classes.item.ItemClassListener;
import com.Lornetor.view.school.tutorial.StartClassTutorialView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;
import com.nineoldandroids.animation.Animator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_school_class)
public class ClassesFragment extends DefaultFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SchoolListener,
    ClassesView, InvitationFooterListener, ItemClassListener, OnRefreshListener {
    @ViewById(R.id.list)
    public ListView mListView;
    @ViewById(R.id.start_class)
    public StartClassFooter mStartClass;
    @FragmentArg
    School school;
    @ViewById(R.id.start_class_tutorial_view)
    public StartClassTutorialView mStartClassTutorialView;
    @Bean
    ClassesPresenter presenter;
    /**
     * Stays null unless the host is a SchoolActivity. In that case subscribe and unsubscribe
     * events are dropped.
     */
    private SchoolListener listener;

    private SchoolClassesHeader mHeaderView;
    private LoadingFooter mFooterView;
    /**
     * True while a page is loading or no further page may be asked for. onScroll sets it before
     * calling loadMore. showLoadingFooter and showNoContent set it, and showEmptyFooter may clear
     * it.
     */
    private boolean mLockLoadMore;

    private ClassesAdapter mAdapter;
    private SimpleSectionAdapter<Clazz> mSectionAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Name reported by sendAnalytics as both the saved screen name and the page-start event.
     */
    private String screenName = "School Classes";

    @AfterViews
    public void loadViews() {
        // With an empty school id, setup stops here. The header, footer, adapters and presenter
        // wiring are never created, and those fields stay null.
        if (!Validation.isNotEmpty(school.getId())) {
            return;
        }

        mHeaderView = SchoolClassesHeader_.build(getActivity());
        mHeaderView.setListener(this);
        mHeaderView.bind(school);

        mStartClass.setListener(this);
        mFooterView = LoadingFooter_.build(getActivity());

        // Both extra views are added as non-selectable before setAdapter. The single header shifts
        // every list position by one, which onItemClick offsets.
        mListView.addHeaderView(mHeaderView, null, false);
        mListView.addFooterView(mFooterView, null, false);
        mAdapter = new ClassesAdapter(getActivity());
        mAdapter.setListener(this);
        mListView.setOnItemClickListener(this);

        // The list only talks to this wrapper, which groups mAdapter's items by the title
        // ClassSectionizer gives each Clazz. Data changes are therefore signalled on
        // mSectionAdapter, not on mAdapter.
        mSectionAdapter = new SimpleSectionAdapter<Clazz>(getActivity(), mAdapter, R.layout.item_section, R.id.title, new ClassSectionizer(getActivity()));
        mListView.setAdapter(mSectionAdapter);
        mListView.setOnScrollListener(this);

        // presenter 기본 세팅 및 초기화
        presenter.setView(this);
        presenter.setModel(school);
        presenter.init();

        // Shown only to teachers who have not dismissed the tooltip before.
        showStartClassTutorialView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before registering keeps repeated resumes from adding a second observer.
        if (presenter != null) {
            presenter.removeObserver();
            presenter.registerObserver();
        }
    }

    @Override
    public void onDestroy() {
        presenter.removeObserver();
        presenter.unsubscribeAll();
        super.onDestroy();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Any other host leaves listener null.
        if(activity instanceof SchoolActivity) {
            listener = (SchoolActivity) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) view;
        // Create the PullToRefreshLayout and set it up
        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());
        // Wraps the root view in the refresh layout and makes both the list and the empty view
        // pullable. A pull calls onRefreshStarted, and the presenter later ends the spinner
        // through stopRefresh.
        ActionBarPullToRefresh.from(getActivity()).insertLayoutInto(viewGroup).theseChildrenArePullable(R.id.list, android.R.id.empty).listener(this)
            .setup(mPullToRefreshLayout);
    }

    @Override
    public void showEmptyFooter(boolean lockLoadMore) {
        // The presenter decides whether reaching the bottom may trigger another page.
        mLockLoadMore = lockLoadMore;
        mFooterView.showEmpty();
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingFooter() {
        // Locking here stops onScroll from asking for a second page while one is still loading.
        mLockLoadMore = true;
        mFooterView.showLoad();
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContent() {
        mLockLoadMore = true;
        mFooterView.showNoContent();
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataAllChanged(Classes list) {
        // The new collection only shows after the wrapping section adapter is notified, so both
        // steps are needed.
        mAdapter.setItems(list);
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshStarted(View view) {
        presenter.refresh();
    }

    @Override
    public void stopRefresh() {
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CLog.e("onItemClick school class : " + position);
        // Subtracts one for the header view. For example, the first row under the header arrives
        // as position 1 and reads item 0 of the section adapter.
        final Clazz clazz = (Clazz) mSectionAdapter.getItem(position - 1);
        // CLEAR_TOP reuses an existing class screen in the task instead of stacking another one.
        ClassActivity_.intent(this).flags((Intent.FLAG_ACTIVITY_CLEAR_TOP)).target(Target.convert(clazz)).start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last row is visible. For example, with first 5, visible 7 and total 12, 5
        // + 7 = 12. The total includes the header and footer rows. The lock is set before loadMore
        // so that later scroll callbacks at the bottom do not repeat the request.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount && !mLockLoadMore) {
            mLockLoadMore = true;
            presenter.loadMore();
        }
    }

    @Override
    public void onClickedJoin(final Clazz clazz) {
        // Open classes are joined as a student right away. Otherwise parents open the join screen
        // for a result, teachers choose a role, and anyone else joins directly. A tracking event
        // is sent only for the two direct joins.
        if (clazz.isOpenClass()) {
            presenter.joinAsStudent(clazz);
            eventTracker.sendEvent(Category.JOIN_CLASS.value(), Action.JOIN.value(), Label.OPEN_CLASS.value(), 1l);
        } else {
            if (Session.sharedManager().getUser().isParent()) {
                ClassJoinActivity_.intent(this).target(Target.convert(clazz)).type(ClassJoinActivity.Type.JOIN).startForResult(Constants.REQUEST_CODE);
            } else if (Session.sharedManager().getUser().isTeacher()) {
                showJoinWithRole(clazz);
            } else {
                presenter.join(clazz);
                eventTracker.sendEvent(Category.JOIN_CLASS.value(), Action.JOIN.value(), Label.CLAZZ.value(), 1l);
            }
        }
    }

    @SuppressWarnings("unused")
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        // Only RESULT_JOIN acts. It expects data carrying a Serializable Target under "target",
        // and every other result code is ignored.
        switch (resultCode) {
            case Constants.RESULT_JOIN:
                Target target = (Target) data.getSerializableExtra("target");
                presenter.join(target);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickActionButton(View view) {
        hideStartClassTutorialView();
        // The action depends on the button's current text. If it reads as the request-class label,
        // the request-invitation screen opens. Otherwise the create-class screen opens for a
        // result with this school.
        if (getString(R.string.btn_request_class).equals(((TextView) view).getText())) {
            RequestInvitationActivity_.intent(ClassesFragment.this).start();
            return;
        }

        CreateClassActivity_.intent(this).school(school).startForResult(Constants.REQUEST_CODE);
    }

    @Click(R.id.start_class_tutorial_view)
    public void clickedTutorialView(final View view) {
        // Below Honeycomb the view is hidden at once. Otherwise it fades out over 200 ms and is
        // hidden when the fade ends. Both paths record the dismissal in the session, so
        // showStartClassTutorialView will not show it again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mStartClassTutorialView.setVisibility(View.GONE);
            Session.sharedManager().hideStartClassFromSchoolTooltip();
        } else {
            YoYo.with(Techniques.FadeOut).duration(200).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mStartClassTutorialView.setVisibility(View.GONE);
                    Session.sharedManager().hideStartClassFromSchoolTooltip();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).playOn(view);
        }
    }

    private void showStartClassTutorialView() {
        // Both conditions are needed: the tooltip has not been dismissed yet, and the session role
        // equals "teacher", ignoring case.
        if (!Session.sharedManager().isShowStartClassFromSchoolTooltip() && "teacher".equalsIgnoreCase(Session.sharedManager().getRole())) {
            mStartClassTutorialView.setVisibility(View.VISIBLE);
        }
    }

    private void hideStartClassTutorialView() {
        // Pressing the action button goes through the same dismissal path, so the tooltip is also
        // recorded as dismissed.
        clickedTutorialView(mStartClassTutorialView);
    }

    private void showJoinWithRole(final Clazz clazz) {
        new MaterialDialog.Builder(getContext()).title(R.string.field_role).items(R.array.class_roles_for_teacher).itemsCallback(
            new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    // The first role entry joins directly and sends a tracking event. Any other
                    // entry opens the join screen for a result, as for parents.
                    if (which == 0) {
                        presenter.join(clazz);
                        eventTracker.sendEvent(Category.JOIN_CLASS.value(), Action.JOIN.value(), Label.CLAZZ.value(), 1l);
                    } else {
                        ClassJoinActivity_.intent(ClassesFragment.this).target(Target.convert(clazz)).type(ClassJoinActivity.Type.JOIN)
                            .startForResult(Constants.REQUEST_CODE);
                    }

                }
            }).show();
    }

    @Override
    public void onSubscribe(School school) {
        if (listener != null) {
            listener.onSubscribe(school);
        }
    }

    @Override
    public void onUnsubscribe(School school) {
        if (listener != null) {
            listener.onUnsubscribe(school);
        }
    }

    /**
     * Updates the presenter's model and the header without calling init again or reloading the
     * list. mHeaderView is null if loadViews stopped early.
     */
    public void apply(School school) {
        presenter.setModel(school);
        mHeaderView.bind(school);
    }

    /**
     * Groups classes by the title each Clazz builds with the context. Titles are always visible
     * and subtitles never are.
     */
    static class ClassSectionizer implements Sectionizer {
        private Context context;

        public ClassSectionizer(Context context) {
            this.context = context;
        }

        @Override
        public String getSectionTitleForItem(Object item) {
            return getClassTitle((Clazz) item);
        }

        @Override
        public boolean isSubTitleVisible(String section) {
            return false;
        }

        @Override
        public boolean isTitleVisible(String section) {
            return true;
        }

        public String getClassTitle(Clazz clazz) {
            return clazz.getSchoolClassTitle(context);
        }
    }

    @Override
    public void sendAnalytics() {
        // Stores the screen name before sending the page-start event.
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }
}
