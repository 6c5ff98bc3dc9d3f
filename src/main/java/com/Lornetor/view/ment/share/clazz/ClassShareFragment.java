/*
 * Share screen for posting to a class. It binds the class and the shared post into the content
 * view, hooks up the footer, and asks the presenter to load the class privacy. When the post is
 * sent, getShareParams merges the content, header and footer fields with the owner, wall, share
 * type and shared post reference. Topic selection runs from loadTopics to the showTopics dialog.
 * From there it either draws a topic in the footer or opens topic creation, whose result comes
 * back through onResult. Pending presenter requests are cancelled in onDestroy.
 */
package com.Lornetor.view.ment.share.clazz;

import android.content.Intent;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.model_list.Topics;
import com.Lornetor.params.PostParams;
import com.Lornetor.view.dialog.list.TopicListAdapter;
import com.Lornetor.view.ment.share.ShareFragment;
import com.Lornetor.view.ment.share.SharePresenter;
import com.Lornetor.view.ment.share.compoments.content.ShareClassContent;
import com.Lornetor.view.topic.create.CreateTopicActivity_;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_write_share_class_ment)
public class ClassShareFragment extends ShareFragment implements ClassShareView {

    /**
     * The target class, passed as a fragment argument. It is used for privacy, topics, owner and
     * target type, so it must be present.
     */
    @FragmentArg Clazz clazz;

    @ViewById(R.id.share_content) protected ShareClassContent mContent;

    /**
     * Typed as ClassSharePresenter so that setView(this) picks the ClassShareView overload, which
     * fills both the base and the subclass view references.
     */
    @Bean ClassSharePresenter presenter;

    /**
     * Runs once the views are found. The presenter gets its view and model before loadPrivacy,
     * because that request calls back into both.
     */
    @Override
    public void loadViews() {
        super.loadViews();

        presenter.setView(this);
        presenter.setModel(clazz);

        mContent.bindHeader(clazz);
        mContent.bind(ment);

        mFooter.setListener(this);
        mFooter.setRootFragment(this);

        presenter.loadPrivacy();
    }

    @Override
    public void onDestroy() {
        // Cancels pending privacy, topic and upload requests before teardown so their callbacks do
        // not touch a destroyed fragment.
        presenter.unsubscribe();

        super.onDestroy();
    }

    @Override
    public SharePresenter getPresenter() {
        return presenter;
    }

    @Override
    public PostParams getShareParams() {
        // Later putAll calls win on duplicate keys. Footer values override content and header
        // values, and the explicit keys below override all three.
        PostParams params = new PostParams();
        HashMap<String, Object> postParams = new HashMap<>();

        postParams.putAll(mContent.toParams());
        postParams.putAll(mContent.toHeaderParams());
        postParams.putAll(mFooter.toParams());

        postParams.put("owner", Target.convert(clazz));
        postParams.put("postwall", "home");

        // The type is photo when an image is shared and post otherwise. s_ref holds the id of the
        // post being shared.
        if (isPhotoShare)   postParams.put("s_type", "photo");
        else                postParams.put("s_type", "post");

        postParams.put("s_ref", ment.getId());

        // Certified is checked first. A class that is both certified and open is sent as
        // certified, an open class as openclass, and anything else as none-certified.
        params.setTargetType(clazz.isCertifiedSchool()
                ? "certified"
                : clazz.isOpenClass()
                ? "openclass"
                : "none-certified");
        params.setParams(postParams);

        return params;
    }

    @Override
    public void onClickedTopic() {
        presenter.loadTopics(clazz.getId());
    }

    @Override
    public void confirmContent() {
        confirmContent(mContent);
    }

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

    @Override
    public void showTopics(final Topics topics) {
        TopicListAdapter adapter = new TopicListAdapter();

        adapter.setItems(topics.getTopicsForChange(getActivity()));
        adapter.setType(TopicListAdapter.TopicType.SHOW);

        final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.modal_post_select_topic_title)
                .adapter(adapter, null)
                .show();

        // Positions are matched against topics.size() and topics.get, so they assume the adapter
        // items line up with the Topics list. For example, with 5 topics in an editable list,
        // position 4 opens creation, 0 clears the topic, and 1 to 3 draw that topic.
        adapter.setOnItemClickListener(new TopicListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The last item creates a new topic when the list is editable; the first means no topic
                if (position == topics.size() - 1 && topics.isEditable()) presenter.navigateToTopic();
                else mFooter.drawTopic(position == 0 ? null : topics.get(position));

                // Closes the dialog on both branches, including when topic creation is opened.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void moveToTopic(Clazz clazz) {
        // Uses REQUEST_CODE so the created topic comes back through onResult.
        CreateTopicActivity_.intent(this).target(Target.convert(clazz)).startForResult(Constants.REQUEST_CODE);
    }

    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        // Only RESULT_TOPIC_NEW is handled. Any other result leaves the footer topic unchanged.
        switch (resultCode) {
            case Constants.RESULT_TOPIC_NEW:
                mFooter.drawTopic((Topic) data.getSerializableExtra("topic"));
                break;
        }
    }
}
