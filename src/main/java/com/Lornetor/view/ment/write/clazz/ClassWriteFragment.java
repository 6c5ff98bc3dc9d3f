/*
 * Screen for writing a post to a class: it wires a content area and a footer to a
 * ClassWritePresenter, which loads privacy, topics and video data and calls back through
 * ClassWriteView. Setup happens in loadViews, which hands the view and class to the presenter
 * before privacy is loaded. Finishing goes from onClickDone through the presenter's checks back to
 * startDone or a confirmation dialog. getWriteParams gathers the request body from the content,
 * the footer and the presenter, and a new topic or a picked video comes back through onResult. The
 * presenter's subscriptions are released in onDestroy.
 */
package com.Lornetor.view.ment.write.clazz;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Link;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Topics;
import com.Lornetor.model_list.Videos;
import com.Lornetor.params.PostParams;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.dialog.list.TopicListAdapter;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.WriteFragment;
import com.Lornetor.view.ment.write.WritePresenter;
import com.Lornetor.view.ment.write.components.content.WriteClassContent;
import com.Lornetor.view.search.media.folder.LocalFoldersActivity_;
import com.Lornetor.view.topic.create.CreateTopicActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_write_class_ment)
public class ClassWriteFragment extends WriteFragment implements ClassWriteView {
    @ViewById(R.id.content)
    protected WriteClassContent mContent;

    /**
     * Topic preselected in the footer; it stays null when no argument is passed and is drawn as it
     * is.
     */
    @FragmentArg
    protected Topic topic;
    /**
     * Class being posted to; loadViews, getWriteParams and the analytics calls dereference it, so
     * the fragment must be created with a class argument.
     */
    @FragmentArg
    protected Clazz clazz;

    @Bean
    ClassWritePresenter presenter;

    /**
     * Recorded again on every resume by sendAnalytics.
     */
    protected String screenName = "Class Write Post";

    @Override
    public void loadViews() {
        super.loadViews();

        mContent.setRootFragment(this);
        mContent.setActions(FixedWriteActivity.ShowType.CLASS);
        mContent.setOwnerId(clazz.getId());
        mContent.bindHeader(clazz);
        mContent.setListener(this);
        mContent.showKeyboard();

        mFooter.setListener(this);
        mFooter.setRootFragment(this);
        mFooter.bind(FixedWriteActivity.ShowType.CLASS, clazz);
        mFooter.drawTopic(topic);

        // The view must be set before init(), because loadPrivacy calls showPrivacyLoading on it
        // straight away.
        presenter.setView(this);
        presenter.setModel(clazz);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from the photo or topic screens records another page
        // start.
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        // Pending requests are dropped before teardown so their callbacks stop reaching this
        // fragment.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);

        eventTracker.sendPageStart(screenName);

        CLog.e("SCREEN NAME : " + screenName);
    }

    protected void init() {
        presenter.loadPrivacy();
    }

    @Override
    public WritePresenter getPresenter() {
        return presenter;
    }

    @Override
    public PostParams getWriteParams() {
        PostParams params = new PostParams();
        HashMap<String, Object> reqParams = new HashMap<>();
        // Later puts replace earlier ones with the same key, so owner and postwall, set last, win
        // over anything the components supplied.
        reqParams.putAll(mContent.toParams());
        reqParams.putAll(mContent.toHeaderParams());
        reqParams.putAll(mFooter.toParams());
        reqParams.putAll(presenter.toLinkParams());
        reqParams.put("owner", Target.convert(clazz));
        reqParams.put("postwall", "home");

        // Certified school is checked first: a class that is both certified and open gets
        // "certified", and only a non-certified open class gets "openclass".
        params.setTargetType(clazz.isCertifiedSchool() ? "certified" : clazz.isOpenClass() ? "openclass" : "none-certified");
        params.setParams(reqParams);

        return params;
    }

    @Override
    public void hideKeyboard() {
        mContent.hideKeyboard();
    }

    @Override
    public void confirmContent() {
        confirmContent(mContent);
    }

    /*
    #####################################################################################
    #   Footer
    #####################################################################################
     */

    @Override
    public void onClickedTopic() {
        // The presenter fetches this class's topics and answers with showTopics.
        presenter.loadTopics(clazz.getId());
    }

    @Override
    protected void moveToPhoto() {
        LocalFoldersActivity_.intent(this)
                .isMultiple(true)
                .availableSize(presenter.getAvailablePhotoSize())
                .showType(FixedWriteActivity.ShowType.CLASS)
                .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void showTopics(final Topics topics) {
        final TopicListAdapter adapter = new TopicListAdapter();
        adapter.setItems(topics.getTopicsForChange(getActivity()));
        adapter.setType(TopicListAdapter.TopicType.SHOW);

        final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.modal_post_select_topic_title)
                .adapter(adapter, null)
                .show();
        adapter.setOnItemClickListener(new TopicListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Row 0 clears the topic by drawing null; when the list is editable its last row
                // opens topic creation instead of selecting. For example, with four editable
                // topics, row 3 opens creation and row 2 draws topics.get(2).
                if (position == topics.size() - 1 && topics.isEditable()) {
                    presenter.openTopicCreation();
                } else {
                    mFooter.drawTopic((position == 0 ? null : topics.get(position)));
                }

                // Dismissed after every tap, whichever branch ran.
                dialog.dismiss();
            }
        });
    }


    @Override
    public void moveToTopic(Clazz clazz) {
        // Uses the same request code as the folder picker; onResult tells the two apart by result
        // code.
        CreateTopicActivity_.intent(this).target(Target.convert(clazz)).startForResult(Constants.REQUEST_CODE);
    }

    /*
        ####################################################################
        Privacy
        ####################################################################
     */
    @Override
    public void showPrivacy(Clazz clazz) {
        mContent.showPrivacy(clazz, Privacy.PostWall.HOME);
    }

    @Override
    public void showPrivacyLoading() {
        mContent.showHeaderLoad();
    }

    @Override
    public void stopPrivacyLoading() {
        mContent.stopHeaderLoad();
    }

    /*
        ####################################################################
        Media
        ####################################################################
     */
    @Override
    public void notifyDataAllChanged(Photos photos) {
        // Visibility follows emptiness before the list is handed over, so an empty list hides its
        // section.
        mContent.setVisiblePhotosList(!photos.isEmpty());
        mContent.notifyDataAllChanged(photos);
    }

    @Override
    public void notifyDataAllChanged(Files files) {
        mContent.setVisibleFilesLayout(!files.isEmpty());
        mContent.notifyDataAllChanged(files);
    }

    @Override
    public void notifyDataAllChanged(Videos videos) {
        mContent.setVisibleVideosLayout(!videos.isEmpty());
        mContent.notifyDataAllChanged(videos);

    }

    @Override
    public void notifyDataAllChanged(Link link) {
        mContent.notifyDataAllChanged(link);
    }

    @Override
    public void hideLinkLayout() {
        mContent.hideLinkLayout();
    }

    private void showAttachFilePrivacy(boolean isAttached) {
        if (isAttached) {
            showPrivacy(clazz);
        } else {
            mContent.showPrivacy(clazz, Privacy.PostWall.CLASSBOX);
        }
    }

    /*
    #####################################################################################
    #   Write Post
    #####################################################################################
     */
    @Override
    protected void onClickDone(View view) {
        // Only valid content reaches the presenter, which then calls back startDone,
        // showWifiDialog or showAttachingDialog.
        if (isValidateContent(mContent)) {
            presenter.validateBeforeDone(view);
        }
    }

    @Override
    public void startDone(View view) {
        // Calls the base implementation directly, because this class overrides onClickDone with
        // the validation step.
        super.onClickDone(view);
        mContent.hideKeyboard();
    }

    /*
    #####################################################################################
    #   Dialog
    #####################################################################################
     */
    @Override
    public void showWifiDialog(final View view) {
        // Not cancelable, so only OK or Cancel closes it; Cancel posts nothing.
        new MaterialDialog.Builder(getContext())
                .cancelable(false)
                .content(R.string.alert_charges_my_incur)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The qualified super call reaches WriteFragment's onClickDone from inside
                        // the callback, skipping this class's override just as startDone does.
                        ClassWriteFragment.super.onClickDone(view);
                        mContent.hideKeyboard();
                    }
                })
                .negativeText(R.string.btn_cancel)
                .show();
    }

    @Override
    public void showAttachingDialog() {
        showError(getString(R.string.toast_video_not_attached));
    }

    /*
    #####################################################################################
    #   Activity Result
    #####################################################################################
     */
    @Override
    protected void onResult(int resultCode, Intent intent) {
        super.onResult(resultCode, intent);

        CLog.e("ClassWriteFragment onActivityResult, resultCode : " + resultCode);
        // A new topic from the topic creator is drawn in the footer; an OK result's data URI is
        // handed to the presenter as a video to attach.
        switch (resultCode) {
            case Constants.RESULT_TOPIC_NEW:
                mFooter.drawTopic((Topic) intent.getSerializableExtra("topic"));
                break;
            case Activity.RESULT_OK:
                ViewUtils.printInent(intent);
                presenter.attachVideoFromUri(intent.getData());

                break;
        }
    }

    @Override
    public void setResult(Intent intent) {
        // Reports with RESULT_MODEL; the presenter calls this for counseling posts, which go back
        // to the caller instead of being broadcast.
        getActivity().setResult(Constants.RESULT_MODEL, intent);
    }

    @Override
    public void sendWritePostEvent(PostParams params) {
        super.sendWritePostEvent(params);

        // Open classes get their own label apart from regular classes; a topic, if any, adds a
        // second event keyed by its name.
        eventTracker.sendEvent(Category.POST.value(), Action.WRITE.value(), clazz.isOpenClass() ? Label.OPEN_CLASS.value() : Label.CLAZZ.value(), 1L);

        if (params.getTopic() != null) {
            eventTracker.sendEvent(Category.POST.value(), Action.TOPIC.value(), params.getTopic().getName(), 1L); // POST/TOPIC/${TOPIC_NAME}/1
        }
    }
}
