/*
 * Shows the form for a new topic: a name field and a grid of colour swatches whose column count
 * follows the screen width. A click on the grid stores the index in the presenter and highlights
 * it in the adapter. The Done action checks the name and asks the presenter to create the topic,
 * and the presenter reports back through setResult. Leaving the screen after typing a name asks
 * for confirmation first.
 */
package com.Lornetor.view.topic.create;

import android.content.Intent;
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
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.custom.ExpandableHeightGridView;
import com.Lornetor.view.defaults.DefaultFragment;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import unnamed.TopicView;

@EFragment(R.layout.fragment_create_topic)
public class CreateTopicFragment extends DefaultFragment
        implements
            AdapterView.OnItemClickListener
            ,TopicView
{

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), getString(R.string.title_class_new_topic));
        getToolbar().setNavigationIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_white));

        // 그리드 초기화
        showGrid();

        // 프리젠터 초기화.
        presenter.setView(this);
        presenter.setModel(target);
        // The grid has to be built before this call, because init calls back into showContent,
        // which uses the adapter. setView and setModel must also come first.
        presenter.init();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing drops any pending create request, so its response no longer reaches this
        // view.
        presenter.clearSubscriptions();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
    }

//***********************************************************************************************
//* 칼라 그리드
//***********************************************************************************************

    @ViewById(R.id.grid) ExpandableHeightGridView colorGrid;

    private ColorItemGridAdapter mAdapter;
    private String screenName = "";

    private void showGrid(){
        colorGrid.setExpanded(true);
        colorGrid.setScrollingCacheEnabled(false);
        mAdapter = new ColorItemGridAdapter(getActivity());

        // 한줄에 보여줄 그리드 갯수 구하기
        float colorWidth = (float) ViewUtils.DP2PX(56);
        float deviceWidth = ViewUtils.getDeviceWidth(getActivity());
        deviceWidth = deviceWidth - (float) ViewUtils.DP2PX(32);
        // Example: with a device width of 1080, and DP2PX giving 96 for 32 and 168 for 56, (1080 −
        // 96) / 168 ≈ 5.86, which the int cast truncates to 5 columns.
        int columns = (int) (deviceWidth / colorWidth);

        colorGrid.setNumColumns(columns);
        colorGrid.setAdapter(mAdapter);
        colorGrid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index goes to the presenter, which uses it to pick the colours, and to the adapter,
        // which redraws the highlight; both must change together.
        presenter.setSelectedIndex(position);
        mAdapter.setSelectedPosition(position);
    }

//***********************************************************************************************
//* 메뉴 및 타이틀 바..
//***********************************************************************************************

    @ViewById(R.id.name) MaterialEditText nameEditText;

    @Bean CreateTopicPresenter presenter;

    @FragmentArg Target target;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.action_icons_write_ment, menu);

        /** Retrive the MenuItemCompat for showig Done button as an actionview */
        MenuItem doneItem = menu.findItem(R.id.action_done);
        // The Done item is an action view, so its click is taken from the inner text view rather
        // than through onOptionsItemSelected.
        View doneButton = MenuItemCompat.getActionView(doneItem);
        TextView doneText = (TextView) doneButton.findViewById(R.id.done);

        ViewUtils.textAllCaps(doneText);

        doneText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickDone();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home button is handled, by confirmContent, and false is returned in every case.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                confirmContent();
                break;
        }
        return false;
    }

    private void onClickDone(){
        // The two-argument check receives the activity; when it fails the method returns before
        // any request is sent.
        if ( ! Validation.isNotEmpty(nameEditText.getText().toString(), getActivity()))
            return;

        presenter.createTopic(nameEditText.getText().toString());
    }

    private void confirmContent(){
        // A non-empty name asks before finishing, and only the OK button closes the activity. An
        // empty name closes the screen at once.
        if (Validation.isNotEmpty(nameEditText.getText().toString())) {
            new MaterialDialog.Builder(getContext())
                    .content(R.string.modal_post_delete_edited_content)
                    .positiveText(R.string.btn_ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            getActivity().finish();
                        }
                    })
                    .negativeText(R.string.btn_cancel)
                    .show();
        } else {
            getActivity().finish();
        }
    }

//***********************************************************************************************
//* 프리젠터 동작...
//***********************************************************************************************

    @Override
    public void showContent(int position) {
        // Called through the presenter's init with its current index. Besides setting the
        // highlight, it opens the keyboard on the name field.
        mAdapter.setSelectedPosition(position);
        ViewUtils.showSoftKeyboard(getActivity(), nameEditText);
    }

    @Override
    public void setResult(Topic topic) {
        Intent intent = new Intent();

        // The ment is passed back only when one came in. The created topic is always added, and
        // the activity finishes with RESULT_TOPIC_NEW.
        if (ment != null) {
            intent.putExtra("ment", ment);
        }

        intent.putExtra("topic", topic);

        getActivity().setResult(Constants.RESULT_TOPIC_NEW, intent);
        getActivity().finish();
    }

    @FragmentArg
    Ment ment;
}
