/*
 * Fragment listing the posts of one class, built on the shared post-list fragment with a
 * class-specific header, footer and post menu. ClassMentsPresenter holds the class and the
 * selected topic, and it calls back through the ClassMentsView methods here to refresh, draw the
 * header, show topic choices or open the write screen. The header's topic filter and helper card
 * set innerHeaderHeight. adjustScroll and adjustListView use that value with the footer's holder
 * height to pad the footer so the list fills the screen below the header. Scroll events go to the
 * tab holder; if there is none, the class screen is reopened.
 */
package com.Lornetor.view.profile.clazz.ments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.model_list.Topics;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ClassUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.clazz.invitation.ClassInvitationActivity_;
import com.Lornetor.view.dialog.list.TopicListAdapter;
import com.Lornetor.view.feed.post.header.HelperCardListener;
import com.Lornetor.view.ment.edit.EditWriteActivity_;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.FixedWriteActivity_;
import com.Lornetor.view.ments.MentsFragment;
import com.Lornetor.view.ments.MentsPresenter;
import com.Lornetor.view.ments.item.DefaultMentContainer;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.profile.clazz.ments.footer.ClassMentsFooter;
import com.Lornetor.view.profile.clazz.ments.footer.ClassMentsFooterListener;
import com.Lornetor.view.profile.clazz.ments.footer.ClassMentsFooter_;
import com.Lornetor.view.profile.clazz.ments.header.ClassMentsHeader;
import com.Lornetor.view.profile.clazz.ments.header.ClassMentsHeaderListener;
import com.Lornetor.view.profile.clazz.ments.header.ClassMentsHeader_;
import com.Lornetor.view.search.ments.SearchMentsActivity_;
import com.Lornetor.view.topic.create.CreateTopicActivity_;
import com.Lornetor.view.topic.edit.EditTopicActivity_;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_feed_profile)
public class ClassMentsFragment extends MentsFragment
        implements View.OnTouchListener,
                   AbsListView.OnScrollListener,
                   AdapterView.OnItemClickListener,
                   HelperCardListener,
                   ClassMentsView,
                   ClassMentsFooterListener,
                   ClassMentsHeaderListener {

    /**
     * Tab index passed on to the scroll holder so it can tell which page scrolled.
     */
    @FragmentArg int position;
    @FragmentArg Clazz clazz;

    @Bean ClassMentsPresenter presenter;

    private ClassMentsHeader mHeaderView;
    private ClassMentsFooter mFooterView;
    /**
     * Pixel height of the header area above the first post: the topic filter, plus the helper card
     * while that card is shown.
     */
    private int innerHeaderHeight;

    private String screenName = "";

    @Override
    public void loadViews() {
        // The presenter gets its view and class before the parent setup runs.
        presenter.setView(this);
        presenter.setModel(clazz);

        super.loadViews();

        // Uses the footer built by getFooterView, so it must come after the parent setup; starting
        // with no holder padding.
        mFooterView.setHolderHeight(0);
        innerHeaderHeight = getResources().getDimensionPixelSize(R.dimen.class_topic_filter_height);

        mListView.setOnTouchListener(this);
    }

    /**
     * Removing before registering leaves a single observer however many times the fragment
     * resumes; onDestroy drops it for good.
     */
    @Override
    public void onResume() {
        super.onResume();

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
        // The screen name depends on whether a topic filter is active, and it is saved before the
        // page-start event is sent.
        if (presenter.hasTopic()) {
            screenName = "Class Topic Posts";
            CLog.e("SCREEN NAME : " + screenName);
        } else {
            screenName = "Class Posts";
            CLog.e("SCREEN NAME : " + screenName);
        }
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
    }

    @Override
    public View getHeaderView() {
        mHeaderView = ClassMentsHeader_.build(getActivity());
        mHeaderView.setListener(this);
        return mHeaderView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The dimension is read again after the change so the header takes the height for the new
        // configuration.
        int height = getResources().getDimensionPixelSize(R.dimen.profile_container_height);

        mHeaderView.setHeight(height);
    }

    @Override
    public MentsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public View getFooterView() {
        mFooterView = ClassMentsFooter_.build(getActivity());
        mFooterView.setListener(this);
        return mFooterView;
    }


    @Override
    public void init() {
        showLoadingFooter();
    }

    @Override
    public DefaultMentContainer.PageType getPageType() {
        return DefaultMentContainer.PageType.HOME;
    }

    /**
     * On first refresh the model is stored as the class; later refreshes keep the presenter's
     * existing class.
     */
    @Override
    public <T> void refresh(T model) {
        if (presenter.hasClazz() == false) {
            presenter.setClazz((Clazz) model);
        }
        drawFloatingButton((Clazz) model);
        super.init();
        // The helper card is bound before the height reset below, which reads whether the card is
        // now shown.
        mHeaderView.setHelperCardBind(this, presenter.getOwner());

        // The header offset is reset to the baseline, plus the helper card height while it is shown.
        innerHeaderHeight = getResources().getDimensionPixelSize(R.dimen.class_topic_filter_height);
        if (mHeaderView.isShowHelperCard()) {
            innerHeaderHeight += getResources().getDimensionPixelSize(R.dimen.class_helper_card_height);
        }
    }

    @Override
    public <T> void putModel(T model) {
        if (model instanceof Clazz) {
            presenter.setClazz((Clazz) model);
        }
        drawFloatingButton((Clazz) model);
    }

    /**
     * A class that fails the check leaves the write button's visibility unchanged.
     */
    @Override
    public void drawFloatingButton(Clazz clazz) {
        // Show the write button when you are joined and may write on the class home
        if (clazz.isJoined() && clazz.getClassAccess().getHome().isWritable()) {
            mWriteMent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With lock true, more loading is blocked and the footer padding is recalculated at once; with
     * lock false, recalculation is turned off.
     */
    @Override
    public void showEmptyFooter(boolean lock) {
        // Footer state is reset before the empty view is shown.
        resetHolderFooter();

        this.mLockLoadMore = lock;
        mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();

        if (this.mLockLoadMore) {
            needCalculate = true;
            adjustListView(getAdjustedHeight());
        } else {
            needCalculate = false;
        }
    }

    /**
     * Loading blocks further load-more calls and clears any padding left from an earlier empty
     * state.
     */
    @Override
    public void showLoadingFooter() {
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
    public void onRefreshStarted(View view) {
        // A pull to refresh reloads under the topic currently selected in the header.
        presenter.refresh(mHeaderView.getSelectedTopic());
    }

    /**
     * Scrolls the list so the first post sits just below a header of the given height, then pads
     * the footer once layout settles.
     */
    @Override
    public void adjustScroll(int height) {
        needCalculate = true;
        // A zero height while the user is already past the header row leaves the position alone
        // rather than jumping back.
        if (height == 0 && mListView.getFirstVisiblePosition() >= 1) {
            return;
        }

        setAdjustedHeight(height);
        // Item 1 is the first row after the header. For example, with innerHeaderHeight 100,
        // height 300 and getHalfDP() 2, it is placed 398 px from the top.
        mListView.setSelectionFromTop(1, innerHeaderHeight + height - getHalfDP());
        // The listener runs once after the next layout pass, when the new position is measured,
        // and removes itself using the method available on the running API level.
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                adjustListView(getAdjustedHeight());
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // With no tab holder to forward to, the class screen is reopened on top of a cleared stack
        // and this activity finishes, provided a target can be built from the class.
        if (mScrollTabHolder != null) {
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
        } else {
            if (presenter != null && ClassUtils.canMakeTarget(presenter.getOwner())) {
                ClassActivity_.intent(this)
                              .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                              .target(Target.convert(presenter.getOwner())).start();
                getActivity().finish();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void resetHolderFooter() {
        mFooterView.resetFooter(getActivity());
    }

    @Override
    public void adjustListView(final int adjustHeight) {
        // Padding is recomputed only while needCalculate is set, which adjustScroll and a locked
        // empty footer turn on.
        if (needCalculate) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int screenHeight = ViewUtils.getDeviceHeightWithoutActionBar(getActivity());
                        int listHeight = ViewUtils.getListHeight(mListView, mAdapter);
                        // Only the footer's own content counts; the holder padding is taken out so
                        // old padding doesn't shrink the new result.
                        int footerHeight = mFooterView.getHeight() - mFooterView.getHolderHeight();

                        // Free space left on screen. For example, screen 1800, list 900,
                        // adjustHeight 300, innerHeaderHeight 100, footer 200 and getHalfDP() 2
                        // give 1800 - 1500 + 2 = 302.
                        final int extraHeight = screenHeight - (listHeight + (adjustHeight + innerHeaderHeight) + footerHeight)
                                + getHalfDP();

                        // The result is applied on the UI thread because it changes view sizes and
                        // the adapter.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (extraHeight > 0) {
                                    // Positive space becomes holder padding plus two half-dp, e.g.
                                    // 302 becomes 306; needCalculate stays set so later calls keep
                                    // resizing.
                                    mFooterView.setHolderHeight(extraHeight + (getHalfDP() * 2));
                                    mAdapter.notifyDataSetChanged();
                                } else if (!mFooterView.isHolderHeightZero()) {
                                    mFooterView.setHolderHeight(0);
                                    mAdapter.notifyDataSetChanged();
                                    needCalculate = false;
                                }
                            }
                        });
                    } catch (NullPointerException | IllegalStateException e) {
                        // Catches failures such as getActivity() returning null once the fragment
                        // is detached; the padding is then left as it was.
                        AppUtils.printStackTrace(e);
                    }
                }
            }).start();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return onTouched(v, event);
    }

    @Override
    public void showTopics(final Topics topics, final Clazz clazz) {

        // When the fragment isn't visible no dialog is shown; the filter is only re-enabled so it
        // can be tapped again.
        if (!isVisible()) {
            mHeaderView.setTopicFilterEnable(true);
        } else {
            final TopicListAdapter adapter = new TopicListAdapter();
            adapter.setItems(topics);
            adapter.setType(TopicListAdapter.TopicType.SHOW);

            final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                    .title(R.string.modal_class_topic_title)
                    .adapter(adapter, null)
                    .show();

            adapter.setOnItemClickListener(new TopicListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Action rows are recognised by their displayed names; any other row is
                    // treated as the topic at the same position in topics, so the adapter and the
                    // list must share one order.
                    if (getString(R.string.btn_new_topic).equals(adapter.getItem(position).getName())) {
                        moveToTopic(null, clazz);
                    } else if (getString(R.string.btn_edit_topics).equals(adapter.getItem(position).getName())) {
                        moveToTopic(topics.getOnlyTopics(), clazz);
                    } else {
                        presenter.filterByTopic(topics.get(position));
                        sendAnalytics();
                        // A topic with a null id skips the filter event, but the filter and screen
                        // name are still applied.
                        if (topics.get(position).getId() != null) {
                            eventTracker.sendEvent(Category.CLASS_POST.value(), Action.FILTER.value(), topics.get(position).getName(), 1);
                        }
                    }

                    // Every choice re-enables the filter that onClickedFilter disabled, then
                    // closes the dialog.
                    mHeaderView.setTopicFilterEnable(true);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * A null topic list opens topic creation; a list opens the editor with only the topics, sent
     * as JSON; both return through onResult.
     */
    private void moveToTopic(Topics topics, Clazz clazz) {
        if (topics != null) {
            EditTopicActivity_.intent(this).target(Target.convert(clazz)).topics(topics.getOnlyTopics().toJson()).startForResult(Constants.REQUEST_CODE);
        } else {
            CreateTopicActivity_.intent(this).target(Target.convert(clazz)).startForResult(Constants.REQUEST_CODE);
        }
    }

    @Override
    public void drawHeader(Topic topic) {
        mHeaderView.setTopic(topic);
    }

    @Override
    public void onClickedProfile(Target target) {
        // A profile tap on the class being shown does nothing, so the same class isn't opened
        // again.
        if (false == target.isSameId(presenter.getOwner().getId())) {
            super.onClickedProfile(target);
        }
    }

    @Override
    public void onClickedFilter(View v) {
        // The view's tag must be a non-null Boolean. Setting it false here blocks repeat taps
        // until showTopics re-enables the filter.
        if ((Boolean) v.getTag()) {
            mHeaderView.setTopicFilterEnable(false);
            presenter.loadTopics();
        }
    }

    @Override
    public void onClickedSearchMent() {
        SearchMentsActivity_.intent(this).clazz(presenter.getOwner()).start();
    }

    @Override
    protected void onResult(int resultCode, Intent data) {
        super.onResult(resultCode, data);
        switch (resultCode) {
            // After a topic is edited or deleted, the filter resets to an empty Topic, and the
            // screen name follows.
            case Constants.RESULT_TOPIC_MODIFIED:
            case Constants.RESULT_TOPIC_DELETED:
                presenter.filterByTopic(new Topic());
                sendAnalytics();
                break;

            case Constants.RESULT_TOPIC_NEW:
                Topic topic = (Topic) data.getSerializableExtra("topic");
                Ment ment = (Ment) data.getSerializableExtra("ment");

                // A new topic that came with a post moves that post into it; otherwise the list is
                // filtered by the new topic.
                if (ment != null) {
                    presenter.changeTopic(ment, topic);
                } else {
                    presenter.filterByTopic(topic);
                }

                sendAnalytics();
                break;

            default:
                break;
        }
    }

    @Click(R.id.list_footer)
    public void clickedWriteMent() {
        presenter.moveToWrite();
    }

    @Override
    public void moveToWrite(Clazz clazz) {
        // A topic is preset only when the selected topic has a non-empty id; otherwise the write
        // screen opens with no topic.
        FixedWriteActivity_.intent(this)
                           .op(FixedWriteActivity.ShowType.CLASS)
                           .topic(Validation.isNotEmpty(presenter.getTopic().getId()) ? presenter.getTopic() : null)
                           .clazz(clazz)
                           .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                           .start();
    }

    @Override
    public void onClickedOverflow(final Ment ment, View v) {
        super.onClickedOverflow(ment, v);

        // A zero-count scroll is reported so the tab holder can update for this tab when the menu
        // opens.
        if (mScrollTabHolder != null) {
            mScrollTabHolder.onScroll(mListView, 0, 0, 0, position);
        }
    }

    @Override
    protected PopupMenu getMenu(final Ment ment, View anchor) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), anchor);

        // Item ids 0 to 7 are the cases in the click switch below, so adding or renumbering an
        // item means changing both places.
        if (ment.canFavorite()) {
            popupMenu.getMenu().add(0, 0, 0, getString(R.string.btn_bookmark_post));
        } else if (ment.canCancelFavorite()) {
            popupMenu.getMenu().add(0, 0, 0, getString(R.string.btn_remove_bookmark));
        }

        if (ment.canEdit()) {
            popupMenu.getMenu().add(0, 1, 0, getString(R.string.btn_edit_post));
        }

        if (ment.canDoAnnounce()) {
            popupMenu.getMenu().add(0, 2, 0, getString(R.string.btn_pin_post));
        }

        if (ment.canCancelAnnounce()) {
            popupMenu.getMenu().add(0, 3, 0, getString(R.string.btn_unpin_post));
        }

        if (ment.canDelete()) {
            popupMenu.getMenu().add(0, 4, 0, getString(R.string.btn_delete));
        }

        if (ment.canChangeTopic()) {
            popupMenu.getMenu().add(0, 5, 0, getString(R.string.btn_change_topic));
        }

        if (ment.canChangePrivacy()) {
            popupMenu.getMenu().add(0, 6, 0, getString(R.string.btn_change_privacy));
        }

        if (ment.canReport()) {
            popupMenu.getMenu().add(0, 7, 0, getString(R.string.btn_report));
        }


        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Bookmark and remove-bookmark share id 0; the post's flags are checked again at
                // click time to pick the operation.
                switch (item.getItemId()) {

                    // bookmark post, undo bookmark post
                    case 0:
                        if (ment.canFavorite()) {
                            getPresenter().favorite(ment, ClientOp.FAVORITE_SET);

                            eventTracker.sendEvent(Category.POST.value(), Action.BOOKMARK.value(), "", 1);
                        } else if (ment.canCancelFavorite()) {
                            getPresenter().favorite(ment, ClientOp.FAVORITE_FREE);

                            eventTracker.sendEvent(Category.POST.value(), Action.UNBOOKMARK.value(), "", 1);
                        }
                        break;

                    // move to edit
                    case 1:
                        EditWriteActivity_.intent(ClassMentsFragment.this).ment(ment).startForResult(Constants.REQUEST_CODE);
                        break;

                    // pin post and remove pin post
                    case 2:
                        presenter.pinMent(ment, ClientOp.ANNOUNCE_DO);

                        eventTracker.sendEvent(Category.POST.value(), Action.PIN.value(), "", 1);
                        break;
                    case 3:
                        presenter.pinMent(ment, ClientOp.ANNOUNCE_WITHDARW);

                        eventTracker.sendEvent(Category.POST.value(), Action.UNPIN.value(), "", 1);
                        break;

                    // delete post
                    case 4:
                        showDeleteDialog(ment);
                        break;

                    // change topic of post
                    case 5:
                        getPresenter().loadTopics(ment);
                        break;

                    // change privacy of post
                    case 6:
                        getPresenter().loadPrivacy(ment);
                        break;

                    // report post
                    case 7:
                        moveToReport(ment, ClientOp.REPORT_MENT);
                        break;
                }
                // Returning false marks the click as not consumed.
                return false;
            }
        });

        return popupMenu;
    }

    @Override
    public void onClickedViewGuide() {
        // The guide link is built from the current domain and handed to the presenter.
        presenter.searchUrlBeforeMove(getString(R.string.url_guide, Constants.Domain.get()));
    }

    @Override
    public void onCardAction() {
        ClassInvitationActivity_.intent(this).clazz(presenter.getOwner()).start();
    }

    @Override
    public void onCloseHelperCard() {
        // Closing is saved per class id, so refresh keeps the card hidden for this class.
        Session.sharedManager().setClassHelperCard(presenter.getOwner().getId(), false);
        // Reverses the card height that refresh added, so scroll offsets match the shorter header.
        innerHeaderHeight -= getResources().getDimensionPixelSize(R.dimen.class_helper_card_height);
        mHeaderView.hideHelperCard();
        mAdapter.notifyDataSetChanged();
    }

}
