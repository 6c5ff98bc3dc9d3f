/*
 * School news feed screen built on the shared post list fragment; it supplies a school-specific
 * presenter, the page type, the write button and the per-post menus. loadViews hands the view and
 * the school argument to the presenter before the parent's setup runs. The presenter's observer is
 * registered again on every resume and removed on destroy. Taps on a post, its content or its
 * comment button open the post detail screen, with the presenter's owner as the target.
 * Subscription changes arrive through onSubscribe and onUnsubscribe and are passed on to the host
 * activity when that activity is a SchoolActivity.
 */
package com.Lornetor.view.school.feed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.MentOp;
import com.Lornetor.model.Ment;
import com.Lornetor.model.School;
import com.Lornetor.model.Target;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.ment.detail.MentActivity_;
import com.Lornetor.view.ment.edit.EditWriteActivity_;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.FixedWriteActivity_;
import com.Lornetor.view.ments.MentsFragment;
import com.Lornetor.view.ments.MentsPresenter;
import com.Lornetor.view.ments.item.DefaultMentContainer;
import com.Lornetor.view.school.SchoolActivity;
import com.Lornetor.view.school.SchoolListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_feed)
public class SchoolMentsFragment extends MentsFragment implements AdapterView.OnItemClickListener, SchoolMentsView {
    @Bean
    SchoolMentsPresenter presenter;

    @FragmentArg
    School school;

    @FragmentArg
    int position;

    /**
     * Set only when the fragment is attached to a SchoolActivity; otherwise it stays null and
     * subscription callbacks go nowhere.
     */
    private SchoolListener listener;

    /**
     * Name used both for the saved screen name and for the page-start event.
     */
    private String screenName = "School news";

    @Override
    public void loadViews() {
        // The presenter gets this view and the school before the parent's loadViews runs, so
        // anything that setup starts already sees both.
        presenter.setView(this);
        presenter.setModel(school);
        super.loadViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Removing before registering keeps a single observer across repeated resumes.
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
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SchoolActivity) {
            listener = ((SchoolActivity) context);
        }
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public MentsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void init() {
        // The write button is only ever shown here, never hidden; it becomes visible when the
        // school's news access is writable.
        if (school.getAccess().getNews().isWritable())
            mWriteMent.setVisibility(View.VISIBLE);
        super.init();
    }

    @Override
    public DefaultMentContainer.PageType getPageType() {
        return DefaultMentContainer.PageType.HOME;
    }

    @Override
    public void onRefreshStarted(View view) {
        presenter.refresh();
    }

    @Click(R.id.write_ment)
    public void clickedWriteMent() {
        // The result comes back with Constants.REQUEST_CODE, and
        // SchoolMentsFragment_.onActivityResult forwards it to onResult.
        FixedWriteActivity_.intent(this)
                .op(FixedWriteActivity.ShowType.SCHOOL)
                .school(school)
                .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list position is one ahead of the adapter index, hence position - 1. Preview posts open
        // nothing.
        Ment ment = mAdapter.getItem(position - 1);

        if (ment.getMentType() != MentOp.MENT_PREVIEW) {
            MentActivity_.intent(this)
                    .ment(ment)
                    .target(Target.convert(presenter.getOwner()))
                    .fromNewsfeed(false)
                    .isPhotoMent(false)
                    .isSubscribeNews(presenter.getOwner().getSubscription().isNews())
                    .startForResult(Constants.REQUEST_CODE);
        }
    }

    @Override
    public void onClickedContent(int position) {
        // Uses position directly as the adapter index, without the one-row shift that onItemClick
        // applies.
        MentActivity_.intent(this)
                .ment(mAdapter.getItem(position))
                .target(Target.convert(presenter.getOwner()))
                .fromNewsfeed(false)
                .isPhotoMent(false)
                .isSubscribeNews(presenter.getOwner().getSubscription().isNews())
                .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void onClickedComment(Ment ment) {
        // Same detail launch as onClickedContent, except for initShowKeyboard(true).
        MentActivity_.intent(this)
                .ment(ment)
                .target(Target.convert(presenter.getOwner()))
                .fromNewsfeed(false)
                .isPhotoMent(false)
                .isSubscribeNews(presenter.getOwner().getSubscription().isNews())
                .initShowKeyboard(true)
                .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void onClickedProfile(Target target) {
        // A tap on this school's own profile does nothing; any other target goes to the parent
        // handler.
        if (!target.isSameId(school.getId()))
            super.onClickedProfile(target);
    }

    @Override
    protected PopupMenu getMenu(final Ment ment, View view) {
        // Item ids 0 to 4 match the cases in the click listener. Id 0 is either bookmark or remove
        // bookmark, and at most one of them is added. Report (3) is always present. Unsubscribe
        // all (4) appears only when both news and noticeboards are subscribed.
        PopupMenu popup = new PopupMenu(getActivity(), view);
        if (ment.canFavorite())
            popup.getMenu().add(0, 0, 0, getString(R.string.btn_bookmark_post));
        else if (ment.canCancelFavorite())
            popup.getMenu().add(0, 0, 0, getString(R.string.btn_remove_bookmark));

        if (ment.canEdit())
            popup.getMenu().add(0, 1, 0, getString(R.string.btn_edit_post));

        if (ment.canDelete())
            popup.getMenu().add(0, 2, 0, getString(R.string.btn_delete));

        popup.getMenu().add(0, 3, 0, getString(R.string.btn_report_content));

        if (presenter.getOwner().getSubscription().isNews() && presenter.getOwner().getSubscription().isNoticeboards())
            popup.getMenu().add(0, 4, 0, getString(R.string.btn_school_unsubscribe_all));

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 0:
                        // Checks again at click time, because id 0 stands for both favorite
                        // actions; if neither check passes, nothing is sent.
                        if (ment.canFavorite()) {
                            getPresenter().favorite(ment, ClientOp.FAVORITE_SET);
                            eventTracker.sendEvent(Category.POST.value(), Action.BOOKMARK.value(), "", 1L);
                        } else if (ment.canCancelFavorite()) {
                            getPresenter().favorite(ment, ClientOp.FAVORITE_FREE);
                            eventTracker.sendEvent(Category.POST.value(), Action.UNBOOKMARK.value(), "", 1L);
                        }
                        break;
                    case 1:
                        EditWriteActivity_.intent(SchoolMentsFragment.this)
                                .ment(ment)
                                .startForResult(Constants.REQUEST_CODE);
                        break;
                    case 2:
                        showDeleteDialog(ment);
                        break;
                    case 3:
                        reportSchoolContent(ment);
                        break;
                    case 4:
                        ((SchoolMentsPresenter) getPresenter()).changeSubscribe();
                        eventTracker.sendEvent(Category.SCHOOL.value(), Action.UNSUBSCRIBE_AT_CONTENT.value(), presenter.getOwner().getId(), 1L);
                        break;
                    default:
                        break;
                }
                // Returns false for every item, handled or not.
                return false;
            }
        });
        return popup;
    }

    @Override
    public void onSubscribe(School model) {
        if (listener != null)
            listener.onSubscribe(model);
    }

    @Override
    public void onUnsubscribe(School model) {
        if (listener != null)
            listener.onUnsubscribe(model);
    }

    /**
     * Swaps in the new school on the presenter and redraws the list. The school field is left
     * unchanged, so init's write check and clickedWriteMent keep using the original argument.
     */
    public void apply(School model) {
        presenter.setModel(model);

        mAdapter.notifyDataSetChanged();
    }
}
