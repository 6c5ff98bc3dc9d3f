/*
 * Shows two radio groups for a Clazz, one for news and one for comments, and maps levels 2, 1 and
 * 0 to the on, partial and off buttons. loadViews checks the buttons from the Clazz, and
 * onClickedRadio writes each click straight back into that same Clazz object. onResult returns the
 * Clazz to the calling screen and closes the activity. Analytics for the screen are sent on each
 * resume.
 */
package com.Lornetor.view.settings.notification.clazz;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.defaults.DefaultFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_notification_class)
public class ClazzNotificationSettingsFragment extends DefaultFragment {

    @FragmentArg
    Clazz clazz;

    @ViewById(R.id.news_on)
    RadioButton newsOn;

    @ViewById(R.id.part_of_news_on)
    RadioButton partOfNewsOn;

    @ViewById(R.id.news_off)
    RadioButton newsOff;

    @ViewById(R.id.comments_on)
    RadioButton commentsOn;

    @ViewById(R.id.part_of_comments_on)
    RadioButton partOfCommentsOn;

    @ViewById(R.id.comments_off)
    RadioButton commentsOff;

    private String screenName = "Settings Notification Class";

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.section_title_notification_class);

        // A button is checked only when the stored level equals its value. For a news level of 1
        // only partOfNewsOn is checked, and a value outside 0 to 2, such as 3, leaves all three
        // buttons unchecked.
        newsOn.setChecked(clazz.getNotificationSettingForNews() == 2);
        partOfNewsOn.setChecked(clazz.getNotificationSettingForNews() == 1);
        newsOff.setChecked(clazz.getNotificationSettingForNews() == 0);

        commentsOn.setChecked(clazz.getNotificationSettingForComment() == 2);
        partOfCommentsOn.setChecked(clazz.getNotificationSettingForComment() == 1);
        commentsOff.setChecked(clazz.getNotificationSettingForComment() == 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow returns the edited Clazz the same way the back key does in the hosting
        // activity; false is returned for every item, home included.
        if (item.getItemId() == android.R.id.home) {
            onResult();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalytics();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Click({R.id.news_on, R.id.part_of_news_on, R.id.news_off, R.id.comments_on, R.id.part_of_comments_on, R.id.comments_off})
    public void onClickedRadio(View view) {
        // Edits go into clazz at once and nothing is undone, so the last click in each group is
        // what onResult sends back.
        switch (view.getId()) {
            case R.id.news_on:
                clazz.setNotificationSettingForNews(2);
                break;
            case R.id.part_of_news_on:
                clazz.setNotificationSettingForNews(1);
                break;
            case R.id.news_off:
                clazz.setNotificationSettingForNews(0);
                break;
            case R.id.comments_on:
                clazz.setNotificationSettingForComment(2);
                break;
            case R.id.part_of_comments_on:
                clazz.setNotificationSettingForComment(1);
                break;
            case R.id.comments_off:
                clazz.setNotificationSettingForComment(0);
                break;
        }
    }

    /**
     * The result always carries RESULT_MODEL_MODIFIED, with the Clazz under "clazz" and
     * "condition" set to true, even when no button was clicked. getActivity() is dereferenced, so
     * this runs correctly only while the fragment is attached.
     */
    protected void onResult() {
        Intent intent = new Intent();
        intent.putExtra("clazz", clazz);
        intent.putExtra("condition", true);
        getActivity().setResult(Constants.RESULT_MODEL_MODIFIED, intent);
        getActivity().finish();
    }

}
