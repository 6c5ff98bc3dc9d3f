/*
 * Base screen for writing a post to a user's home wall, and the parent of the external and photo
 * variants. loadViews wires content and footer to this fragment as listener, binds the user
 * header, links the presenter to this view and the user, and finally calls init, which loads
 * privacy. The presenter reports back through the UserWriteView callbacks that toggle the photo,
 * file, video and link areas. getWriteParams merges content, header and link maps with owner and
 * postwall, and done is gated by content validation before WriteFragment handles it.
 */
package com.Lornetor.view.ment.write.user;

import android.view.View;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Link;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Videos;
import com.Lornetor.params.PostParams;
import com.Lornetor.session.Session;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.WriteFragment;
import com.Lornetor.view.ment.write.WritePresenter;
import com.Lornetor.view.ment.write.components.content.WriteUserContent;
import com.Lornetor.view.search.media.folder.LocalFoldersActivity_;

import java.util.HashMap;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_write_user_ment)
public class UserWriteFragment extends WriteFragment implements UserWriteView {

    /**
     * Dereferenced in sendWritePostEvent through isSame, so a post event needs a non-null user
     * argument.
     */
    @FragmentArg protected User user;
    @ViewById(R.id.content) protected WriteUserContent mContent;
    @Bean UserWritePresenter presenter;

    /**
     * Subclasses may overwrite this before sendAnalytics reports it.
     */
    protected String screenName = "Home Write post";

    @Override
    public void loadViews() {
        // The superclass runs first; subclasses call this and then override the action set and
        // footer mode it applies.
        super.loadViews();
        mContent.setActions(FixedWriteActivity.ShowType.USER);
        mContent.setOwnerId(Session.sharedManager().getUserId());
        mContent.bindHeader(user);
        mContent.setListener(this);
        mContent.setRootFragment(this);
        mContent.showKeyboard();

        mFooter.setListener(this);
        mFooter.setRootFragment(this);
        mFooter.bind(FixedWriteActivity.ShowType.USER, null);

        // View and model are set before init so that callbacks from loadPrivacy reach this
        // fragment.
        presenter.setView(this);
        presenter.setModel(user);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics are sent on every resume, not only on first display.
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        // The presenter is unsubscribed before the superclass teardown so it stops calling into a
        // fragment being destroyed.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    /**
     * Hook run at the end of loadViews; subclasses replace it to change what is loaded.
     */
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
        // Maps are merged in order, so later entries win: link keys replace content keys, and
        // owner and postwall are always those set here.
        HashMap<String, Object> datas = new HashMap<>();
        datas.putAll(mContent.toParams());
        datas.putAll(mContent.toHeaderParams());
        datas.putAll(presenter.toLinkParams());
        datas.put("owner", Target.convert(user));
        datas.put("postwall", "home");

        params.setTargetType("user");
        params.setParams(datas);
        return params;
    }

    @Override
    public void hideKeyboard() {
        mContent.hideKeyboard();
    }

    @Override
    public void showPrivacy(User privacy) {
        mContent.showPrivacy(privacy, Privacy.PostWall.HOME);
    }

    @Override
    public void showPrivacyLoading() {
        mContent.showHeaderLoad();
    }

    @Override
    public void stopPrivacyLoading() {
        mContent.stopHeaderLoad();
    }

    @Override
    protected void moveToPhoto() {
        LocalFoldersActivity_.intent(this)
                             .isMultiple(true)
                             .availableSize(getPresenter().getAvailablePhotoSize())
                             .showType(FixedWriteActivity.ShowType.USER)
                             .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void confirmContent() {
        confirmContent(mContent);
    }

    @Override
    public void notifyDataAllChanged(Photos photos) {
        // Each area is shown only when its list is non-empty; an empty Photos list hides the photo
        // list while still passing it on.
        mContent.setVisiblePhotosList(!photos.isEmpty());
        mContent.notifyDataAllChanged(photos);
    }

    @Override
    public void notifyDataAllChanged(Files list) {
        mContent.setVisibleFilesLayout(!list.isEmpty());
        mContent.notifyDataAllChanged(list);
    }

    @Override
    public void notifyDataAllChanged(Videos list) {
        mContent.setVisibleVideosLayout(!list.isEmpty());
        mContent.notifyDataAllChanged(list);
    }

    @Override
    public void notifyDataAllChanged(Link link) {
        mContent.notifyDataAllChanged(link);
    }

    @Override
    public void hideLinkLayout() {
        mContent.hideLinkLayout();
    }

    @Override
    protected void onClickDone(View view) {
        // Invalid content stops the flow before the superclass runs; the keyboard is hidden only
        // after it has handled done.
        if (isValidateContent(mContent)) {
            super.onClickDone(view);
            mContent.hideKeyboard();
        }
    }

    @Override
    public void sendWritePostEvent(PostParams params) {
        super.sendWritePostEvent(params);
        // The label is USER_HOME when isSame holds for the user and FRIEND_HOME otherwise, with a
        // value of 1.
        eventTracker.sendEvent(Category.POST.value(),
                               Action.WRITE.value(),
                               user.isSame() ? Label.USER_HOME.value()
                                             : Label.FRIEND_HOME.value(), 1l);
    }
}
