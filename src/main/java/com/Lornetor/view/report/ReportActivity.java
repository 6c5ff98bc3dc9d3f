/*
 * Lets the user pick one reason from a single-choice list and submit a report on a post or comment
 * identified by extras. The list shows a header, then the reasons from a string array under one
 * section title, then a footer that returns free text through ReportListener. A row click stores
 * the chosen index and tells the footer whether the free-text reason is chosen. The footer's
 * report click comes back through onClickReport, which validates the input, forwards it to
 * ReportPresenter and logs an event; the presenter calls completeToReport on success, which shows
 * a toast and closes the screen.
 */
package com.Lornetor.view.report;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.session.Session;
import com.Lornetor.tracker.ExtendedEventTracker;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.custom.sections.Sectionizer;
import com.Lornetor.view.custom.sections.SimpleSectionAdapter;
import com.Lornetor.view.defaults.DefaultActivity;
import com.Lornetor.view.report.view.ReportFooter;
import com.Lornetor.view.report.view.ReportFooter_;
import com.Lornetor.view.report.view.ReportHeader_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import unnamed.ReportView;

@EActivity(R.layout.activity_report)
public class ReportActivity extends DefaultActivity implements AdapterView.OnItemClickListener, ReportListener, ReportView {

    /**
     * The last index, REASONS_COUNT - 1 = 6, is the free-text reason, which sends the footer's
     * text instead of the array entry.
     */
    public static final int REASONS_COUNT = 7;

    @ViewById(R.id.list)
    ListView listView;

    @Extra
    String reportTargetId;

    @Extra
    ClientOp reportType;

    @Bean
    ReportPresenter presenter;

    ExtendedEventTracker eventTracker;

    private ReportFooter mFooterView;

    private String[] mReportReasons;
    private ReportListAdapter mAdapter;

    // For section
    private SimpleSectionAdapter<String> mSectionAdapter;
    /**
     * Index into mReportReasons of the chosen row. The value -1 means nothing is chosen yet and
     * blocks submission.
     */
    private int mSelectedIndex = -1;

    /**
     * Page name recorded in the session and sent as a page start on every resume.
     */
    private String screenName = "Post Report";

    @Override
    public String tag() {
        return null;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    public void loadViews() {
        super.loadViews();

        eventTracker = ExtendedEventTracker_.getInstance_(getApplicationContext());

        ActivityUtils.setNavigation(getSupportActionBar(), R.string.btn_report_post);

        // The presenter reports back to this view, so it is bound before any report can be
        // submitted.
        presenter.setView(this);

        mReportReasons = getResources().getStringArray(R.array.report_index);
        mAdapter = new ReportListAdapter(this);

        // Header and footer are added before setAdapter, which older ListView versions require.
        // The header occupies list position 0.
        listView.addHeaderView(ReportHeader_.build(this));

        mFooterView = ReportFooter_.build(this);
        mFooterView.bind();
        mFooterView.setListener(this);
        listView.addFooterView(mFooterView);

        listView.setItemsCanFocus(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);

        mAdapter.setItems(mReportReasons);

        // The section adapter wraps mAdapter and asks ReportSectionizer for a title per item.
        // Every item returns the same title.
        mSectionAdapter = new SimpleSectionAdapter<>(this, mAdapter, R.layout.item_section_without_divider, R.id.title, new ReportSectionizer(this));
        listView.setAdapter(mSectionAdapter);
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendAnalytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The footer hides the soft keyboard so it does not stay open when the screen leaves the
        // foreground.
        mFooterView.hideSoftKeyboard();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending report requests before teardown so no callback reaches this finished
        // activity.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void completeToReport(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void sendAnalytics(){
        Session.sharedManager().setCurPageName(screenName);

        eventTracker.sendPageStart(screenName);

        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public void onClickReport(String etcString) {
        if(mSelectedIndex == -1){
            showError(getString(R.string.toast_post_select_report_reason));
        }
        else if(mSelectedIndex == (REASONS_COUNT - 1) && etcString.trim().length() == 0) {
            showError(getString(R.string.toast_post_report_other_reason_empty_error));
        }
        else {
            // Prepare report string
            String reportString = mReportReasons[mSelectedIndex];

            if(mSelectedIndex == (REASONS_COUNT - 1)) {
                reportString = etcString;
            }

            // REPORT_COMMENT reports a comment, and every other ClientOp value takes the post
            // path. For example, index 2 sends mReportReasons[2] to the server and logs the label
            // BULLY, while index 6 sends and logs the typed text.
            switch (reportType) {
                case REPORT_COMMENT: {
                    presenter.reportComment(reportString, reportTargetId);

                    // Report comment track
                    eventTracker.sendEvent(Category.COMMENT.value(), Action.REPORT.value(), mSelectedIndex == 6 ? reportString : getReasonForEventLog(mSelectedIndex), 1L);
                }
                break;
                default: {
                    presenter.reportPost(reportString, reportTargetId);

                    // Report post track
                    eventTracker.sendEvent(Category.POST.value(), Action.REPORT.value(), mSelectedIndex == 6 ? reportString : getReasonForEventLog(mSelectedIndex), 1L);
                }
                break;
            }
        }
    }

    /**
     * Maps the selected reason index to its event log label.
     */
    private String getReasonForEventLog(int selectedIndex){

        String reason;

        switch (selectedIndex){
            case 0: {
                reason = Label.VULGARITY.value();
            }
            break;

            case 1: {
                reason = Label.THREAT.value();
            }
            break;

            case 2: {
                reason = Label.BULLY.value();
            }
            break;

            case 3: {
                reason = Label.EXPLICIT.value();
            }
            break;

            case 4: {
                reason = Label.PROPERTY.value();
            }
            break;

            // Index 5 and any other unmatched index log SPAM. Index 6 does not reach here from
            // onClickReport, which logs the typed text instead.
            default: {
                reason = Label.SPAM.value();
            }
            break;

        }

        return reason;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the navigation arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // subtract by 1 because of the list header view at position 0
        mSelectedIndex = mSectionAdapter.getIndexForPosition(position - 1);

        // Tells the footer whether the free-text reason is the one selected: true for index 6,
        // false for 0 to 5.
        mFooterView.setStatus(mSelectedIndex == (REASONS_COUNT - 1));
    }

    /**
     * Gives every reason the same section title, so the list shows one visible title and no
     * subtitles. The item text is only logged.
     */
    static class ReportSectionizer implements Sectionizer<String> {

        private Context context;

        public ReportSectionizer(Context context) {
            this.context = context;
        }

        @Override
        public String getSectionTitleForItem(String m) {
            return getSectionTitle(m);
        }

        public String getSectionTitle(String m) {
            Log.e("test", "report item : " +m);
            return context.getString(R.string.section_title_report_post_select_reason);
        }

        @Override
        public boolean isTitleVisible(String m) {
            return true;
        }

        @Override
        public boolean isSubTitleVisible(String m) {
            return false;
        }

    }

}
