/*
 * Country search list with a text box. Each text change is posted through a handler to
 * presenter.refresh. The presenter answers through the SearchCountryView callbacks, which swap the
 * adapter's items and switch the footer between the empty, loading and no-content states. Tapping
 * a row passes that country to presenter.setResult, which sets it as the activity result and
 * finishes the screen.
 */
package com.Lornetor.view.search.country;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.CountryInfo;
import com.Lornetor.model_list.CountryInfoes;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.defaults.DialogThemeFragment;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_search_popup)
public class SearchCountryFragment extends DialogThemeFragment implements AdapterView.OnItemClickListener, SearchCountryView{

    @Bean
    SearchCountryPresenter presenter;

    @AfterTextChange(R.id.search)
    public void afterTextChanged(Editable s) {
        setQuery(s.toString());
    }

    private static final int MESSAGE_CHANGED 	= 0;
    /**
     * With a zero delay the message still waits in the handler queue, so several text changes made
     * before it runs collapse into one refresh with the last query.
     */
    private static final int AUTOCOMPLETE_DELAY = 0;
    /**
     * A Handler built without a Looper uses the looper of the thread that creates the fragment.
     */
    private RefreshHandler mHandler = new RefreshHandler(this);
    /**
     * Static, and holding the fragment only weakly, so a queued message never keeps a discarded
     * fragment reachable; such messages are then ignored.
     */
    static class RefreshHandler extends Handler {
        WeakReference<SearchCountryFragment> fragmentRef;
        RefreshHandler(SearchCountryFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            final SearchCountryFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            switch (msg.what) {
                case MESSAGE_CHANGED:
                    fragment.refresh((String) msg.obj);
                    break;

            }
        }
    }

    @ViewById(R.id.search)		EditText searchView;

    @ViewById(R.id.list) 		ListView listView;

    private LoadingFooter mFooterView;

    private SearchCountryAdapter mAdapter;

    @Click(R.id.cancel_search)
    public void clickedCancel() {
        // Clearing the text fires afterTextChanged, and the empty query brings back the full
        // country list.
        searchView.setText("");
    }

    @AfterViews
    public void loadViews() {
        mFooterView = LoadingFooter_.build(getActivity());
        // The footer is added before setAdapter, as older ListView versions require. It is not
        // selectable, so it never reaches onItemClick.
        listView.addFooterView(mFooterView, null, false);

        presenter.setView(this);

        mAdapter = new SearchCountryAdapter(getActivity());
        listView.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);

        presenter.init();
    }

    @Override
    public void showEmptyFooter(boolean notify) {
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

    @Override
    public void relogin() {
    }

    @Override
    public void reloginWithMessage() {
    }

    @Override
    public void reloginOnly() {

    }

    @Override
    public void setResultUpdate(Intent data) {
        // The result carries the "country" extra built by the presenter, under the RESULT_MODEL
        // code.
        getActivity().setResult(Constants.RESULT_MODEL, data);
    }

    @Override
    public void finish() {
        // Hides the keyboard before finishing so that it does not stay over the screen below.
        ViewUtils.hideSoftKeyboard(getActivity(), searchView);

        getActivity().finish();
    }

    @Override
    public void notifyDataAllChanged(CountryInfoes list) {
        mAdapter.setItems(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // There are no header views, so the click position is the adapter index directly.
        final CountryInfo country = mAdapter.getItem(position);

        presenter.setResult(country);
    }

    protected final void setQuery(final String query) {
        // Removing the pending message first keeps at most one refresh queued.
        mHandler.removeMessages(MESSAGE_CHANGED);
        final Message msg = Message.obtain(mHandler, MESSAGE_CHANGED, query);
        mHandler.sendMessageDelayed(msg, AUTOCOMPLETE_DELAY);
    }

    private void refresh(final String query) {
        presenter.refresh(query);
    }

    @Override
    public void sendAnalytics() { }

}
