/*
 * Shows the counseling posts of one class in the shared ments list screen and lets users write a
 * new one. loadViews gives CounselingPresenter the fragment and its class before the base class
 * loads, then titles the action bar with the class name. The presenter's upload observer is
 * registered again on each resume and removed on destroy. The refresh menu item reloads the feed,
 * and a ment returned as JSON from the write screen is handed to the presenter to merge into the
 * list.
 */
package com.Lornetor.view.counseling.ments;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.FixedWriteActivity_;
import com.Lornetor.view.ments.MentsFragment;
import com.Lornetor.view.ments.MentsPresenter;
import com.Lornetor.view.ments.item.DefaultMentContainer;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_feed_counseling)
public class CounselingFragment extends MentsFragment implements CounselingView {
    @FragmentArg
    Clazz clazz;

    @Bean
    CounselingPresenter presenter;

    private String screenName = "";

    @Override
    public void loadViews() {
        // View and model are set before super.loadViews so the presenter already has its view and
        // owner class when the base class uses it through getPresenter.
        presenter.setView(this);
        presenter.setModel(clazz);
        super.loadViews();
        //setNavigation
        String title = getString(R.string.title_class_private_counseling, clazz.getClassFullName());
        ActivityUtils.setNavigation(getSupportActionBar(), title);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Removing before registering keeps a single registration across repeated resumes; the
            // null check covers a presenter that was never injected.
            presenter.removeObserver();
            presenter.registerObserver();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.removeObserver();
        }
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
    }

    @Override
    public MentsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void init() {
        // The write button is made visible only when counseling access for the class is writable;
        // otherwise its visibility stays as the layout set it.
        if (clazz.getClassAccess().getCounseling().isWritable())
            mWriteMent.setVisibility(View.VISIBLE);

        super.init();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_icons_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // After refresh, control falls through to default, and the superclass still
                // receives the item.
                presenter.refresh();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public DefaultMentContainer.PageType getPageType() {
        return DefaultMentContainer.PageType.HOME;
    }

    /**
     * Click Listeners
     */

    @Click(R.id.write_ment)
    public void clickedWriteMent() {
        // REQUEST_CODE brings the result back through onActivityResult in CounselingFragment_,
        // which forwards it to onResult; single-top avoids stacking a second write screen on top
        // of an existing one.
        FixedWriteActivity_.intent(this)
                .op(FixedWriteActivity.ShowType.COUNSELING)
                .clazz(clazz)
                .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    protected void onResult(int resultCode, Intent data) {
        super.onResult(resultCode, data);
        switch (resultCode) {
            case Constants.RESULT_MODEL:
                // Only RESULT_MODEL carries a ment; a missing intent or extra is ignored. The JSON
                // string is parsed by the presenter, not here.
                if (data != null && data.hasExtra("ment")) {
                    String ment = data.getStringExtra("ment");
                    presenter.updateMentFromJson(ment);
                }
                break;
            default:
                break;
        }
    }
}
