/*
 * Screen for renaming a topic and picking its color from a grid of swatches. Once the views exist,
 * loadViews builds the grid, hands the target and topic to the presenter, and lets the presenter
 * call back showContent with the current name and color index. Each grid tap updates both the
 * presenter's index and the adapter's selection. The Done action saves through the presenter,
 * whose setResult forwards the saved topic to the host activity. Leaving with a changed name asks
 * for confirmation first.
 */
package com.Lornetor.view.topic.edit.topic;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.custom.ExpandableHeightGridView;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.topic.create.ColorItemGridAdapter;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import unnamed.TopicContentView;

@EFragment(R.layout.fragment_create_topic)
public class EditTopicFragment extends DefaultFragment
        implements AdapterView.OnItemClickListener, TopicContentView {

    @FragmentArg Target target;
    @FragmentArg Topic topic;

    @ViewById(R.id.name) MaterialEditText name;
    @ViewById(R.id.grid) ExpandableHeightGridView grid;

    @Bean EditTopicPresenter presenter;

    private ColorItemGridAdapter mAdapter;
    private String screenName = "";

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(),
                getString(R.string.title_class_new_topic));

        getToolbar().setNavigationIcon(ContextCompat.getDrawable(getContext(),
                R.drawable.ic_close_white));

        showGrid();

        // setView and setModel must come before init, because init reads the topic and calls
        // showContent on the view.
        presenter.setView(this);
        presenter.setModel(target, topic);
        presenter.init();

        ActivityUtils.setNavigation(getSupportActionBar(),
                getString(R.string.title_class_edit_topics));
    }

    @Override
    public void onDestroy() {
        // Dropping the presenter's subscriptions here keeps a pending save from calling back into
        // a destroyed fragment.
        presenter.unsubscribe();

        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Every result goes out through mListener, so a host that lacks the interface is rejected
        // at attach time.
        if (!(activity instanceof EditTopicFragmentListener)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mListener = (EditTopicFragmentListener) activity;
    }

    private void onClickDone() {
        // Nothing is saved when Validation.isNotEmpty rejects the typed name.
        if(Validation.isNotEmpty(name.getText().toString(), getActivity())) {
            ViewUtils.hideSoftKeyboard(getActivity(), name);

            presenter.saveTopic(name.getText().toString());
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.action_icons_write_ment, menu);

        // The Done item uses a custom action view, so its clicks are wired on the inner TextView
        // rather than through onOptionsItemSelected.
        TextView textView = (TextView) MenuItemCompat.getActionView(menu.findItem(R.id.action_done))
                .findViewById(R.id.done);

        ViewUtils.textAllCaps(textView);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickDone();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            confirmContent();
        }

        // Returns false even after handling home, so the selection is not reported as consumed.
        return false;
    }

    private void confirmContent() {
        ViewUtils.hideSoftKeyboard(getActivity(), name);

        // An unchanged name closes the editor at once with a null result. Any change prompts
        // first, and only the positive button discards it. Only the names are compared here, so a
        // new color alone does not trigger the prompt.
        if (Validation.isSame(presenter.getTopic().getName(), name.getText().toString())) {
            mListener.onTopicResult(null);
        } else {
            new MaterialDialog.Builder(getContext())
                    .content(R.string.modal_post_delete_edited_content)
                    .positiveText(R.string.btn_ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            mListener.onTopicResult(null);
                        }
                    })
                    .negativeText(R.string.btn_cancel)
                    .show();
        }
    }

    @Override
    public void showContent(String name, int color) {
        this.name.setText(name);

        // The color argument is a grid position, not a color value. The presenter passes the index
        // of the topic's background color in its palette.
        mAdapter.setSelectedPosition(color);

        ViewUtils.showSoftKeyboard(getActivity(), this.name);
    }

    @Override
    public void setResult(Topic topic) {
        mListener.onTopicResult(topic);
    }

    private void showGrid() {
        grid.setExpanded(true);
        grid.setScrollingCacheEnabled(false);

        mAdapter = new ColorItemGridAdapter(getActivity());

        // The column count is (device width - DP2PX(32)) / DP2PX(56), truncated, despite being
        // stored as deviceWidth. For example, a width of 1080 with DP2PX giving 96 and 168 yields
        // (1080 - 96) / 168 = 5.86, so 5 columns.
        float weight = ViewUtils.DP2PX(56);
        int deviceWidth = (int) ((ViewUtils.getDeviceWidth(getActivity())
                - ViewUtils.DP2PX(32))/weight);

        grid.setNumColumns(deviceWidth);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both updates are needed. The presenter's index decides which colors are saved, and the
        // adapter gets the same position for display.
        presenter.setSelectedIndex(position);
        mAdapter.setSelectedPosition(position);
    }

    /**
     * Assigned in onAttach and used for both saved and cancelled results.
     */
    private EditTopicFragmentListener mListener;

    /**
     * Every activity must implement this interface to handle fragment callbacks
     */
    public interface EditTopicFragmentListener {
        void onTopicResult(Topic topic);
    }
}
