/*
 * Shows an editable list of topics and turns row taps into actions: edit taps go to the hosting
 * activity, and delete taps go through a confirmation dialog to the presenter. The fragment serves
 * as the presenter's view, so the presenter pushes the updated list back through
 * notifyAllDataChanged, which refreshes the adapter, and reports whether the activity result is
 * modified or cancelled. loadViews wires the header, footer, presenter and adapter before init
 * runs, and onDestroy cancels the presenter's pending requests.
 */
package com.Lornetor.view.topic.edit.topics;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.model_list.Topics;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.EmptyHeader;
import com.Lornetor.view.defaults.EmptyHeader_;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.Lornetor.view.topic.edit.topics.item.ItemTopicListener;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list)
public class TopicsFragment extends DefaultFragment implements TopicsView, ItemTopicListener {
    private String screenName = "";

    @FragmentArg String topicsJson;
    @FragmentArg Target target;

    @Bean
    TopicsPresenter presenter;

    @ViewById(R.id.list)
    ListView listView;

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), getString(R.string.title_class_edit_topics));

        mHeaderView = EmptyHeader_.build(getActivity());
        mFooterView = LoadingFooter_.build(getActivity());

        // Header and footer are added before setAdapter, which older ListView versions require,
        // and the false flag keeps them from being selected.
        listView.addHeaderView(mHeaderView, null, false);
        listView.addFooterView(mFooterView, null, false);

        // The presenter needs its view and parsed model, and mAdapter must exist, before init,
        // because init calls straight back into notifyAllDataChanged or showNoContent, and both
        // use the adapter.
        presenter.setView(this);
        presenter.setModel(topicsJson, target);

        mAdapter = new TopicsAdapter(getActivity());
        mAdapter.setListener(this);
        listView.setAdapter(mAdapter);

        presenter.init();
    }

    @Override
    public void onDestroy() {
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
    }

    ////////////// LISTENER
    public interface TopicsFragmentListener {
        void onEdit(Topic topic);
    }

    private TopicsFragmentListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast on attach so that onClickedEdit can rely on mListener being set.
        if (activity instanceof TopicsFragmentListener) {
            mListener = (TopicsFragmentListener) activity;
        } else {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
    }

    private TopicsAdapter mAdapter;
    private EmptyHeader mHeaderView;
    private LoadingFooter mFooterView;

    @Override
    public void notifyAllDataChanged(Topics items) {
        // The adapter keeps the presenter's own list instance, so in-place edits by the presenter
        // show up after each notify.
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setResult(com.Lornetor.model.Topic topic) {
        // Only the modified result code is set; the activity receives no topic data with it.
        getActivity().setResult(Constants.RESULT_TOPIC_MODIFIED);
    }

    @Override
    public void setResultCancel() {
        getActivity().setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void showEmptyFooter(boolean hasMore) {
        mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingFooter() {
        mFooterView.showLoad();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContent() {
        mFooterView.showNoContent();
        mAdapter.notifyDataSetChanged();
    }


    ///////////  USER_INTERFACE
    @Override
    public void onClickedEdit(Topic topic) {
        mListener.onEdit(topic);
    }

    /**
     * Passes an edited topic to the presenter, which replaces the matching entry in the list and
     * marks the result as modified.
     */
    public void editTopic(Topic topic) {
        presenter.edit(topic);
    }

    @Override
    public void onClickedDelete(final Topic topic) {
        // Deletion starts only from the positive button; the cancel button just closes the dialog.
        new MaterialDialog.Builder(TopicsFragment.this.getContext())
                .title(R.string.modal_class_delete_topic_title)
                .content(R.string.modal_class_delete_topic_hint)
                .positiveText(R.string.btn_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.delete(topic);
                    }
                })
                .negativeText(R.string.btn_cancel)
                .show();
    }
}
