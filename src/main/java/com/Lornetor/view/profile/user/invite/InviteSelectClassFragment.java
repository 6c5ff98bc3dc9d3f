/*
 * Lists the signed-in user's classes and invites the target user to the class that is tapped. In
 * loadViews the fragment hands its target to InviteSelectClassPresenter. Both list taps and a
 * row's own tap end in presenter.invite with the chosen Clazz. After a successful invite the
 * presenter calls finish on this view, and goBack closes the screen the same way.
 */
package com.Lornetor.view.profile.user.invite;

import android.view.View;
import android.widget.AdapterView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Target;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.clazz.select.SelectAdapter;
import com.Lornetor.view.clazz.select.SelectFragment;
import com.Lornetor.view.clazz.select.item.ItemSelectListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/**
 * The signed-in user's classes; tapping one invites the target user to it.
 */
@EFragment(R.layout.fragment_list)
public class InviteSelectClassFragment extends SelectFragment implements InviteSelectClassView, ItemSelectListener {

    /**
     * Read from the fragment's "target" argument when the fragment is created; its id names the
     * user being invited.
     */
    @FragmentArg
    Target target;

    @Bean
    InviteSelectClassPresenter presenter;

    private String screenName = "Invite Select Class";

    @Override
    public void loadViews() {
        super.loadViews();

        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_class_invite);
        mListView.setAdapter(mSectionAdapter);

        // The view and target reach the presenter before init, so any invite started from the list
        // already has mTarget set.
        presenter.setView(this);
        presenter.setTarget(target);
        presenter.init();
    }

    @Override
    public SelectAdapter getAdapter() {
        InviteSelectClassAdapter adapter = new InviteSelectClassAdapter(getContext());
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen reports the page again.
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    /**
     * Positions here count the section rows too, so the item comes from the section adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = mSectionAdapter.getItem(position);

        // Section rows yield items that are not Clazz, and taps on them are ignored.
        if (item instanceof Clazz) {
            presenter.invite((Clazz) item);
        }
    }

    /**
     * A row's own tap reports the position in mAdapter.
     */
    @Override
    public void onClickedItem(int position) {
        presenter.invite(mAdapter.getItem(position));
    }

    @Override
    public void goBack() {
        finish();
    }
}
