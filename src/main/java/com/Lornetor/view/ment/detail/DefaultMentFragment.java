/*
 * Base screen for a single post ("ment"): a header view for the post sits above a list of its
 * comments, an input bar sits at the bottom, and the whole list supports pull-to-refresh.
 * Subclasses supply the presenter and the comment request parameters, and the presenter does the
 * loading and changing of data. The fragment plays two roles: it forwards user actions from the
 * header, the comment rows, the input bar and the options menu to the presenter, and it implements
 * the screen callbacks (stopRefresh, notifyDataAllChanged, showTopics, the setResult* methods and
 * so on) that update the views. Every screen it starts for a result uses Constants.REQUEST_CODE,
 * so onResult tells the outcomes apart by result code only. The presenter is refreshed once the
 * views are bound, registered again on each resume and closed in onDestroy.
 */
package com.Lornetor.view.ment.detail;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Advertisement;
import com.Lornetor.model.Comment;
import com.Lornetor.model.File;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Mention;
import com.Lornetor.model.Photo;
import com.Lornetor.model.Share;
import com.Lornetor.model.Sticker;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.model_list.Comments;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Topics;
import com.Lornetor.params.CommentParams;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.DialogUtils;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.dialog.list.TopicListAdapter;
import com.Lornetor.view.ment.detail.footer.InputListener;
import com.Lornetor.view.ment.detail.footer.InputView;
import com.Lornetor.view.ment.detail.header.MentHeader;
import com.Lornetor.view.ment.detail.header.MentHeader_;
import com.Lornetor.view.ment.detail.item.ItemCommentListener;
import com.Lornetor.view.ment.edit.EditWriteActivity_;
import com.Lornetor.view.ment.photo.OnlyPhotoActivity_;
import com.Lornetor.view.ment.photo.PhotoActivity_;
import com.Lornetor.view.ment.share.ShareActivity_;
import com.Lornetor.view.ment.video.SingleVideoActivity_;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.profile.user.UserActivity_;
import com.Lornetor.view.report.ReportActivity_;
import com.Lornetor.view.school.SchoolActivity_;
import com.Lornetor.view.search.file.FileActivity;
import com.Lornetor.view.search.media.folder.LocalFoldersActivity_;
import com.Lornetor.view.ting.tingclazz.TingActivity_;
import com.Lornetor.view.topic.create.CreateTopicActivity_;
import com.Lornetor.view.topic.ments.TopicMentsActivity_;
import com.Lornetor.view.users.UsersActivity;
import com.Lornetor.view.users.UsersActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.CommentScreen;

@EFragment(R.layout.fragment_ment_detail)
public abstract class DefaultMentFragment extends DefaultFragment implements AdapterView.OnItemLongClickListener, InputListener, ItemCommentListener, OnRefreshListener, CommentScreen {

    /**
     * The post passed in under the "ment" argument. It seeds the header, the adapter, the title
     * and the privacy dialogs, while most later reads go through getPresenter().getMent(), which
     * can hold a newer copy.
     */
    @FragmentArg("ment") protected Ment ment;
    @FragmentArg protected boolean initShowKeyboard;
    /**
     * The profile this screen was opened from, possibly null. onClickedProfile uses it to avoid
     * reopening the same profile, and the school menu uses it to decide whether unsubscribe is
     * shown.
     */
    @FragmentArg protected Target target;
    /**
     * Only counts together with a school target. When both hold, the unsubscribe action is
     * offered.
     */
    @FragmentArg("subscribe_news")
    boolean subscribeNews = false;
    /**
     * Built in setHeaderView and redrawn with the presenter's current post in
     * onConfigurationChanged.
     */
    protected MentHeader mHeaderView;

    @ViewById(R.id.list) ListView listView;
    @ViewById(R.id.detail_container) ViewGroup detailContainer;
    @ViewById(R.id.write_container) InputView inputView;

    /**
     * Created in onViewCreated. stopRefresh relies on it being set before the presenter reports
     * that loading is done.
     */
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Holds only the comments. The header takes list position 0, so adapter index = list position
     * - 1.
     */
    private CommentsAdapter mAdapter;
    /**
     * Collects every runtime-permission request, so that onDestroy can unsubscribe them all and no
     * grant callback reaches a destroyed fragment.
     */
    private final CompositeSubscription permissionSubscriptions = new CompositeSubscription();

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), title());
        inputView.setListener(this);
        inputView.setRootView(detailContainer);
        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView after an adapter is set. Passing false makes the header not selectable.
        listView.addHeaderView(setHeaderView(), null, false);
        mAdapter = new CommentsAdapter(getActivity());
        // The adapter gets the counseling flag, the replies carried in the argument and the post
        // id before it is attached, so the first draw already shows the known comments.
        mAdapter.setIsCounseling(ment.isCounseling());
        mAdapter.setItems(ment.getReplies());
        mAdapter.setMentId(ment.getId());
        mAdapter.setListener(this);
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemLongClickListener(this);
        listView.setAdapter(mAdapter);
        // Rebuilds the menu so that the permission-based visibility in onPrepareOptionsMenu is
        // applied.
        invalidateOptionsMenu();

        // The list first shows the replies from the argument. refresh then asks the presenter for
        // current data, which comes back through the screen callbacks below.
        getPresenter().refresh();
    }

    /**
     * Counseling posts get their own title; every other post gets the generic detail title.
     */
    private String title() {
        return ment.isCounseling() ? getString(R.string.title_class_counseling_letter) :
                getString(R.string.title_post_detailed);
    }

    public MentHeader setHeaderView() {
        // Built through the generated MentHeader_ class. The fragment is set as listener so that
        // clicks in the header reach the onClicked* methods here, and the header is bound at
        // position 0 in MENT mode.
        mHeaderView = MentHeader_.build(getActivity());
        mHeaderView.setListener(this);
        mHeaderView.bind(0, ment, MentHeader.Op.MENT);
        return mHeaderView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the observer registration and the sticker
        // access check are repeated each time the screen comes back.
        getPresenter().registerObserver();
        getPresenter().checkStickerAccesses();
    }

    @Override
    public void onDestroy() {
        // The presenter is closed and the input bar released before super.onDestroy. Unsubscribing
        // the permission requests stops any pending grant result from calling download or the
        // pickers afterwards.
        getPresenter().close();
        inputView.release();
        permissionSubscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation the keyboard is hidden and the sticker grid gets a column count for the
        // new width. The header is redrawn from the presenter's post, not the argument, so that
        // edits made since opening are kept.
        inputView.hideKeyboard();
        inputView.setStickerGridViewColumn();
        mHeaderView.redraw(0, getPresenter().getMent(), MentHeader.Op.MENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assumes the fragment's root view is a ViewGroup, since the pull-to-refresh layout is
        // inserted into it.
        ViewGroup viewGroup = (ViewGroup) view;

        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

        // Both the list and the standard empty view can be pulled. A pull calls onRefreshStarted
        // through the listener set here.
        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto(viewGroup).theseChildrenArePullable(R.id.list, android.R.id.empty)
                .listener(this).setup(mPullToRefreshLayout);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu resource depends on the owner: school-owned posts get the school menu.
        // onPrepareOptionsMenu branches on the same test, so each setter only looks up items from
        // the menu it expects.
        if (getPresenter().getMent().getOwner().isSchool()) {
            inflater.inflate(R.menu.action_icons_school_ment_detail, menu);
        } else {
            inflater.inflate(R.menu.action_icons_ment_detail, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (getPresenter().getMent().getOwner().isSchool()) {
            setSchoolOptionMenu(menu);
        } else {
            setOptionMenu(menu);
        }
    }

    /**
     * Each action's visibility comes straight from the permission flags of the presenter's post.
     * findItem must find every id, so the regular menu resource has to contain all seven items.
     * The method is protected so subclasses can change it.
     */
    protected void setOptionMenu(Menu menu) {
        MenuItem actionDelete = menu.findItem(R.id.action_delete);
        MenuItem actionDoAnnounce = menu.findItem(R.id.action_do_announce);
        MenuItem actionCancelAnnounce = menu.findItem(R.id.action_cancel_announce);

        MenuItem actionChangePrivacy = menu.findItem(R.id.action_change_privacy);
        MenuItem actionReport = menu.findItem(R.id.action_report);
        MenuItem actionEdit = menu.findItem(R.id.action_edit);
        MenuItem actionChangeTopic = menu.findItem(R.id.action_change_topic);

        if (getPresenter() == null)
            return;

        Ment ment = getPresenter().getMent();

        actionDoAnnounce.setVisible(ment.canDoAnnounce());
        actionCancelAnnounce.setVisible(ment.canCancelAnnounce());
        actionDelete.setVisible(ment.canDelete());
        actionChangePrivacy.setVisible(ment.canChangePrivacy());
        actionEdit.setVisible(ment.canEdit());
        actionReport.setVisible(ment.canReport());
        actionChangeTopic.setVisible(ment.canChangeTopic());
    }

    private void setSchoolOptionMenu(Menu menu) {
        MenuItem action = menu.findItem(R.id.action_unsubscribe);
        // Example: no target → shown; a school target opened with subscribe_news true → shown; a
        // user target, or a school target without the flag → hidden.
        if (target == null || (target.isSchool() && subscribeNews)) {
            action.setVisible(true);
        } else {
            action.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                inputView.hideKeyboard();
                break;
            case R.id.action_delete:
                showDeleteDialog();
                break;
            case R.id.action_edit:
                moveToEdit();
                break;
            case R.id.action_change_topic:
                getPresenter().loadTopics();
                break;
            case R.id.action_change_privacy:
                getPresenter().loadPrivacy();
                break;
            case R.id.action_report:
                moveToReport(ClientOp.REPORT_MENT, getPresenter().getMent().getId());
                break;
            case R.id.action_refresh:
                getPresenter().refresh();
                break;
            case R.id.action_report_content:
                reportSchoolContent(getPresenter().getMent());
                break;
            case R.id.action_unsubscribe:
                // The analytics event uses the post owner's id as its label and is sent right
                // after the unsubscribe request, whatever that request's outcome.
                getPresenter().unSubscribe(target);
                eventTracker.sendEvent(Category.SCHOOL.value(), Action.UNSUBSCRIBE_AT_CONTENT.value(), getPresenter().getMent().getOwner().getId(), 1L);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deleting only happens on the positive button. Cancel just closes the dialog and logs
     * nothing.
     */
    private void showDeleteDialog() {
        new MaterialDialog.Builder(getContext())
                .title(R.string.btn_delete)
                .content(R.string.modal_delete_post_hint)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        getPresenter().delete();
                        eventTracker.sendEvent(Category.POST.value(), Action.DELETE.value(), "", 1L);
                    }
                })
                .negativeText(R.string.btn_cancel)
                .show();
    }

    /**
     * Called from onResume, onDestroy, the menu callbacks and most click handlers, so a subclass
     * must return a usable presenter from the time the views are bound.
     */
    public abstract DefaultMentPresenter getPresenter();

    @Override
    public void drawInput(final Ment ment) {
        // Posted so that the code runs after layout; otherwise getView().getHeight(), which is
        // passed to the input bar, could still be zero.
        inputView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                // The input bar is kept when there is no post, no access info, or commenting is
                // allowed. The list then gets a bottom margin equal to the input height so the
                // last comment is not hidden behind the bar. Otherwise the bar is removed and the
                // list fills the screen.
                if (ment == null || ment.getMentAccess() == null || ment.getMentAccess().isComment()) {
                    int dimen = getContext().getResources().getDimensionPixelSize(R.dimen.input_comment_height);
                    params.setMargins(0, 0, 0, dimen);
                    inputView.bind(ment, getView().getHeight());
                } else {
                    inputView.setVisibility(View.GONE);
                    params.setMargins(0, 0, 0, 0);
                    listView.setLayoutParams(params);
                }

                listView.setLayoutParams(params);
            }
        });
    }

    private void moveToReport(ClientOp clientOp, String targetId) {
        // Opens the report screen for a post or a comment id. The ClientOp says which kind it is.
        ReportActivity_.intent(this).targetId(targetId).reportType(clientOp).start();
    }


    private void moveToEdit() {
        // An edited post comes back as RESULT_MODEL_MODIFIED and is handed to the presenter in
        // onResult.
        EditWriteActivity_.intent(this).ment(getPresenter().getMent()).startForResult(Constants.REQUEST_CODE);
    }

    // contents load complete
    @Override
    public void stopRefresh() {
        mPullToRefreshLayout.setRefreshComplete();
    }

    // replaces the adapter's items
    @Override
    public void notifyDataAllChanged(Comments comments) {
        mAdapter.setItems(comments);
        mAdapter.notifyDataSetChanged();
    }

    // scroll to bottom
    @Override
    public void scrollToBottom() {
        // Posted so that the selection happens after the list has taken in the latest adapter
        // change.
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Because the header adds one row, index getCount() is the last comment. For
                // example, with 3 comments the header is row 0, the comments are rows 1 to 3, and
                // setSelection(3) shows the last one.
                listView.setSelection(mAdapter.getCount());
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        CLog.e("onItemLongClick position : " + position);

        // position 0 is the header view
        if(position == 0)
            return false;

        final int position_ = position - 1;

        CLog.e("onItemLongClick position : " + position_);

        // The available actions depend on the comment and the user. Selection is matched by label
        // text, so getActions must return exactly the string resources compared below.
        final List<String> actions = mAdapter.getItem(position_).getActions(getActivity());

        new MaterialDialog.Builder(getContext())
                .items(actions.toArray(new CharSequence[actions.size()]))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (actions.get(which).equals(getString(R.string.btn_copy))) {
                            ViewUtils.copyToClipboard(getActivity(), mAdapter.getItem(position_).getCopyContent());
                        } else if (actions.get(which).equals(getString(R.string.btn_delete_comment))) {
                            getPresenter().removeComment(mAdapter.getItem(position_), position_);
                            eventTracker.sendEvent(Category.COMMENT.value(), Action.DELETE.value(), "", 1L);
                        } else if (actions.get(which).equals(getString(R.string.btn_report))) {
                            moveToReport(ClientOp.REPORT_COMMENT, mAdapter.getItem(position_).getId());
                        }
                    }
                })
                .show();

        // Returning false means the long click is not reported as consumed, even though the dialog
        // is shown.
        return false;
    }

    @Override
    public void onRefreshStarted(View view) {
        getPresenter().refresh();
    }

    @Override
    public void onClickedLink(String url) {
        // The presenter decides where a tapped link leads.
        getPresenter().searchUrlBeforeMove(url);
    }

    @Override
    public void onClickedMention(String mention) {
        // The mention text is used directly as the user id of the profile to open.
        Target target = new Target();
        target.setId(mention);
        UserActivity_.intent(this).target(target).start();
    }

    @Override
    public void onClickedShareContent(Share share) {
        // The shared content is turned into a post and opened as another detail screen. Its result
        // returns through onResult.
        MentActivity_.intent(this).ment(Ment.convert(share)).fromNewsfeed(false).isPhotoMent(false).startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void onClickedImage(Ment ment, int position, boolean isShare) {
        // Stored photo data for this post id is cleared first so that no stale entries mix in. The
        // photo screens then load the list by post id.
        ImageUtils.clearPhotoRealms(ment.getId());
        // A shared post takes its photos from the inner share; otherwise the post's own photos are
        // used.
        ImageUtils.savePhotoRealms(ment.getId(), isShare ? PhotoMents.convert(ment.getShare().getPhotos()) : PhotoMents.convert(ment));

        // Photos from shared content open in a view-only screen without a result. The post's own
        // photos open in the photo screen for a result, which can report changes back.
        if (isShare)
            OnlyPhotoActivity_.intent(this).id(ment.getId()).position(position).start();
        else
            PhotoActivity_.intent(this).id(ment.getId()).position(position).fromAlbum(false).startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void onClickedFile(final File file) {
        // A download needs storage write permission, so the permission check runs first.
        checkDownloadPermission(file);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkDownloadPermission(final File file) {
        // The request emits once with the grant result: granted starts the download through the
        // presenter, denied shows the explanation dialog.
        permissionSubscriptions.add(RxPermissions.getInstance(getContext())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            getPresenter().download(file);
                        } else {
                            DialogUtils.showDeniedPermissionDialog(getContext());
                        }
                    }
                }));
    }

    @Override
    public void onClickedVideo(Ment ment) {
        // Plays only the first video of the post.
        SingleVideoActivity_.intent(this).video(ment.getVideos().get(0)).start();
    }

    @Override
    public <T> void onClickedLightUp(T t, ClientOp clientOp, String id) {
        // The presenter toggles the light-up first, so the header redraw and the isLitup read
        // below happen after that call.
        getPresenter().lightUp(t, clientOp, id);

        // For TARGET_POST the item is a Ment; for any other op the code treats it as a Comment.
        if (ClientOp.TARGET_POST == clientOp) drawHeader((Ment) t);

        String category = (clientOp == ClientOp.TARGET_POST) ? Category.POST.value() : Category.COMMENT.value();
        String action = (clientOp == ClientOp.TARGET_POST) ?
                (((Ment) t).isLitup() ? Action.LIGHT_UP.value() : Action.UNLIT.value()) :
                ((Comment) t).isLitup() ? Action.LIGHT_UP.value() : Action.UNLIT.value();
        eventTracker.sendEvent(category, action, "", 1L);
    }

    @Override
    public void showKeyboard() {
        inputView.showKeyboard();
    }

    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        // All launched screens share one request code, so the result code alone picks the branch.
        switch (resultCode) {
            case Constants.RESULT_MODEL_MODIFIED:
                getPresenter().put((Ment) data.getSerializableExtra("ment"));
                break;
            case Constants.RESULT_MODEL_DELETED:
                Serializable object = data.getSerializableExtra("ment");
                // If the "ment" extra is a Ment, this post itself was deleted: the deletion is
                // passed on to the caller and the screen closes. Otherwise "ment" holds a string
                // that, together with "id", is passed up and handed to the presenter's delete.
                if (object instanceof Ment) {
                    setResultDelete((Ment) object);
                    finish();
                } else {
                    setResultDelete(data.getStringExtra("id"), data.getStringExtra("ment"));
                    getPresenter().delete(data.getStringExtra("ment"));
                }
                break;
            case Constants.RESULT_TOPIC_NEW:
                // Sent back by the create-topic screen that moveToCreateTopic starts.
                getPresenter().changeTopic((Topic) data.getSerializableExtra("topic"));
                break;
            case Constants.RESULT_ATTACHED_PHOTOS:
                // Photos and files come back from the pickers as strings, and the presenter turns
                // them into attachments.
                getPresenter().attachPhotos(data.getStringExtra("photos"));
                break;
            case Constants.RESULT_ATTACHED_FILES:
                getPresenter().attachFiles(data.getStringExtra("files"));
                break;
            default:
                break;
        }
    }


    @Override
    public void onClickedContent(int position) {

    }

    @Override
    public void onClickedComment(Ment ment) {
        // Tapping the comment button in the header only focuses the input bar.
        inputView.showKeyboard();
    }

    @Override
    public void onClickedOverflow(Ment ment, View view) {
    }

    @Override
    public void onClickedShare(Ment ment) {
        ShareActivity_.intent(this).ment(ment).start();
    }

    @Override
    public void onClickedProfile(Target owner) {
        // ignore empty ids and the profile that is already shown
        if (!Validation.isNotEmpty(owner.getId()) || (target != null && owner.isSameId(target.getId())))
            return;

        if (owner.isSchool()) {
            SchoolActivity_.intent(this).target(owner).start();
        } else if (owner.isTingClass()) {
            TingActivity_.intent(this).target(owner).start();
        } else if(owner.isUser()) {
            UserActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).target(owner).start();
        } else {
            ClassActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).target(owner).start();
        }
    }

    @Override
    public void onClickedTopic(Target target, Topic topic) {
        TopicMentsActivity_.intent(this).target(target).topic(topic).start();
    }

    @Override
    public void finish() {
        // Closes the host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onMoveToUsers(UsersActivity.Op type, ClientOp targetType, String id) {
        // Nothing opens when the id is empty.
        if (Validation.isNotEmpty(id))
            UsersActivity_.intent(this).type(type).targetType(targetType).id(id).start();
    }

    @Override
    public void moveToProfile(Target target) {
        // Users open the user screen and every other target opens the class screen. The profile is
        // passed under the "target" extra.
        Class className = target.isUser() ? UserActivity_.class : ClassActivity_.class;
        Intent intent = new Intent(getActivity(), className);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("target", target);
        startActivity(intent);
    }

    @Override
    public void moveToLink(String url) {
        // Hands the URL to whatever app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    @Override
    public void onClickedLoadMoreComments() {
        getPresenter().loadOlderComments();
    }

    @Override
    public void onClickedReply(Mention mention) {
        // The mention is placed in the input before the keyboard opens, so the reply is addressed
        // when typing starts.
        inputView.showMention(mention);
        inputView.showKeyboard();
    }

    @Override
    public void onClickedAttachment(Ment ment) {
        // Posts that allow only photo attachments get the reduced menu. The choice is matched by
        // label text against the string resources.
        final String[] menuItems = ment.isOnlyAttachPhoto() ? getResources().getStringArray(R.array.comment_attachment_menus_only_photos) :
                getResources().getStringArray(R.array.comment_attachment_menus);

        new MaterialDialog.Builder(getContext())
                .title(R.string.modal_comment_attach_title)
                .items((CharSequence[]) menuItems)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (getString(R.string.btn_choose_file).equals(menuItems[which]))
                            getPresenter().requestFilePermission();
                        else if (getString(R.string.btn_comment_attach_photo).equals(menuItems[which]))
                            getPresenter().requestPhotoPermission();
                    }
                })
                .show();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void checkPhotoPermission() {
        // Both read and write storage are requested in one call; RxPermissions emits true only
        // when all of them are granted.
        permissionSubscriptions.add(RxPermissions.getInstance(getContext())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>(){
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            onClickedAttachPhoto();
                        } else {
                            DialogUtils.showDeniedPermissionDialog(getContext());
                        }
                    }
                }));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void checkFilePermission() {
        // Same request as for photos, but a grant opens the file chooser.
        permissionSubscriptions.add(RxPermissions.getInstance(getContext())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>(){
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            onClickedAttachFile();
                        } else {
                            DialogUtils.showDeniedPermissionDialog(getContext());
                        }
                    }
                }));
    }

    private void onClickedAttachFile() {
        // The file chooser is limited to picking one file. The choice returns as
        // RESULT_ATTACHED_FILES.
        Intent intent = new Intent(getActivity(), FileActivity.class);
        intent.putExtra("type", FileActivity.SelectMode.CHOOSE_ONE);
        intent.putExtra("availableAttachSize", 1);
        startActivityForResult(intent, Constants.REQUEST_CODE);
    }

    private void onClickedAttachPhoto() {
        // Single selection from local folders, with at most one photo. The choice returns as
        // RESULT_ATTACHED_PHOTOS.
        LocalFoldersActivity_.intent(this).isMultiple(false).showType(FixedWriteActivity.ShowType.NONE).availableSize(1).startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void showClassPrivacies(final ArrayList<String> privacies) {
        // Dialogs are skipped when the fragment is not visible, so a late presenter callback does
        // not show one over another screen.
        if (!isVisible())
            return;

        // Holds the last non-empty set of checked indices. It starts with the preselected
        // privacies.
        final ArrayList<Integer> selectedIndices = new ArrayList<>();
        // The preselected indices come from the argument post, not the presenter's copy.
        if (ment.getSelectedPrivacies() != null)
            selectedIndices.addAll(Arrays.asList(ment.getSelectedPrivacies()));

        // autoDismiss(false) keeps the dialog open on button presses, which is why both buttons
        // call dismiss themselves. alwaysCallMultiChoiceCallback makes the callback run on every
        // toggle, so selectedIndices follows each change.
        new MaterialDialog.Builder(getContext())
                .autoDismiss(false)
                .title(R.string.btn_change_privacy)
                .items(privacies)
                .itemsCallbackMultiChoice(ment.getSelectedPrivacies(), new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        // keep the last selection when everything gets unchecked
                        if (which.length == 0) {
                            // Example: the list is [A, B, C] and {0, 2} are checked. If the user
                            // unchecks both, the dialog is reset to {0, 2}, so at least one
                            // privacy always stays selected.
                            dialog.setSelectedIndices(selectedIndices.toArray(new Integer[selectedIndices.size()]));
                        } else {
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
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ArrayList<String> selectedPrivacies = new ArrayList<>();

                        // Checked indices are mapped to their names, and the post turns those
                        // names into the value sent to the presenter.
                        for (int index : selectedIndices) {
                            selectedPrivacies.add(privacies.get(index));
                        }

                        String privacy = ment.getPrivacyToChangePrivacy(getActivity(), selectedPrivacies);

                        getPresenter().changePrivacy(privacy);
                        eventTracker.sendEvent(Category.POST.value(), Action.EDIT.value(), Label.PRIVACY.value(), 1L);
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.btn_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showUserPrivacies(final ArrayList<String> privacies, int selected) {
        if (!isVisible())
            return;

        new MaterialDialog.Builder(getContext())
                .title(R.string.btn_change_privacy)
                .items(privacies)
                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        String privacy = ment.getPrivacyToChangePrivacy(getActivity(), privacies.get(which));

                        getPresenter().changePrivacy(privacy);
                        eventTracker.sendEvent(Category.POST.value(), Action.EDIT.value(), Label.PRIVACY.value(), 1L);
                        return true;
                    }
                })
                .positiveText(R.string.btn_ok)
                .negativeText(R.string.btn_cancel)
                .show();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void showTopics(final Topics topics, final int defaultPosition) {

        if (!isVisible())
            return;

        // The adapter shows the topics prepared for changing and starts with defaultPosition
        // marked.
        TopicListAdapter adapter = new TopicListAdapter();
        adapter.setItems(topics.getTopicsForChange(getActivity()));
        adapter.setType(TopicListAdapter.TopicType.SELECT);
        adapter.setDefaultPosition(defaultPosition);

        // A one-element array so the anonymous listeners can update the chosen position.
        final int[] selected = {defaultPosition};

        final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.modal_post_select_topic_title)
                .adapter(adapter, null)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // position 0 means no topic
                        getPresenter().changeTopic(selected[0] == 0 ? null : topics.get(selected[0]));
                        eventTracker.sendEvent(Category.POST.value(), Action.EDIT.value(), Label.TOPIC.value(), 1L);
                    }
                })
                .negativeText(R.string.btn_cancel)
                .show();

        // Clicks only record the position; the change is sent when OK is pressed. When the list is
        // editable, the last position opens topic creation and closes the dialog without applying
        // a change; the new topic comes back through onResult.
        adapter.setOnItemClickListener(new TopicListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (position == topics.size() - 1 && topics.isEditable()) {
                    moveToCreateTopic();
                    dialog.dismiss();
                }
                selected[0] = position;
            }
        });
    }

    private void moveToCreateTopic() {
        // The new topic is created for the post's owner.
        CreateTopicActivity_.intent(this).target(getPresenter().getMent().getOwner()).startForResult(Constants.REQUEST_CODE);
    }

    /**
     * Subclasses build the request parameters from the input bar's content and its optional reply
     * id, photo, file and sticker.
     */
    protected abstract CommentParams getCommentParams(String content, String replyId, Photo photo, File file, Sticker sticker);

    @Override
    public void onClickedSubmit(String content, String replyId, Photo photo, File file, Sticker sticker) {
        // The comment is sent through the presenter, and the analytics events are logged right
        // away, whether or not the send succeeds.
        getPresenter().sendComment(getCommentParams(content, replyId, photo, file, sticker));
        sendWriteCommentEvent(photo, file, sticker);
    }

    @Override
    public void onClickedEvent() {
        // Opens the store screen and records the sticker event click.
        AppUtils.moveToLearningCardStore(getContext());
        eventTracker.sendEvent(Category.COMMENT.value(), Action.STICKER_LC_EVENT.value(), "", 1L);
    }

    private void sendWriteCommentEvent(Photo photo, File file, Sticker sticker) {
        Target owner = getPresenter().getMent().getOwner();
        // The screen label defaults to the owner's type string. Exchange classes get their own
        // label, and user owners are split into the current user's home and a friend's home.
        String screen = owner.getType();

        if (owner.isTingClass()) {
            screen = Label.EXCHANGE_CLASS.value();
        } else if (owner.isUser()) {
            screen = owner.isSameId(Session.sharedManager().getUserId()) ? Label.USER_HOME.value() : Label.FRIEND_HOME.value();
        }

        eventTracker.sendEvent(Category.COMMENT.value(), Action.WRITE.value(), screen, 1L);

        // One extra event per attachment. Example: a sticker comment on the user's own page logs
        // WRITE with USER_HOME, then ADD_STICKER labelled with the sticker id.
        if (photo != null)
            eventTracker.sendEvent(Category.COMMENT.value(), Action.ADD_PHOTO.value(), "", 1L);

        if (file != null)
            eventTracker.sendEvent(Category.COMMENT.value(), Action.ADD_FILE.value(), "", 1L);

        if (sticker != null)
            eventTracker.sendEvent(Category.COMMENT.value(), Action.ADD_STICKER.value(), sticker.getId(), 1L);
    }

    @Override
    public void setResultDelete(Ment ment) {
        // Gives the caller the deleted post under "ment" with RESULT_MODEL_DELETED.
        Intent data = new Intent();
        data.putExtra("ment", ment);
        getActivity().setResult(Constants.RESULT_MODEL_DELETED, data);
    }

    /**
     * Uses the same "id" and "ment" string extras that onResult reads in its non-Ment delete
     * branch, so that result can be passed on to this screen's caller.
     */
    public void setResultDelete(String id, String ment) {
        Intent data = new Intent();
        data.putExtra("id", id);
        data.putExtra("ment", ment);
        getActivity().setResult(Constants.RESULT_MODEL_DELETED, data);
    }

    @Override
    public void setResultPut(Ment ment) {
        // Returns the updated post to the caller as RESULT_MODEL_MODIFIED.
        Intent data = new Intent();
        data.putExtra("ment", ment);
        getActivity().setResult(Constants.RESULT_MODEL_MODIFIED, data);
    }

    @Override
    public void setResultRefresh() {
        // Only a result code is set, with no data.
        getActivity().setResult(Constants.RESULT_REFRESH);
    }

    @Override
    public void setResultCancel() {
        getActivity().setResult(Activity.RESULT_CANCELED);
    }


    @Override
    public void showAttachPhotos(Photos photos) {
        // Picked photos are shown in the input bar.
        inputView.onAttachPhotos(photos);
    }

    @Override
    public void showAttachFiles(Files files) {
        // Picked files are shown in the input bar.
        inputView.onAttachFiles(files);
    }

    @Override
    public void completeReplies() {
        // Passes the presenter's signal to the input bar.
        inputView.completeReplied();
    }

    @Override
    public void showCommentError() {
        // A short generic loading-error toast.
        Toast.makeText(getActivity(), getString(R.string.toast_page_loading_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateSticker() {
        // Redraws the sticker grid after the sticker data changes.
        inputView.notifyStickerDataChanged();
    }

    @Override
    public void onClickedAd(Advertisement ad) {
    }

    public void showErrorAlreadyUnsubscribeSchool() {
        // Uses the base class's showError with the re-unsubscribe message.
        showError(getString(R.string.toast_re_unsubscribe));
    }

    protected void reportSchoolContent(Ment ment) {
        // ACTION_SENDTO with a mailto URI offers only email apps. The body is filled with the
        // owner's name, the school news section name, the post's creation date and its text.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_report_content_title_android));
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.email_report_content_content_android,
                        ment.getOwner().getName(), getString(R.string.subnav_school_news), ment.getCreatedDate(getActivity()), ment.getMessageText()));
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Logs whether any email app can handle the intent.
        CLog.e("email app ? : " + (emailIntent.resolveActivity(getContext().getPackageManager() ) != null));
        // The mail is started only when an app can handle it; otherwise nothing happens and the
        // user gets no feedback.
        if (emailIntent.resolveActivity(getContext().getPackageManager()) != null) {
            CLog.e("start email app");
            startActivity(emailIntent);
        }
    }
}
