/*
 * Class topic post editor. It shows the class write form with a topic picker in the footer, and
 * lets the user pick, clear or create a topic. It merges content, header, footer and presenter
 * link values into PostParams aimed at the class's home wall. The presenter drives it through the
 * ClassWriteView callbacks, and a newly created topic comes back through onResult.
 */
package com.Lornetor.view.ment.write.clazz;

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
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.topic.create.CreateTopicActivity_;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_write_class_ment)
public class ClassTopicWriteFragment extends ClassWriteFragment implements ClassWriteView {

    @Override
    public void loadViews() {
        // Parent setup runs first, then both components switch to the class topic layout and the
        // footer shows the topic from the arguments.
        super.loadViews();
        mContent.setActions(FixedWriteActivity.ShowType.CLASS_TOPIC);
        mFooter.bind(FixedWriteActivity.ShowType.CLASS_TOPIC, clazz);
        mFooter.drawTopic(topic);
    }

    @Override
    public void sendAnalytics() {
    }

    @Override
    public PostParams getWriteParams() {
        PostParams params = new PostParams();
        // Maps are merged in order, so a key returned by several sources takes the last value.
        // Owner and postwall are put last, so they override anything the components returned under
        // those keys.
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(mContent.toParams());
        map.putAll(mContent.toHeaderParams());
        map.putAll(mFooter.toParams());
        map.putAll(presenter.toLinkParams());
        map.put("owner", Target.convert(clazz));
        map.put("postwall", "home");

        // A certified school wins over an open class: a class that is both gets "certified", and
        // one that is neither gets "none-certified".
        params.setTargetType(clazz.isCertifiedSchool() ? "certified" : clazz.isOpenClass() ? "openclass" : "none-certified");
        params.setParams(map);
        return params;
    }

    @Override
    public void onClickedTopic() {
        // Hands the topic lookup for this class to the presenter.
        presenter.loadTopics(clazz.getId());
    }

    @Override
    public void showTopics(final Topics topics) {
        final TopicListAdapter adapter = new TopicListAdapter();
        adapter.setItems(topics.getTopicsForChange(getActivity()));
        // SHOW mode for the adapter, with items built by getTopicsForChange from the fetched
        // topics.
        adapter.setType(TopicListAdapter.TopicType.SHOW);

        final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.modal_post_select_topic_title)
                .adapter(adapter, null)
                .show();

        // Every click closes the dialog. With five editable topics, position 4 opens creation,
        // position 2 draws topics.get(2) and position 0 draws null.
        adapter.setOnItemClickListener(new TopicListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // the last entry opens topic creation when the list is editable; the first clears the topic
                if(position == topics.size() - 1 && topics.isEditable()) {
                    presenter.openTopicCreation();
                } else {
                    mFooter.drawTopic(position == 0 ? null : topics.get(position));
                }
                dialog.dismiss();
            }

        });
    }

    @Override
    public void moveToTopic(Clazz clazz) {
        // Started with Constants.REQUEST_CODE so the created topic returns through
        // onActivityResult to onResult.
        CreateTopicActivity_.intent(this)
                .target(Target.convert(clazz))
                .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void showPrivacy(Clazz clazz) {
        // Uses the home wall, matching the "home" postwall sent in getWriteParams.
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
    public void onResult(int resultCode, Intent data) {
        // Base handling runs first; here only RESULT_TOPIC_NEW is acted on, drawing the created
        // topic from the "topic" extra into the footer.
        super.onResult(resultCode, data);
        switch (resultCode) {
            case Constants.RESULT_TOPIC_NEW:
                mFooter.drawTopic((Topic) data.getSerializableExtra("topic"));
                break;
        }
    }

}
