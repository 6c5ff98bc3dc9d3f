/*
 * Builds the screen for writing on a ting. loadViews sets up the content area and the footer for
 * the TING type, then has the presenter load the ting's privacy, which returns through showPrivacy
 * and the loading callbacks. Each notifyDataAllChanged callback shows a files, photos or videos
 * layout only while that list is non-empty. On done, the content is validated before the parent's
 * submit runs. getWriteParams merges the content, header and link params into one map addressed to
 * the ting, and sendWritePostEvent adds a post-write analytics event.
 */
package com.Lornetor.view.ment.write.ting;

import android.view.View;

import com.Lornetor.R;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Link;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.Target;
import com.Lornetor.model.Ting;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Videos;
import com.Lornetor.params.PostParams;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.WriteFragment;
import com.Lornetor.view.ment.write.WritePresenter;
import com.Lornetor.view.ment.write.components.content.WriteTingContent;

import java.util.HashMap;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Writes a post on the shared timeline of a ting (two linked classes). Posts go to the "timeline"
 * postwall of the ting class.
 */
@EFragment(R.layout.fragment_write_ting_ment)
public class TingWriteFragment extends WriteFragment implements TingWriteView {

    /**
     * ting comes from the fragment arguments and has to be non-null before loadViews, which reads
     * ting.getId() right away.
     */
    @FragmentArg            Ting                ting;
    @Bean                   TingWritePresenter  tingPresenter;
    @ViewById(R.id.content) WriteTingContent    tingContent;

    private String screenName = "Ting Write";

    @Override
    public void loadViews() {
        super.loadViews();

        tingContent.setActions(FixedWriteActivity.ShowType.TING);
        // The ting's id is the owner for the content area.
        tingContent.setOwnerId(ting.getId());
        tingContent.bindHeader(ting);
        tingContent.setListener(this);
        tingContent.setRootFragment(this);

        mFooter.setListener(this);
        mFooter.setRootFragment(this);
        // TING shows only the photo button, as on a school's wall.
        mFooter.bind(FixedWriteActivity.ShowType.TING, null);

        // The view and the model are set first because loadPrivacy calls back into this view and
        // reads the ting's id as soon as it starts.
        tingPresenter.setView(this);
        tingPresenter.setModel(ting);
        tingPresenter.loadPrivacy();
    }

    @Override
    public WritePresenter getPresenter() {
        return tingPresenter;
    }

    // The footer calls this only before opening video selection, which TING hides.
    @Override
    public void hideKeyboard() {
    }

    @Override
    public void showPrivacy(Ting ting) {
        // Privacy is shown for the TIMELINE postwall, which matches the "postwall" value that
        // getWriteParams sends.
        tingContent.showPrivacy(ting, Privacy.PostWall.TIMELINE);
    }

    @Override
    public void showPrivacyLoading() {
        tingContent.showHeaderLoad();
    }

    @Override
    public void stopPrivacyLoading() {
        tingContent.stopHeaderLoad();
    }

    @Override
    public void confirmContent() {
        confirmContent(tingContent);
    }

    @Override
    public void notifyDataAllChanged(Files files) {
        // Visibility is set before the data, so an empty list hides its layout; for example, 0
        // files gives setVisibleFilesLayout(false).
        tingContent.setVisibleFilesLayout(!files.isEmpty());
        tingContent.notifyDataAllChanged(files);
    }

    @Override
    public void notifyDataAllChanged(Photos photos) {
        tingContent.setVisiblePhotosList(!photos.isEmpty());
        tingContent.notifyDataAllChanged(photos);
    }

    @Override
    public void notifyDataAllChanged(Videos videos) {
        tingContent.setVisibleVideosLayout(!videos.isEmpty());
        tingContent.notifyDataAllChanged(videos);
    }

    @Override
    public void notifyDataAllChanged(Link link) {
        tingContent.notifyDataAllChanged(link);
    }

    @Override
    public void hideLinkLayout() {
        tingContent.hideLinkLayout();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super.onDestroy cancels pending privacy requests, so they do not
        // call back into this view after it is gone.
        tingPresenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void onClickDone(View v) {
        // If validation fails, the parent's submit is skipped and nothing is posted.
        if (isValidateContent(tingContent))
            super.onClickDone(v);
    }

    @Override
    public void sendWritePostEvent(PostParams params) {
        super.sendWritePostEvent(params);
        // Along with the parent's event, this records one POST / WRITE event labelled
        // EXCHANGE_CLASS with value 1.
        eventTracker.sendEvent(Category.POST.value(), Action.WRITE.value(),
                Label.EXCHANGE_CLASS.value(), 1L);
    }

    @Override
    public PostParams getWriteParams() {
        PostParams params = new PostParams();
        HashMap<String, Object> postParams = new HashMap<>();

        // owner and postwall are put last, so they win over any same-named key.
        postParams.putAll(tingContent.toParams());
        postParams.putAll(tingContent.toHeaderParams());
        // Link params come from the presenter and not from the content view.
        postParams.putAll(tingPresenter.toLinkParams());
        postParams.put("owner", Target.convert(ting));
        postParams.put("postwall", "timeline");

        // The target type "tingclass" goes with the owner built from the ting.
        params.setTargetType("tingclass");
        params.setParams(postParams);

        return params;
    }
}
