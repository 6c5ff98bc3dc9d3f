/*
 * Shows a deactivated user's settings as a sectioned list, with a log-out footer and
 * pull-to-refresh. The fragment is the view for DeactivatedUserSettingsPresenter. loadViews builds
 * the footer, gets the presenter, installs the adapters and calls init. The presenter then pushes
 * settings, footer states, refresh completion and logout progress back through the view methods.
 * Tapping an account, FAQ, privacy policy or terms entry opens the matching screen or link, and a
 * sign-out sets RESULT_SIGNOUT on the host activity.
 */
package com.Lornetor.view.settings.deactivated;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.User;
import com.Lornetor.model.UserSetting;
import com.Lornetor.model_list.UserSettings;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.custom.sections.Sectionizer;
import com.Lornetor.view.custom.sections.SimpleSectionAdapter;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.hybrid.PrivacyPolicyActivity_;
import com.Lornetor.view.hybrid.TermsOfServiceActivity_;
import com.Lornetor.view.settings.account.AccountSettingsActivity_;
import com.Lornetor.view.settings.user.UserSettingsAdapter;
import com.Lornetor.view.settings.user.footer.UserSettingsFooter;
import com.Lornetor.view.settings.user.footer.UserSettingsFooterListener;
import com.Lornetor.view.settings.user.footer.UserSettingsFooter_;
import com.Lornetor.view.start.splash.SplashActivity_;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list)
public class DeactivatedUserSettingsFragment extends DefaultFragment
        implements AdapterView.OnItemClickListener
        , DeactivatedUserSettingsView
        , UserSettingsFooterListener
        , OnRefreshListener {

    @FragmentArg
    protected User user;

    @ViewById(R.id.list)
    protected ListView mListView;

    protected UserSettingsAdapter mAdapter;

    /**
     * Wraps mAdapter and inserts section header rows, so list positions refer to this adapter
     * rather than to mAdapter.
     */
    protected SimpleSectionAdapter<UserSetting> mSectionAdapter;

    private DeactivatedUserSettingsPresenter mPresenter;

    private UserSettingsFooter mFooterView;

    private PullToRefreshLayout mPullToRefreshLayout;

    private String screenName = "";

    /**
     * The footer is added before setAdapter because older ListView versions reject addFooterView
     * after an adapter is set. The presenter must exist before refresh calls its init.
     */
    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_settings);

        addFooterView();

        mPresenter = getPresenter();

        setAdapter();

        refresh();
    }

    protected void addFooterView() {
        mFooterView = UserSettingsFooter_.build(getActivity());
        mFooterView.setListener(this);


        mListView.addFooterView(mFooterView);
    }

    protected void setAdapter() {
        mAdapter = new UserSettingsAdapter(getActivity());
        mListView.setOnItemClickListener(this);

        mSectionAdapter = new SimpleSectionAdapter<>(getActivity(), mAdapter,
                R.layout.item_section, R.id.title, new SectionTitleProvider(getActivity()));

        // set the adapter to the decorator
        mListView.setAdapter(mSectionAdapter);
    }

    /**
     * Attaches this fragment as the presenter's view, so the presenter's callbacks come back to
     * the methods below.
     */
    protected DeactivatedUserSettingsPresenter getPresenter() {
        DeactivatedUserSettingsPresenter presenter = DeactivatedUserSettingsPresenter_.getInstance_(getContext());
        presenter.setView(this);

        return presenter;
    }

    public void refresh() {
        mPresenter.init();
    }

    /**
     * mPresenter stays null until loadViews has run, hence the check before registering again.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 리스너 다시 등록
        if (mPresenter != null) {
            mPresenter.removeObserver();
            mPresenter.registerObserver();
        }
    }

    @Override
    public void onDestroy() {
        mPresenter.removeObserver();
        mPresenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    /**
     * Wraps the root in a pull-to-refresh layout; only the list and the empty view start a pull,
     * and each pull calls onRefreshStarted. The root is cast to ViewGroup, so fragment_list needs
     * a ViewGroup root. This runs before loadViews, so mPullToRefreshLayout exists when
     * stopRefresh is called.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) view;
        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto(viewGroup)
                .theseChildrenArePullable(R.id.list, android.R.id.empty)
                .listener(this)
                .setup(mPullToRefreshLayout);
    }

    /**
     * position counts section header rows too, so the item comes from mSectionAdapter. Tags other
     * than these four do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        UserSetting setting = (UserSetting) mSectionAdapter.getItem(position);

        if (setting.getTag() == UserSetting.Tag.ACCOUNT) {
            // Started for a result so onResult can react when the account screen returns
            // RESULT_SIGNOUT.
            AccountSettingsActivity_.intent(this).startForResult(Constants.REQUEST_CODE);
        } else if (setting.getTag() == UserSetting.Tag.FAQ) {
            moveToFAQ();
        } else if (setting.getTag() == UserSetting.Tag.PRIVACY_POLICY) {
            moveToPrivacyPolicy();
        } else if (setting.getTag() == UserSetting.Tag.TERMS_OF_SERVICE) {
            moveToTermsOfService();
        }
    }

    /**
     * mAdapter holds the data but mSectionAdapter is the one attached to the list, so it is the
     * one notified to rebuild headers and rows.
     */
    @Override
    public void notifyDataAllChanged(UserSettings settings) {
        mAdapter.setItems(settings);
        mSectionAdapter.notifyDataSetChanged();
    }

    /**
     * CLEAR_TOP brings an existing splash instance forward if one is on the back stack.
     * RESULT_SIGNOUT lets whatever started the host activity react to the sign-out.
     */
    @Override
    public void moveToMain() {
        Intent intent = new Intent(getActivity(), SplashActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().setResult(Constants.RESULT_SIGNOUT);

        startActivity(intent);
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    /**
     * If no app handles ACTION_VIEW for the link, the exception is only logged and the user sees
     * nothing.
     */
    public void moveToLink(String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.printStackTrace(e);
        }
    }

    protected void moveToFAQ() {
        moveToLink(getString(R.string.url_support));
    }

    protected void moveToPrivacyPolicy() {
        PrivacyPolicyActivity_.intent(this).start();
    }

    protected void moveToTermsOfService() {
        TermsOfServiceActivity_.intent(this).start();
    }

    @Override
    public void onClickedLogOut() {
        eventTracker.sendEvent(Category.ACCOUNT.value(), Action.LOG_OUT.value(), "", 1L);
        mPresenter.logout();
    }

    @Override
    public void stopRefresh() {
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override
    public void completeLogout() {
        mFooterView.completeLogout();
    }

    @Override
    public void onRefreshStarted(View view) {
        mPresenter.loadMe();
    }

    // FOOTER 관련 처리
    @Override
    public void showEmptyFooter(boolean isAll) {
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

    /**
     * Only RESULT_SIGNOUT is handled: it is passed on to the host's caller and the host closes.
     * Any other code, including a cancel, leaves this screen open.
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Constants.RESULT_SIGNOUT:
                getActivity().setResult(Constants.RESULT_SIGNOUT);
                getActivity().finish();
                break;
        }
    }

    /**
     * 섹션 타이틀 관리
     */
    class SectionTitleProvider implements Sectionizer {

        private Context context;

        public SectionTitleProvider(Context context) {
            this.context = context;
        }

        @Override
        public String getSectionTitleForItem(Object o) {
            // The section adapter hands over items from mAdapter, which holds UserSetting entries,
            // so the cast matches.
            UserSetting setting = (UserSetting) o;

            return getSectionName(setting);
        }

        public String getSectionName(UserSetting setting) {
            return setting.getSectionName(context);
        }

        @Override
        public boolean isSubTitleVisible(String s) {
            return false;
        }

        @Override
        public boolean isTitleVisible(String s) {
            return true;
        }

    }

}
