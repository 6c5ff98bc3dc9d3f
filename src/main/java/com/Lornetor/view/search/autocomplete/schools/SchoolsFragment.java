/*
 * Each keystroke goes to setQuery. A non-empty query is posted to RefreshHandler with a delay, and
 * when it fires the handler calls presenter.refresh. The presenter reports back through
 * notifyDataAllChanged and the footer methods (loading, empty, no content), which redraw the list.
 * onDestroy drops any queued query and the presenter's subscriptions.
 */
package com.Lornetor.view.search.autocomplete.schools;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model_list.Schools;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.DialogThemeFragment;
import com.Lornetor.view.search.integration.schools.footer.SearchSchoolsFooter;
import com.Lornetor.view.search.integration.schools.footer.SearchSchoolsFooter_;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * School list of SchoolsActivity. The typed name is searched on the server after a short pause;
 * tapping a row returns that school. The keyboard's action returns the typed name itself as a new
 * school, unless disableCustom is set.
 */
@EFragment(R.layout.fragment_search_popup)
public class SchoolsFragment extends DialogThemeFragment implements AdapterView.OnItemClickListener, SchoolsView {

    /**
     * The search runs 700 ms after the last keystroke.
     */
    private static final int AUTOCOMPLETE_DELAY = 700;
    /**
     * The only message type. removeMessages uses it to drop a queued query.
     */
    private static final int MESSAGE_CHANGED = 0;

    /**
     * Set through the builder's disableCustom in SchoolsActivity.
     */
    @FragmentArg
    boolean disableCustom;

    @Bean
    SchoolsPresenter presenter;

    @ViewById(R.id.search)
    EditText searchView;

    @ViewById(R.id.list)
    ListView listView;

    private SearchSchoolsFooter mFooterView;
    private SchoolsAdapter mAdapter;
    private RefreshHandler mHandler = new RefreshHandler(this);

    @AfterViews
    public void loadViews() {
        mFooterView = SearchSchoolsFooter_.build(getActivity());
        // Passing false as the selectable flag keeps footer taps out of onItemClick. The footer is
        // added before setAdapter.
        listView.addFooterView(mFooterView, null, false);

        // The view is set before init, because the presenter calls back into it.
        presenter.setView(this);

        mAdapter = new SchoolsAdapter(getActivity());
        listView.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);

        // This is the same call setQuery makes for an empty query.
        presenter.init();
    }

    @Override
    public void onDestroy() {
        // A query still queued would otherwise reach the presenter after destroy.
        mHandler.removeMessages(MESSAGE_CHANGED);
        presenter.unsubscribeAll();

        super.onDestroy();
    }

    @AfterTextChange(R.id.search)
    public void afterTextChanged(Editable s) {
        setQuery(s.toString());
    }

    @EditorAction(R.id.search)
    public boolean onEditorAction(TextView view) {
        // The name is trimmed, so a name of only spaces is never returned as a custom school.
        String name = searchView.getText().toString().trim();

        if (!disableCustom && Validation.isNotEmpty(name)) {
            presenter.setResult(name);
            return true;
        }

        // Returning false leaves the editor action to its default handling.
        return false;
    }

    @Click(R.id.cancel_search)
    public void clickedCancel() {
        searchView.setText("");
    }

    /**
     * Only the latest query is searched: a pending one is dropped when a new one comes. An empty
     * query clears the list without a request.
     */
    private void setQuery(String query) {
        mHandler.removeMessages(MESSAGE_CHANGED);

        if (Validation.isNotEmpty(query.trim())) {
            // The loading footer appears at once, before the delay runs.
            presenter.showLoading();
            // For example, typing "ab" and then "abc" within 700 ms removes the "ab" message, so
            // only "abc" is searched, 700 ms after the last key.
            mHandler.sendMessageDelayed(Message.obtain(mHandler, MESSAGE_CHANGED, query.trim()), AUTOCOMPLETE_DELAY);
        } else {
            presenter.init();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header view is added, so list positions match adapter positions; the footer cannot be
        // tapped.
        presenter.setResult(mAdapter.getItem(position));
    }

    @Override
    public void notifyDataAllChanged(Schools list) {
        mAdapter.setItems(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyFooter(boolean lockLoadMore) {
        // lockLoadMore is not used here.
        mFooterView.showEmptyForAutoComplete();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingFooter() {
        mFooterView.showLoad();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContent() {
        mFooterView.showNoContentForAutoComplete();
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
        // 104 is the result code the calling screens match on.
        getActivity().setResult(Constants.RESULT_MODEL, data);
    }

    @Override
    public void finish() {
        ViewUtils.hideSoftKeyboard(getActivity(), searchView);

        getActivity().finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void sendAnalytics() { }

    /**
     * Holds the fragment weakly so a queued query does not keep a destroyed fragment alive.
     */
    static class RefreshHandler extends Handler {
        WeakReference<SchoolsFragment> fragmentRef;

        RefreshHandler(SchoolsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference is null once the fragment has been collected; the message is then
            // ignored.
            SchoolsFragment fragment = fragmentRef.get();

            if (fragment != null && msg.what == MESSAGE_CHANGED) {
                // msg.obj holds the trimmed query set in setQuery.
                fragment.presenter.refresh((String) msg.obj);
            }
        }
    }
}
