/*
 * Lets the user pick one report reason from a list, add free text for the last reason, and send
 * the report about a target through Client. The report type and target id come from the launching
 * Intent on first creation, or from the saved Bundle after recreation. The selected index and
 * description are restored the same way. The ListView holds a non-selectable header view, the
 * adapter's title row, the reason rows, and a footer with the description field and the report
 * button. Static accessors and sendReport give outside code, such as the button listener, access
 * to this state and to the report call.
 */
package com.Lornetor.view.legacy.report;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.application.Apps;
import com.Lornetor.manager.CActivityManager;
import com.Lornetor.request_client.Client;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.session.Session;
import com.Lornetor.tracker.ExtendedEventTracker;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;

import unnamed.ReportButtonListener;
import unnamed.ReportResultCallback;

public class ReportActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

    /**
     * Report type values; report maps REPORT_MENT to ClientOp.REPORT_MENT and any other value to
     * ClientOp.REPORT_COMMENT.
     */
    public static final int REPORT_MENT = 1;
    public static final int REPORT_COMMENT = 2;

    public static final int REASONS_COUNT = 7;

    private Toolbar mToolbar;
    private ListView mListView;
    private View mFooterView;
    private EditText mDescriptionEditText;

    private ReportListAdapter mAdapter;
    private View.OnClickListener mOnClickListener;

    private int         mReportType;
    /**
     * A value of -1 means no reason is chosen; otherwise it is the index into mReportReasons,
     * derived from the list position in onItemClick.
     */
    private int         mSelectedIndex;
    private String[]    mReportReasons;
    private String      mDescription;
    private String      mTargetId;

    private String screenName = "Post Report";

    public ReportActivity() {
        super();
        // Built in the constructor, so it already exists when setListFooter attaches it to the
        // report button during onCreate.
        mOnClickListener = new ReportButtonListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        CActivityManager.getManager().removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActivityUtils.setNavigation(this.getSupportActionBar(),
                R.string.title_activity_report);

        mListView = (ListView) findViewById(R.id.report_list_view);
        mAdapter = new ReportListAdapter(this);

        if (savedInstanceState != null) {
            mReportType = savedInstanceState.getInt("mReportType");
            mTargetId = savedInstanceState.getString("mTargetId");
            mReportReasons = savedInstanceState.getStringArray("mReportReasons");
            mSelectedIndex = savedInstanceState.getInt("mSelectedIndex");
            mDescription = savedInstanceState.getString("mDescription");
        } else {
            // Falls back to REPORT_MENT when the extra is missing; mTargetId is null if no
            // targetId extra was given.
            mReportType = getIntent().getIntExtra("reportType", REPORT_MENT);
            mTargetId = getIntent().getStringExtra("targetId");
            mReportReasons = getResources().getStringArray(R.array.report_reasons);
            mSelectedIndex = -1;
            mDescription = "";
        }

        // Header and footer are added before setAdapter; on older platform versions ListView
        // rejects addHeaderView once an adapter is set.
        setListHeader((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        setListFooter((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        mAdapter.setItems(mReportReasons);
        mListView.setAdapter(mAdapter);
        mListView.setItemsCanFocus(true);
        // Single-choice mode lets the list keep one checked reason row.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(this);

        CActivityManager.getManager().addActivity(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mToolbar != null) {
            // This is called only when the activity handles the change itself instead of being
            // recreated. The toolbar height is re-read from the dimension resource, which may
            // differ per configuration, and applied to both the minimum height and the layout
            // params.
            int toolBarHeight = getResources().getDimensionPixelSize(R.dimen.grid_14x);
            mToolbar.setMinimumHeight(toolBarHeight);

            ViewGroup.LayoutParams params = mToolbar.getLayoutParams();
            params.height = toolBarHeight;
            mToolbar.setLayoutParams(params);
            mToolbar.requestLayout();
        }
    }

    private void setListHeader(LayoutInflater inflater) {
        View header = inflater.inflate(R.layout.list_item_report_header, null);
        // Passing false makes the header unselectable, but it still takes list position 0, which
        // onItemClick must skip.
        mListView.addHeaderView(header, null, false);
    }

    private void setListFooter(LayoutInflater inflater) {
        mFooterView = inflater.inflate(R.layout.list_item_report_footer, null);
        mDescriptionEditText = (EditText) mFooterView.findViewById(R.id.description_edit_text);

        // Index 6 is the seventh and last reason; only for it is the description field shown and
        // refilled with the restored text.
        if (mSelectedIndex == 6) {
            mDescriptionEditText.setVisibility(View.VISIBLE);
            mDescriptionEditText.setText(mDescription);
        }

        Button button = (Button) mFooterView.findViewById(R.id.report_button);
        ViewUtils.textAllCaps(button);
        button.setOnClickListener(mOnClickListener);

        mListView.addFooterView(mFooterView, null, false);
    }

    /**
     * Choosing any other reason hides the field and clears its text, so an earlier description
     * does not stay around. Choosing 6 again keeps whatever was typed.
     */
    private void setFooterStatus(int position) {
        if (position == 6) {
            mDescriptionEditText.setVisibility(View.VISIBLE);
        }
        else {
            mDescriptionEditText.setVisibility(View.GONE);
            mDescriptionEditText.setText("");
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mReportType", mReportType);
        outState.putString("mTargetId", mTargetId);
        outState.putStringArray("mReportReasons", mReportReasons);
        outState.putInt("mSelectedIndex", mSelectedIndex);
        // The description is read live from the EditText rather than from mDescription, which is
        // only set during onCreate.
        outState.putString("mDescription", mDescriptionEditText.getText().toString());
    }

    private void sendAnalytics() {
        // CURRENT_PAGE
        Session.sharedManager().setCurPageName(screenName);

        // ANALYTICS
        ExtendedEventTracker.getManager().sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the Up arrow set by setNavigation, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendAnalytics();
        ((Apps) this.getApplication()).stopActivityTransitionTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((Apps) this.getApplication()).startActivityTransitionTimer();
        // Hides the keyboard opened for the description field so it does not stay up after the
        // screen leaves the foreground.
        hideSoftKeyboard();
    }

    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mDescriptionEditText.getWindowToken(), 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header and position 1 is the adapter's title row, so position 2
        // maps to reason 0 and position 8 maps to reason 6. A click on the title row gives -1,
        // which hides the field and counts as no selection.
        mSelectedIndex = position - 2;  // skip the list header and the adapter's header row
        setFooterStatus(mSelectedIndex);
    }

    private void report(String targetId, String description) {
        ClientOp op = mReportType == REPORT_MENT ?
                        ClientOp.REPORT_MENT : ClientOp.REPORT_COMMENT;
        Client.with().report(op, targetId, description, new ReportResultCallback(this));
    }

    public void setTargetId(String targetId) {
        mTargetId = targetId;
    }

    public void setReportType(int reportType) {
        this.mReportType = reportType;
    }

    /**
     * These static accessors let code outside the class read the selection, description field,
     * reasons and target, and trigger report, on a given instance.
     */
    public static int getSelectedIndex(ReportActivity activity) {
        return activity.mSelectedIndex;
    }

    public static void sendReport(ReportActivity activity, String targetId, String description) {
        activity.report(targetId, description);
    }

    public static EditText getDescriptionEditText(ReportActivity activity) {
        return activity.mDescriptionEditText;
    }

    public static String[] getReportReasons(ReportActivity activity) {
        return activity.mReportReasons;
    }

    public static String getTargetId(ReportActivity activity) {
        return activity.mTargetId;
    }
}
