/*
 * Fragment that lists privacy settings grouped into sections and lets the user pick a value for
 * one from a dialog. loadViews runs once the views are bound. It adds a loading footer, gives the
 * presenter this view, wraps PrivacySettingsAdapter in a SimpleSectionAdapter keyed by
 * PrivacySectionizer, and only then calls presenter.init. The presenter pushes results back
 * through the PrivacySettingsView methods, each of which updates the list or footer and refreshes
 * the section adapter. Choosing a dialog entry writes its index into the setting and hands the
 * setting to presenter.changeSetting.
 */
package com.Lornetor.view.settings.privacy;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.UserPrivacySetting;
import com.Lornetor.model_list.UserPrivacySettings;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.model.UserPrivacySettingUtils;
import com.Lornetor.view.custom.sections.Sectionizer;
import com.Lornetor.view.custom.sections.SimpleSectionAdapter;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list)
public
class PrivacySettingsFragment extends DefaultFragment implements AdapterView.OnItemClickListener, PrivacySettingsView {
    @Bean
    PrivacySettingsPresenter presenter;

    @ViewById(R.id.list)
    ListView list;

    private PrivacySettingsAdapter mAdapter;
    private SimpleSectionAdapter<UserPrivacySetting> mSectionAdapter;
    private LoadingFooter mFooterView;
    private String screenName = "Settings Privacy";

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.field_personal_info_privacy);

        mFooterView = LoadingFooter_.build(getActivity());
        // The footer is not selectable, so taps on it never reach onItemClick. It is added before
        // setAdapter, which older ListView versions require.
        list.addFooterView(mFooterView, null, false);
        // The view is set here and init is called last, so the presenter has a view and both
        // adapters exist by the time it starts.
        presenter.setView(this);

        mAdapter = new PrivacySettingsAdapter(getActivity());
        list.setOnItemClickListener(this);

        mSectionAdapter = new SimpleSectionAdapter<>(getActivity(), mAdapter, R.layout.item_section, R.id.title, new PrivacySectionizer(getActivity()));
        list.setAdapter(mSectionAdapter);

        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();

        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        // Release pairs with the init call made in loadViews.
        presenter.releaseSubscriptions();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public void notifyDataAllChanged(UserPrivacySettings items) {
        mAdapter.setItems(items);
        // Only the section adapter is notified; it wraps mAdapter and is the adapter actually set
        // on the list.
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyFooter(boolean shouldShowNoMorePosts) {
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
     * The position is one in the section adapter, which includes section headers, so the item is
     * fetched from it and not from mAdapter.
     */
    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        showPrivacyDialog((UserPrivacySetting) mSectionAdapter.getItem(position));
    }

    private void showPrivacyDialog(final UserPrivacySetting privacySetting) {
        // These are the dialog's entries; the index of the chosen entry becomes the setting's new
        // value.
        final String[] items = UserPrivacySettingUtils.getDialogTitles(getActivity(), privacySetting);

        new MaterialDialog.Builder(getContext())
                .title(UserPrivacySettingUtils.getTitle(getActivity(), privacySetting))
                .items(items)
                .itemsCallbackSingleChoice(UserPrivacySettingUtils.getSelectedValue(privacySetting), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which is the position in items, so choosing the second entry stores 1;
                        // returning true lets the choice stand.
                        privacySetting.setValue(which);
                        presenter.changeSetting(privacySetting);
                        return true;
                    }
                })
                .positiveText(R.string.btn_ok)
                .negativeText(R.string.btn_cancel)
                .show();
    }

    /**
     * Groups rows by each setting's section name, always showing a section title and never a
     * subtitle.
     */
    static
    class PrivacySectionizer implements Sectionizer {
        private Context context;

        public PrivacySectionizer(Context context) {
            this.context = context;
        }

        @Override
        public boolean isTitleVisible(String title) {
            return true;
        }

        @Override
        public boolean isSubTitleVisible(String title) {
            return false;
        }

        @Override
        public String getSectionTitleForItem(Object item) {
            // The section adapter hands over plain objects, so each is cast to UserPrivacySetting.
            return getSectionName((UserPrivacySetting) item);
        }

        public String getSectionName(UserPrivacySetting setting) {
            return UserPrivacySettingUtils.getSectionName(context, setting);
        }
    }
}
