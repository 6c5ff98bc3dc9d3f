/*
 * Abstract list screen that shows Ment items in a ListView with pull-to-refresh and a loading
 * footer, and turns every tap into navigation, a dialog or a call on the presenter that each
 * subclass supplies. loadViews wires the adapter, header, footer and scroll listener once views
 * are bound, then init hands control to the presenter. The presenter answers through the MentsView
 * callbacks, such as notifyDataAllChanged and the footer methods. The shared flag mLockLoadMore
 * gates endless scrolling between onScroll and those callbacks. Child screens started with
 * Constants.REQUEST_CODE come back through onResult, which refreshes, replaces or removes items
 * via the presenter.
 */
package com.Lornetor.view.ments;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.MentOp;
import com.Lornetor.model.Advertisement;
import com.Lornetor.model.File;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Share;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.model_list.Ments;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.model_list.Topics;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.service.queue.GlobalQueue;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.DialogUtils;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.Lornetor.view.dialog.list.TopicListAdapter;
import com.Lornetor.view.ment.detail.MentActivity_;
import com.Lornetor.view.ment.edit.EditWriteActivity_;
import com.Lornetor.view.ment.photo.OnlyPhotoActivity_;
import com.Lornetor.view.ment.photo.PhotoActivity_;
import com.Lornetor.view.ment.share.ShareActivity_;
import com.Lornetor.view.ment.video.SingleVideoActivity_;
import com.Lornetor.view.ments.item.DefaultMentContainer;
import com.Lornetor.view.ments.item.ItemMentListener;
import com.Lornetor.view.profile.ScrollTabHolderFragment;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.profile.user.UserActivity_;
import com.Lornetor.view.report.ReportActivity_;
import com.Lornetor.view.search.media.video.LocalVideoActivity_;
import com.Lornetor.view.topic.create.CreateTopicActivity_;
import com.Lornetor.view.topic.ments.TopicMentsActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;
import com.melnykov.fab.FloatingActionButton;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Subclasses provide the presenter and the page type. By implementing the scroll, item-click,
 * item-listener and refresh interfaces, the fragment is the single handler for list events, row
 * sub-view taps and pull gestures.
 */
@EFragment
public abstract class MentsFragment extends ScrollTabHolderFragment
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        MentsView, ItemMentListener,
        OnRefreshListener
{

    /**
     * Bound by id; R.id.list is also one of the two pullable children registered in onViewCreated.
     */
    @ViewById(R.id.list)
    protected ListView mListView;

    @ViewById(R.id.write_ment)
    protected FloatingActionButton mWriteMent;

    @Bean
    protected GlobalQueue globalQueue;

    /**
     * While true, reaching the bottom does not call loadMore. onScroll sets it before asking for
     * the next page, so repeated scroll callbacks during one load cannot start duplicate requests.
     * showError clears it and showEmptyFooter(false) clears it; the other footer states keep it
     * set.
     */
    public boolean mLockLoadMore;

    /**
     * Its positions are list positions minus one, because loadViews always adds a header view
     * first.
     */
    public MentsAdapter mAdapter;

    private LoadingFooter mFooterView;

    /**
     * Created in onViewCreated; stopRefresh depends on it existing.
     */
    protected PullToRefreshLayout mPullToRefreshLayout;

    /**
     * Holds only the latest permission request, so onDestroy can cancel a result that is still
     * pending.
     */
    private Subscription permissionSubscription;

    /**
     * Order matters here. The adapter gets its listener before any row is built. The header and
     * footer are added before setAdapter, which ListView requires on older Android versions. init
     * runs last so presenter callbacks find the adapter and footer ready.
     */
    @AfterViews
    public void loadViews(){
        mAdapter = new MentsAdapter(getActivity());
        mAdapter.setPageType(getPageType());
        mAdapter.setListener(this);

        // getFooterView already assigns the field; the cast means any override must still return a
        // LoadingFooter.
        mFooterView = (LoadingFooter) getFooterView();

        // The header is added as not selectable. Because it is always present, every clicked list
        // position is one higher than its adapter index.
        mListView.addHeaderView(getHeaderView(), null, false);
        mListView.addFooterView(mFooterView, null, false);

        // With both flags true, image loading pauses during normal scrolling and flinging. Scroll
        // events are forwarded to this fragment, so onScroll still drives load-more even though
        // the list's own listener is the wrapper.
        PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(mAdapter.getImageLoader(), true, true, this);

        mListView.setOnScrollListener(pauseOnScrollListener);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);

        init();
    }

    /**
     * The default header is an empty placeholder. Subclasses can override it with real content
     * without changing the position shift.
     */
    public View getHeaderView(){
        return new View(getActivity());
    }

    /**
     * The footer is built on demand and later switched between loading, empty and no-content
     * states by the show*Footer callbacks.
     */
    public View getFooterView(){
        mFooterView = LoadingFooter_.build(getActivity());
        return mFooterView;
    }

    public void init(){
        getPresenter().init();
    }

    /**
     * Cancels presenter work and any pending permission result before the fragment goes away, so
     * no callback touches a destroyed view.
     */
    @Override
    public void onDestroy() {
        getPresenter().unsubscribe();
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    public abstract MentsPresenter getPresenter();
    public abstract DefaultMentContainer.PageType getPageType();

    /**
     * Wraps the fragment's root view in the pull-to-refresh layout, so the root must be a
     * ViewGroup or the cast fails. Both the list and the standard empty view accept the pull
     * gesture, so refresh also works when the list has no rows.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) view;
        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto(viewGroup)
                .theseChildrenArePullable(new int[]{ R.id.list, android.R.id.empty })
                .listener(this)
                .setup(mPullToRefreshLayout);
    }

    /**
     * The caller decides whether scrolling may ask for more after an empty page.
     */
    @Override
    public void showEmptyFooter(boolean lockLoadMore){
        mLockLoadMore = lockLoadMore;
        mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Locks load-more so no second request starts while this one is shown as loading.
     */
    @Override
    public void showLoadingFooter() {
        mLockLoadMore = true;
        mFooterView.showLoad();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Locks load-more permanently until something clears the flag, so scrolling to the end stops
     * requesting pages that hold nothing.
     */
    @Override
    public void showNoContent(){
        mLockLoadMore = true;
        mFooterView.showNoContent();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Unlocking lets the next scroll to the bottom retry the failed load.
     */
    @Override
    public void showError(String message) {
        mLockLoadMore = false;
        super.showError(message);
    }

    @Override
    public void stopRefresh(){
        mPullToRefreshLayout.setRefreshComplete();
    }

    /**
     * Setting the same adapter again makes the ListView rebuild its rows from scratch.
     */
    @Override
    public void resetList(){
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataAllChanged(final Ments items){
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public <T> void refresh(T model) {

    }

    @Override
    public <T> void putModel(T model) {

    }

    /**
     * Preview items (uploads in progress) and review prompts do not open the detail screen. For
     * example, a tap at list position 3 opens adapter item 2.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the list has a header view, so adapter positions are shifted by one
        final Ment ment = mAdapter.getItem(position - 1);

        if (ment.getMentType() != MentOp.MENT_PREVIEW
                && ment.getMentType() != MentOp.MENT_REVIEW_PROMPT)
            MentActivity_.intent(MentsFragment.this)
                    .ment(ment)
                    .fromNewsfeed(false)
                    .isPhotoMent(false)
                    .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    /**
     * currentItem counts up to the last visible row, and totalItemCount includes the header and
     * footer. With firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15, 10 + 5 equals
     * 15, so the footer is on screen and one loadMore fires. The lock is set first.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        final int currentItem = firstVisibleItem + visibleItemCount;

        if (currentItem == totalItemCount && !mLockLoadMore) {
            mLockLoadMore = true;
            getPresenter().loadMore();
        }

    }

    @Override
    public void onRefreshStarted(View view) {
        getPresenter().refresh();
    }

    /**
     * Any app handling ACTION_VIEW for the URI may open it. If none exists, the error is only
     * logged and nothing visible happens.
     */
    @Override
    public void moveToLink(String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.printStackTrace(e);
        }
    }

    /**
     * The link is not opened here; the presenter decides what to do with it first.
     */
    @Override
    public void onClickedLink(String link) {
        getPresenter().searchUrlBeforeMove(link);
    }

    /**
     * Users and non-users open different profile screens. CLEAR_TOP reuses an existing instance in
     * the back stack instead of stacking another copy.
     */
    @Override
    public void moveToProfile(Target target) {
        if (target.isUser()) {
            UserActivity_.intent(MentsFragment.this)
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .target(target)
                    .start();
        } else {
            ClassActivity_.intent(MentsFragment.this)
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .target(target)
                    .start();
        }
    }

    /**
     * A mention carries only an id, so a Target with just that id is built and always opened as a
     * user profile, without the CLEAR_TOP flag used elsewhere.
     */
    @Override
    public void onClickedMention(String id) {
        final Target target = new Target();
        target.setId(id);

        UserActivity_.intent(MentsFragment.this)
                .target(target)
                .start();
    }

    /**
     * The shared content is turned into a Ment so it can open in the same detail screen as a
     * normal item.
     */
    @Override
    public void onClickedShareContent(final Share share) {
        final Ment ment = Ment.convert(share);

        MentActivity_.intent(MentsFragment.this)
                .ment(ment)
                .fromNewsfeed(false)
                .isPhotoMent(false)
                .startForResult(Constants.REQUEST_CODE);
    }

    /**
     * The photo store for this ment id is cleared and refilled before launch, because the viewer
     * receives only the id and position. Shared photos come from the share's own list. Only the
     * regular viewer is started for a result, so only it can report changes back.
     */
    @Override
    public void onClickedImage(Ment ment, int position, boolean fromShare) {
        ImageUtils.clearPhotoRealms(ment.getId());
        ImageUtils.savePhotoRealms(ment.getId(),
                fromShare ? PhotoMents.convert(ment.getShare().getPhotos()) : PhotoMents.convert(ment));

        if(fromShare)
            OnlyPhotoActivity_.intent(this)
                    .id(ment.getId())
                    .position(position)
                    .start();

        else
            PhotoActivity_.intent(MentsFragment.this)
                    .id(ment.getId())
                    .position(position)
                    .fromAlbum(false)
                    .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void onClickedFile(final File file) {
        // Files are downloaded only after storage permissions pass.
        checkPermission(file);
    }

    protected void applyClickedFile(final File file) {
        getPresenter().download(file);
    }

    /**
     * Both storage permissions are requested together, and the single boolean is true only when
     * both are granted. Each tap replaces the stored subscription. A denial shows a dialog instead
     * of downloading.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkPermission(final File file) {
        permissionSubscription = RxPermissions.getInstance(getContext())
                .request("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            applyClickedFile(file);
                        } else {
                            DialogUtils.showDeniedPermissionDialog(getContext());
                        }
                    }
                });
    }

    /**
     * Only the first video is played. A preview item has not been uploaded yet, so it goes to the
     * local player; every other item goes to the standard video screen.
     */
    @Override
    public void onClickedVideo(Ment ment) {
        if(ment.getMentType() == MentOp.MENT_PREVIEW) {
            LocalVideoActivity_.intent(this)
                    .video(ment.getVideos().get(0))
                    .start();
        }

        else {
            SingleVideoActivity_.intent(this)
                    .video(ment.getVideos().get(0))
                    .start();
        }
    }

    /**
     * The position is used as given to read the adapter item.
     */
    @Override
    public void onClickedContent(int position) {
        MentActivity_.intent(MentsFragment.this)
                .ment(mAdapter.getItem(position))
                .fromNewsfeed(false)
                .isPhotoMent(false)
                .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void onClickedAd(Advertisement advertisement) {
    }

    /**
     * A target with an empty id does nothing. Otherwise it routes like moveToProfile.
     */
    @Override
    public void onClickedProfile(Target target) {
        if(Validation.isNotEmpty(target.getId())) {
            if (target.isUser()) {
                UserActivity_.intent(MentsFragment.this)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .target(target)
                        .start();
            } else {
                ClassActivity_.intent(MentsFragment.this)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .target(target)
                        .start();
            }
        }
    }

    @Override
    public void onClickedTopic(Target target, Topic topic) {
        TopicMentsActivity_.intent(MentsFragment.this)
                .target(target)
                .topic(topic)
                .start();
    }

    /**
     * The tracking action is chosen from the Ment's isLitup state, read after the presenter call.
     * The cast assumes t is always a Ment.
     */
    @Override
    public <T> void onClickedLightUp(T t, ClientOp op, String message) {
        getPresenter().lightUp(t, op, message);
        eventTracker.sendEvent(Category.POST.value(), ((Ment) t).isLitup() ? Action.LIGHT_UP.value() : Action.UNLIT.value(), "", 1L);
    }

    /**
     * Same detail screen as a row tap, but it opens with the keyboard shown for writing a comment.
     */
    @Override
    public void onClickedComment(final Ment ment) {
        MentActivity_.intent(MentsFragment.this)
                .ment(ment)
                .fromNewsfeed(false)
                .isPhotoMent(false)
                .initShowKeyboard(true)
                .startForResult(Constants.REQUEST_CODE);
    }

    /**
     * Items still uploading get a menu with only a cancel action; all others get the
     * permission-based menu.
     */
    @Override
    public void onClickedOverflow(final Ment ment, View v) {
        final PopupMenu popup = ment.getMentType() == MentOp.MENT_PREVIEW
                ? getPreviewMenu(ment, v)
                : getMenu(ment, v);
        popup.show();
    }

    /**
     * Item ids 0 to 5 are fixed and matched in the listener below. Each item appears only when the
     * Ment's can* check allows it. Id 0 is shared by "bookmark" and "remove bookmark" because at
     * most one of them is added.
     */
    protected PopupMenu getMenu(final Ment ment, View v) {
        final PopupMenu popup = new PopupMenu(getActivity(), v);

        if(ment.canFavorite()) {
            popup.getMenu().add(0, 0, 0, getString(R.string.btn_bookmark_post));
        } else if(ment.canCancelFavorite()){
            popup.getMenu().add(0, 0, 0, getString(R.string.btn_remove_bookmark));
        }

        if(ment.canEdit())
            popup.getMenu().add(0, 1, 0, getString(R.string.btn_edit_post));

        if(ment.canDelete())
            popup.getMenu().add(0, 2, 0, getString(R.string.btn_delete));

        if(ment.canChangeTopic())
            popup.getMenu().add(0, 3, 0, getString(R.string.btn_change_topic));

        if(ment.canChangePrivacy())
            popup.getMenu().add(0, 4, 0, getString(R.string.btn_change_privacy));

        if(ment.canReport())
            popup.getMenu().add(0, 5, 0, getString(R.string.btn_report));

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case 0 :
                        // The favorite state is checked again at click time to choose between
                        // setting and freeing the bookmark, mirroring the label chosen when the
                        // menu was built.
                        if(ment.canFavorite()) {
                            getPresenter().favorite(ment, ClientOp.FAVORITE_SET);
                            eventTracker.sendEvent(Category.POST.value(), Action.BOOKMARK.value(), "", 1L);
                        } else if(ment.canCancelFavorite()) {
                            getPresenter().favorite(ment, ClientOp.FAVORITE_FREE);
                            eventTracker.sendEvent(Category.POST.value(), Action.UNBOOKMARK.value(), "", 1L);
                        }
                        break;
                    case 1 :
                        EditWriteActivity_.intent(MentsFragment.this)
                                .ment(ment)
                                .startForResult(Constants.REQUEST_CODE);
                        break;
                    case 2 :
                        showDeleteDialog(ment);
                        break;
                    case 3 :
                        getPresenter().loadTopics(ment);
                        break;
                    case 4 :
                        getPresenter().loadPrivacy(ment);
                        break;
                    case 5 :
                        moveToReport(ment, ClientOp.REPORT_MENT);
                        break;
                }
                return false;
            }
        });

        return popup;
    }

    /**
     * The preview menu holds one item. The Ment id is parsed as an int because the upload queue is
     * keyed by integer ids.
     */
    private PopupMenu getPreviewMenu(final Ment ment, View v) {
        final PopupMenu popup = new PopupMenu(getActivity(), v);

        popup.getMenu().add(0, 0, 0, getString(R.string.btn_cancel_upload));

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case 0 :
                        CLog.e("CANCEL UPLOAD!!!!!!!!!!!!!");
                        globalQueue.cancelUpload(Integer.parseInt(ment.getId()));

                        break;
                }
                return false;
            }
        });

        return popup;
    }

    /**
     * Opens the report screen for this Ment's id with the given report type.
     */
    public void moveToReport(final Ment ment, final ClientOp clientOp) {
        ReportActivity_.intent(this)
                .targetId(ment.getId())
                .reportType(clientOp)
                .start();
    }

    /**
     * Nothing is deleted until the positive button is pressed. The presenter then deletes through
     * the API and the deletion is tracked.
     */
    public void showDeleteDialog(final Ment ment){
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.btn_delete)
                .content(R.string.modal_delete_post_hint)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        getPresenter().deleteWithApi(ment);
                        eventTracker.sendEvent(Category.POST.value(), Action.DELETE.value(), "", 1L);
                    }
                })
                .negativeText(R.string.btn_cancel)
                .show();
    }

    /**
     * Returns early when the fragment is not visible, so no dialog opens over another screen. The
     * one-element array lets the anonymous callbacks share and update the current choice. Index 0
     * means no topic, so OK with selection 0 calls changeTopic with null, and selection 3 passes
     * topics.get(3). The adapter rows must line up with topics indices for this to hold.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void showTopics(final Ment ment, final Topics topics, final int defaultPosition) {
        if(!isVisible()) {
            return;
        }

        final TopicListAdapter adapter = new TopicListAdapter();
        adapter.setItems(topics.getTopicsForChange(getActivity()));
        adapter.setType(TopicListAdapter.TopicType.SELECT);
        adapter.setDefaultPosition(defaultPosition);

        final int[] selected = { defaultPosition };

        final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.modal_post_select_topic_title)
                .adapter(adapter, null)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        getPresenter().changeTopic(ment, selected[0] == 0 ? null : topics.get(selected[0]));
                        eventTracker.sendEvent(Category.POST.value(), Action.EDIT.value(), Label.TOPIC.value(), 1L);
                    }
                })
                .negativeText(R.string.btn_cancel)
                .show();

        // The click listener is attached after the dialog exists because it needs the dialog to
        // dismiss it. In an editable list, the last row goes to topic creation instead of being a
        // plain choice.
        adapter.setOnItemClickListener(new TopicListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // the last item of an editable list opens topic creation
                if(position == (topics.size() - 1) && topics.isEditable()) {
                    moveToCreateTopic(ment);
                    dialog.dismiss();
                }

                selected[0] = position;
            }
        });

    }

    protected void moveToCreateTopic(final Ment ment) {
        CreateTopicActivity_.intent(this)
                .ment(ment)
                .target(ment.getOwner())
                .startForResult(Constants.REQUEST_CODE);
    }

    /**
     * autoDismiss is off, so taps only change the selection and the two buttons close the dialog
     * themselves. selectedIndices starts as a copy of the Ment's current selection.
     * alwaysCallMultiChoiceCallback runs onSelection on every tap, which keeps that copy current.
     */
    @Override
    public void showClassPrivacies(final Ment ment, final ArrayList<String> privacies) {
        if(!isVisible()) {
            return;
        }

        final ArrayList<Integer> selectedIndices = new ArrayList<>();
        if(ment.getSelectedPrivacies() != null)
            selectedIndices.addAll(Arrays.asList(ment.getSelectedPrivacies()));

        new MaterialDialog.Builder(getContext())
                .autoDismiss(false)
                .title(R.string.btn_change_privacy)
                .items(privacies)
                .itemsCallbackMultiChoice(ment.getSelectedPrivacies(), new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        // an empty selection is not allowed: restore the previous one
                        if(which.length == 0) {
                            dialog.setSelectedIndices(selectedIndices.toArray(new Integer[selectedIndices.size()]));
                        }

                        else {
                            // A non-empty selection replaces the saved one, so it can be restored
                            // if the user later unticks everything.
                            selectedIndices.clear();
                            selectedIndices.addAll(new ArrayList<>(Arrays.asList(which)));
                        }

                        return true;
                    }
                })
                .alwaysCallMultiChoiceCallback()
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // Indices are mapped back to labels. For example, indices [0, 2] give
                        // privacies.get(0) and privacies.get(2), which the Ment turns into the
                        // value sent to the presenter.
                        final ArrayList<String> finalPrivacies = new ArrayList<>();

                        for(int selectedIndex : selectedIndices)
                            finalPrivacies.add(privacies.get(selectedIndex));

                        final String finalPrivacy = ment.getPrivacyToChangePrivacy(getActivity(), finalPrivacies);
                        getPresenter().changePrivacy(ment, finalPrivacy);
                        eventTracker.sendEvent(Category.POST.value(), Action.EDIT.value(), Label.PRIVACY.value(), 1L);
                        materialDialog.dismiss();
                    }
                })
                .negativeText(R.string.btn_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Unlike the class variant, this dialog applies the change as soon as an item is tapped. The
     * OK button only closes the dialog.
     */
    @Override
    public void showUserPrivacies(final Ment ment, final ArrayList<String> privacies, final int selectedIndex) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.btn_change_privacy)
                .items(privacies)
                .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        final String finalPrivacy = ment.getPrivacyToChangePrivacy(getActivity(), privacies.get(which));
                        getPresenter().changePrivacy(ment, finalPrivacy);
                        eventTracker.sendEvent(Category.POST.value(), Action.EDIT.value(), Label.PRIVACY.value(), 1L);
                        return true;
                    }
                })
                .positiveText(R.string.btn_ok)
                .negativeText(R.string.btn_cancel)
                .show();
    }

    @Override
    public void onClickedShare(Ment ment) {
        ShareActivity_.intent(this)
                .ment(ment)
                .startForResult(Constants.REQUEST_CODE);
    }

    /**
     * Only the three result codes below are handled; any other result, including a plain back
     * press, is ignored.
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Constants.RESULT_REFRESH :
                getPresenter().refresh();
                break;
            // The edited Ment comes back under the "ment" extra and replaces its old copy via the
            // presenter.
            case Constants.RESULT_MODEL_MODIFIED :
                getPresenter().put((Ment) data.getSerializableExtra("ment"));
                break;
            case Constants.RESULT_MODEL_DELETED :
                // For deletions, the "ment" extra may hold a whole Ment or a string. In the string
                // case, deletion goes by the "id" extra together with that string.
                final Serializable object = data.getSerializableExtra("ment");

                if(object instanceof Ment) {
                    getPresenter().delete((Ment) object);
                } else {
                    getPresenter().delete(data.getStringExtra("id"), data.getStringExtra("ment"));
                }

                break;
        }
    }

    @Override
    public void showErrorAlreadyUnsubscribeSchool() {
        showError(getString(R.string.toast_re_unsubscribe));
    }

    @Override
    public void adjustScroll(int offset) {

    }

    @Override
    public void adjustListView(int height) {

    }

    @Override
    public void resetHolderFooter() {

    }

    /**
     * Posting defers the jump until pending layout passes finish, so selecting row 0 is not
     * overridden by a layout still queued.
     */
    @Override
    public void scrollToTop() {
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(0);
            }
        });
    }

    /**
     * Builds an email report with the owner's name, the school news section label, the creation
     * date and the message text. ACTION_SENDTO with a mailto URI limits handlers to mail apps. The
     * activity starts only if some app can handle it, so a device without one does nothing.
     */
    protected void reportSchoolContent(final Ment ment) {
        final Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_report_content_title_android));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_report_content_content_android,
                ment.getOwner().getName(), getString(R.string.subnav_school_news), ment.getCreatedDate(getActivity()),
                ment.getMessageText())
        );
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
