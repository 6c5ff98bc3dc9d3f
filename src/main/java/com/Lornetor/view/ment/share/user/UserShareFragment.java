/*
 * Fragment for sharing a ment to a user's wall. It connects a UserSharePresenter to the
 * ShareUserContent view, hides the footer and starts the privacy load. It also builds the request
 * parameters sent for the share.
 */
package com.Lornetor.view.ment.share.user;

import com.Lornetor.R;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.params.PostParams;
import com.Lornetor.view.ment.share.ShareFragment;
import com.Lornetor.view.ment.share.SharePresenter;
import com.Lornetor.view.ment.share.compoments.content.ShareUserContent;

import java.util.HashMap;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_write_share_user_ment)
public class UserShareFragment extends ShareFragment implements UserShareView {

    @Bean
    UserSharePresenter presenter;
    @FragmentArg
    User user;
    @ViewById(R.id.share_content)
    protected ShareUserContent mContent;

    /**
     * Order matters here. The presenter needs its view and user before loadPrivacy runs, because
     * loadPrivacy calls back into showPrivacyLoading and showPrivacy, which draw on mContent.
     */
    @Override
    public void loadViews() {
        super.loadViews();
        presenter.setView(this);
        presenter.setModel(user);

        mContent.bindHeader(user);
        mContent.bind(ment);

        mFooter.setListener(this);
        mFooter.setRootFragment(this);
        mFooter.hide();

        presenter.loadPrivacy();
    }

    @Override
    public void onDestroy() {
        // The presenter's subscriptions are released before the fragment's own teardown.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public SharePresenter getPresenter() {
        return presenter;
    }

    /**
     * The content map is merged first and the header map second, so a header key replaces a
     * content key of the same name. The fixed keys written after both replace either. s_type is
     * "photo" when isPhotoShare is set and "post" otherwise.
     */
    @Override
    public PostParams getShareParams() {
        PostParams params = new PostParams();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.putAll(mContent.toParams());
        paramsMap.putAll(mContent.toHeaderParams());
        paramsMap.put("owner", Target.convert(user));
        paramsMap.put("postwall", "home");
        paramsMap.put("s_type", isPhotoShare ? "photo" : "post");
        paramsMap.put("s_ref", ment.getId());
        params.setTargetType("User");
        params.setParams(paramsMap);
        return params;
    }

    @Override
    public void confirmContent() {
        confirmContent(mContent);
    }

    @Override
    public void showPrivacy(User user) {
        mContent.showPrivacy(user, Privacy.PostWall.HOME);
    }

    @Override
    public void showPrivacyLoading() {
        mContent.showHeaderLoad();
    }

    @Override
    public void stopPrivacyLoading() {
        mContent.stopHeaderLoad();
    }
}
