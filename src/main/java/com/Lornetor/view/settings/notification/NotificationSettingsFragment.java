/*
 * Shows the notification settings through NotificationSettingsPresenter, which fills the list and
 * the footer through the NotificationSettingsView callbacks. The adapter sits inside a
 * SimpleSectionAdapter that adds section rows, so list positions are read from the section adapter
 * and redraws are requested on it. A switch tap goes to handleSettingChange together with its row
 * view, so revertCheck can later put that row back. The home dialog and the class screen both send
 * their results through update.
 */
package com.Lornetor.view.settings.notification;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.UserNotiSetting;
import com.Lornetor.model_list.UserNotiSettings;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.custom.sections.Sectionizer;
import com.Lornetor.view.custom.sections.SimpleSectionAdapter;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.Lornetor.view.settings.notification.clazz.ClazzNotificationSettingsActivity_;
import com.Lornetor.view.settings.notification.item.ItemNotificationListener;
import com.Lornetor.view.settings.notification.item.ItemNotificationSingle;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Push, sound and vibration switches, the notification types, the home row and one row per class.
 * Switch rows save through their switch; the home row opens a news/comments choice and a class row
 * opens that class's notification screen.
 */
@EFragment(R.layout.fragment_list)
public class NotificationSettingsFragment extends DefaultFragment
        implements NotificationSettingsView, ItemNotificationListener, AdapterView.OnItemClickListener {

    @ViewById(R.id.list)
    ListView mListView;

    @Bean
    NotificationSettingsPresenter presenter;

    private NotificationSettingsAdapter mAdapter;
    private SimpleSectionAdapter<UserNotiSetting> mSectionAdapter;
    private LoadingFooter mFooterView;

    private String screenName = "Settings Notification";

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_notification_settings);

        mFooterView = LoadingFooter_.build(getActivity());
        // Not selectable, so footer taps never reach onItemClick; it is added before setAdapter.
        mListView.addFooterView(mFooterView, null, false);

        presenter.setView(this);

        mAdapter = new NotificationSettingsAdapter(getActivity(), this);
        // Section titles come from NotificationSectionizer and are shown in the title view of
        // item_section.
        mSectionAdapter = new SimpleSectionAdapter<>(getActivity(), mAdapter, R.layout.item_section, R.id.title,
                new NotificationSectionizer(getActivity()));
        mListView.setAdapter(mSectionAdapter);
        mListView.setOnItemClickListener(this);

        // init runs last, after the adapters exist, because its callbacks redraw through
        // mSectionAdapter.
        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();

        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public void notifyDataAllChanged(UserNotiSettings settings) {
        mAdapter.setItems(settings);
        // Notified on the section adapter rather than mAdapter, because the ListView is bound to
        // the section adapter.
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void revertCheck(ItemNotificationSingle single, UserNotiSetting setting) {
        // Puts the row's switch back to the value held in setting.
        single.revert(setting);
    }

    @Override
    public void onClickedSwitch(UserNotiSetting setting, ItemNotificationSingle view) {
        presenter.handleSettingChange(setting, view);
    }

    /**
     * Positions count the section rows, so the setting comes from the section adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object item = mSectionAdapter.getItem(position);
        // Anything that is not a UserNotiSetting is ignored.
        if (!(item instanceof UserNotiSetting)) {
            return;
        }

        UserNotiSetting setting = (UserNotiSetting) item;
        switch (setting.getSettingSection()) {
            case HOME:
                showHomeDialog(setting);
                break;
            case CLASS:
                // The class screen answers through onResult under the same request code.
                ClazzNotificationSettingsActivity_.intent(this).setting(setting).startForResult(Constants.REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * The home row keeps news and comments as 1 (on) or 0 (off).
     */
    private void showHomeDialog(UserNotiSetting setting) {
        // Preselected indexes follow the order of the items below, 0 for news and 1 for comments;
        // news 1 with comments 0 gives [0].
        List<Integer> selected = new ArrayList<>();
        if (setting.getNotificationSettingForNews() == 1) selected.add(0);
        if (setting.getNotificationSettingForComment() == 1) selected.add(1);

        new MaterialDialog.Builder(getContext())
                .title(setting.getTitle(getContext()))
                .items(getString(R.string.field_notification_receive_all_news_hint),
                        getString(R.string.field_notification_receive_all_comments_hint))
                .itemsCallbackMultiChoice(selected.toArray(new Integer[selected.size()]), new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        // A new Clazz carries only the two home flags, both starting at 0 so
                        // unchecked entries are saved as off; a selection of [1] saves news 0 and
                        // comments 1.
                        Clazz home = new Clazz();
                        home.setNotificationSettingForNews(0);
                        home.setNotificationSettingForComment(0);
                        for (Integer index : which) {
                            if (index == 0) home.setNotificationSettingForNews(1);
                            if (index == 1) home.setNotificationSettingForComment(1);
                        }
                        // false marks a home save, whereas onResult sends a class save with true.
                        presenter.update(home, false);
                        return true;
                    }
                })
                .positiveText(R.string.btn_ok)
                .negativeText(R.string.btn_cancel)
                .show();
    }

    /**
     * 100 carries the class edited on its notification screen.
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        if (resultCode == Constants.RESULT_MODEL_MODIFIED && data != null) {
            Clazz clazz = (Clazz) data.getSerializableExtra("clazz");
            // A null clazz extra means nothing is updated.
            if (clazz != null) {
                presenter.update(clazz, true);
            }
        }
    }

    @Override
    public void showEmptyFooter(boolean lockLoadMore) {
        // Each footer change is followed by notifyDataSetChanged on the section adapter so the
        // list redraws; lockLoadMore is not read here.
        mFooterView.showEmpty();
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingFooter() {
        mFooterView.showLoad();
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContent() {
        mFooterView.showNoContent();
        mSectionAdapter.notifyDataSetChanged();
    }

    /**
     * The push and general rows have no header; the other sections show their title.
     */
    static class NotificationSectionizer implements Sectionizer<UserNotiSetting> {
        private Context context;

        NotificationSectionizer(Context context) {
            this.context = context;
        }

        @Override
        public String getSectionTitleForItem(UserNotiSetting setting) {
            // The section name serves both as the header text and as the value isTitleVisible
            // checks.
            return setting.getSectionName(context);
        }

        @Override
        public boolean isTitleVisible(String title) {
            // A title equal to "push" or "general" is hidden; any other title, null included, is
            // shown.
            return !"push".equals(title) && !"general".equals(title);
        }

        @Override
        public boolean isSubTitleVisible(String title) {
            // No section ever shows a subtitle.
            return false;
        }
    }
}
