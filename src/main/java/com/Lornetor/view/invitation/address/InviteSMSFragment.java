/*
 * Shows the device address book as a sectioned, searchable list where the user ticks contacts and
 * sends them an SMS invitation to a class, or types a number by hand. Once views are bound,
 * loadViews wires the header, the loading footer, an InviteSMSAdapter wrapped in a
 * SimpleSectionAdapter, and the presenter, then calls presenter.init, which drives the screen back
 * through the InviteSMSView callbacks. Selection state lives in the presenter. Rows ask it through
 * isChecked and isAvailableCountryCode, and the footer button is refreshed from getSelectedCount
 * after each toggle. Search text passes through QueryHandler to presenter.resort.
 */
package com.Lornetor.view.invitation.address;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Address;
import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Addresses;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.custom.sections.Sectionizer;
import com.Lornetor.view.custom.sections.SimpleSectionAdapter;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.Lornetor.view.dialog.InputDialogFragment;
import com.Lornetor.view.dialog.listener.InputListener;
import com.Lornetor.view.invitation.address.footer.InvitationFooter;
import com.Lornetor.view.invitation.address.footer.InvitationFooterListener;
import com.Lornetor.view.invitation.address.header.InvitationHeader;
import com.Lornetor.view.invitation.address.header.InvitationHeaderListener;
import com.Lornetor.view.invitation.address.header.InvitationHeader_;
import com.Lornetor.view.invitation.address.item.InvitationListener;
import com.Lornetor.view.invitation.address.item.ItemSMSInvitation;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_invite_address)
public class InviteSMSFragment extends DefaultFragment
        implements SearchView.OnQueryTextListener, InviteSMSView, InvitationFooterListener, InvitationHeaderListener, InvitationListener {
    /**
     * Filled from the "clazz" fragment argument before loadViews runs. It is handed to the
     * presenter, whose member lookup and invitation link both use its id.
     */
    @FragmentArg("clazz") Clazz clazz;

    @ViewById(R.id.list) ListView listView;
    @ViewById(R.id.invite_footer) InvitationFooter inviteFooter;

    /**
     * Injected per fragment, so selections and loaded contacts belong to this screen alone.
     */
    @Bean
    InviteSMSPresenter presenter;

    /**
     * Added as a non-selectable list footer. It switches between the loading, empty and no-content
     * states on the presenter's request.
     */
    private LoadingFooter mFooterView;
    private InvitationHeader mHeaderView;
    /**
     * Only this wrapper is set on the ListView, so every data change is announced through it
     * rather than through mAdapter.
     */
    private SimpleSectionAdapter<Address> mSectionAdapter;
    private InviteSMSAdapter mAdapter;

    private ImageView closeButton;

    /**
     * Used both as the saved screen name and as the page-start event name.
     */
    private String screenName = "Class Invite Address book";

    /**
     * Routes search text changes to the presenter through the main-thread message queue.
     */
    private QueryHandler mHandler = new QueryHandler(this);
    private static final int MESSAGE_CHANGED  = 0;

    /**
     * The header and footer are added before setAdapter, which older ListView versions require.
     * The presenter gets its view and model before init, because init calls view methods at once
     * and later requests read the class id.
     */
    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_class_invite_sms);
        inviteFooter.setListener(this);

        addHeaderView();

        mFooterView = LoadingFooter_.build(getActivity());
        // The false argument makes the footer unselectable, so taps on it are not treated as item
        // clicks.
        listView.addFooterView(mFooterView, null, false);

        presenter.setView(this);
        presenter.setModel(clazz);

        mAdapter = getAdapter();
        mAdapter.setListener(this);

        mSectionAdapter = new SimpleSectionAdapter<>(getActivity(), mAdapter, R.layout.item_section, R.id.title, new AddressSectionizer(getActivity()));
        listView.setAdapter(mSectionAdapter);

        // Called last because init immediately touches mFooterView and mHeaderView through the
        // view callbacks.
        presenter.init();
    }

    private void addHeaderView() {
        mHeaderView = InvitationHeader_.build(getActivity());
        mHeaderView.setListener(this);
        listView.addHeaderView(mHeaderView,null,false);
    }

    private InviteSMSAdapter getAdapter() {
        return new InviteSMSAdapter(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen logs another page start.
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super stops pending contact, member or invitation results from
        // calling back into a destroyed view.
        presenter.unsubscribeAll();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_icons_search, menu);

        // The SearchView comes from the search item of the action_icons_search menu.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(this);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the search field expands, the clear button stays hidden until text is
                // typed. onQueryTextChange then controls its visibility.
                if (!searchView.isIconified()) {
                    closeButton.setVisibility(View.GONE);
                }
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus collapses the search back to its icon and hides the clear button.
                if (!hasFocus) {
                    searchView.setIconified(true);
                    closeButton.setVisibility(View.GONE);
                }
            }
        });

        // Looked up by the support library's own close-button id so its visibility can follow the
        // query text.
        closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setVisibility(View.GONE);
    }

    // InviteSMSView

    @Override
    public void notifyDataAllChanged(Addresses addresses) {
        // The footer action button state tracks the current selection count. It is refreshed
        // before the rows are replaced.
        inviteFooter.setActionButtonState(presenter.getSelectedCount());
        mAdapter.setItems(addresses);
        // Notifies the section wrapper, since that is what the ListView observes.
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptySpaceHeader() {
        mHeaderView.showEmptyView();
    }

    @Override
    public void hideEmptySpaceHeader() {
        mHeaderView.hideEmptyView();
    }

    @Override
    public void showInputNumberHeader() {
        mHeaderView.showInputNumberView();
    }

    @Override
    public void hideInputNumberHeader() {
        mHeaderView.hideInputNumberView();
    }

    @Override
    public void setSectionable(boolean sectionable) {
        mSectionAdapter.setSectionable(sectionable);
    }

    @Override
    public void showNotAvailbleCountryCodeError() {
        Toast.makeText(getActivity(), R.string.toast_device_no_country_code, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorToEnterCountryCode() {
        Toast.makeText(getActivity(), R.string.toast_device_no_country_code, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEmptyFooter(boolean bVisible) {
        // Each footer change is followed by notifyDataSetChanged so the list lays out the footer
        // again.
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

    /* InvitationListener */

    @Override
    public void onItemClick(View view, int position) {
        ((ItemSMSInvitation)view).check();
        // The row view is toggled visually first, then the same address is toggled in the
        // presenter's selection set. The footer button is then updated from the new count.
        presenter.toggleSelection(mAdapter.getItem(position));
        inviteFooter.setActionButtonState(presenter.getSelectedCount());
    }

    /* SearchView.OnQueryTextListener */

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView itself, because filtering
        // already happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The clear button is visible only while the query is non-empty.
        closeButton.setVisibility(Validation.isNotEmpty(newText) ? View.VISIBLE : View.GONE);

        // Any queued message not yet handled is dropped, so the presenter only re-sorts for the
        // latest text. The text travels as the message's obj.
        mHandler.removeMessages(MESSAGE_CHANGED);
        Message message = Message.obtain(mHandler, MESSAGE_CHANGED, newText);
        mHandler.sendMessage(message);
        return false;
    }

    private void setQuery(String query) {
        // Reached only from QueryHandler. An empty query restores the full sectioned list inside
        // the presenter.
        presenter.resort(query);
    }

    @Override
    public boolean isChecked(int position) {
        // Row binding asks the presenter, so the checked state survives filtering and view
        // recycling.
        return presenter.isChecked(mAdapter.getItem(position));
    }

    @Override
    public boolean isAvailableCountryCode(int position) {
        // The presenter may show a country-code toast as a side effect of this check.
        return presenter.isCountryCodeAvailable(mAdapter.getItem(position));
    }

    //Footer
    @Override
    public void onClickActionButton(View view) {
        // Opens the SMS app for all selected numbers and logs one invite event with value 1.
        presenter.sendInvitesToSelected();
        eventTracker.sendEvent(Category.CLASS_INVITE.value(), Action.INVITE.value(), Label.SOCIAL.value(), 1L);
    }

    // Header

    @Override
    public void onClickInputCustomNumber(View view) {
        onClickedInputCustomNumber();
    }

    private void onClickedInputCustomNumber() {
        // Opens a phone-number input dialog. The typed text is normalised by
        // ViewUtils.getPureMobileNumber before the invitation is sent.
        InputDialogFragment.newInstance()
                .setLayout(R.layout.view_dialog_input)
                .setTitle(getString(R.string.btn_add_custom_phone_number))
                .setInputType(InputType.TYPE_CLASS_PHONE)
                .setListener(new InputListener() {
                    @Override
                    public void onText(String text, AlertDialog dialog) {
                        presenter.sendSmsInvitation(ViewUtils.getPureMobileNumber(text));
                        eventTracker.sendEvent(Category.CLASS_INVITE.value(), Action.INVITE.value(), Label.SOCIAL.value(), 1L);
                        // The dialog closes only when some text was entered. On empty input it
                        // stays open.
                        if (!"".equals(text)) {
                            dialog.dismiss();
                        }
                    }
                })
                .show(getFragmentManager(), "input");
    }

    /**
     * Groups contacts by the first character of their name, as returned by
     * Address.getFirstCharacter. Every section shows both its title and its subtitle.
     */
    static class AddressSectionizer implements Sectionizer
    {
        private Context context;

        @Override
        public String getSectionTitleForItem(Object o) {
            return getNameInitial((Address)o);
        }

        public AddressSectionizer(Context context)
        {
            this.context = context;
        }

        public String getNameInitial(final Address address)
        {
            return address.getFirstCharacter(address.getName());
        }

        @Override public boolean isTitleVisible(String section) {
            return true;
        }
        @Override public boolean isSubTitleVisible(String section) {
            return true;
        }
    }

    /**
     * Static, and holds the fragment only weakly, so queued messages never keep a destroyed
     * fragment alive. A message that arrives after the fragment has been collected is ignored.
     */
    static class QueryHandler extends Handler {
        WeakReference<InviteSMSFragment> fragmentRef;

        QueryHandler(InviteSMSFragment fragment) {
            this.fragmentRef = new WeakReference<InviteSMSFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            InviteSMSFragment fragment = fragmentRef.get();
            if (fragment == null) return;

            switch(msg.what) {
                case MESSAGE_CHANGED:
                    fragment.setQuery((String)msg.obj);
                    break;

                // Other message codes are ignored.
                default:
            }
        }

    }
}
