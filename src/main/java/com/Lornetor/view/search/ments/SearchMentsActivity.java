/*
 * Runs a post search inside one class. Text typed into the action-bar SearchView is passed to the
 * hosted SearchMentsFragment. A cover view offers two shortcut searches: the class administrator's
 * name and the current user's name. loadViews resets the query and attaches the fragment that
 * getFragment builds, and setQuery later finds that fragment by tag(). onCreateOptionsMenu has to
 * run before any query or shortcut callback, because it sets mSearchView and mCloseButton, which
 * those handlers use. Text that fails Validation.is3BytesAndOver keeps the cover shown and sends
 * nothing to the fragment.
 */
package com.Lornetor.view.search.ments;

import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.Lornetor.R;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Clazz;
import com.Lornetor.session.Session;
import com.Lornetor.tracker.ExtendedEventTracker;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.DefaultActivity;
import com.Lornetor.view.search.ments.cover.CoverView;
import com.Lornetor.view.search.ments.cover.CoverViewListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_ments)
public class SearchMentsActivity extends DefaultActivity implements SearchView.OnQueryTextListener, CoverViewListener {
    @Extra("clazz")
    Clazz clazz;

    @Bean
    ExtendedEventTracker eventTracker;

    @ViewById(R.id.cover)
    CoverView coverView;

    private SearchView mSearchView;
    private String     mQuery;
    private ImageView  mCloseButton;

    /**
     * Makes sure the keyboard opens automatically only on the first menu creation, not each time
     * the menu is rebuilt.
     */
    private boolean showKeyboardFirst;

    @Override
    public void loadViews() {
        super.loadViews();
        mQuery = "";
        coverView.setListener(this);
        // setQuery looks the fragment up by tag(), so the fragment attached here must be
        // registered under that same tag.
        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        // setQuery uses this tag to find the fragment, so changing it also changes that lookup.
        return "search_ment_fragment";
    }

    @Override
    public Fragment getFragment() {
        // Passes the class to the fragment as an argument, and the fragment's presenter uses it to
        // scope every search.
        return SearchMentsFragment_.builder()
                                   .clazz(clazz)
                                   .build();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_icons_search, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        // Keeps the search field expanded instead of collapsed to an icon, so the user can type
        // straight away.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field loses focus, the clear button stays only if there is text to
                // clear. When the field gains focus, the button is left as it was.
                if (!hasFocus && !Validation.isNotEmpty(mQuery)) {
                    mCloseButton.setVisibility(View.GONE);

                } else if (!hasFocus && Validation.isNotEmpty(mQuery)) {
                    mCloseButton.setVisibility(View.VISIBLE);
                }
            }
        });
        if (!showKeyboardFirst) {
            showKeyboardFirst = true;
            showKeyboard();
        }

        // search_close_btn is the SearchView's own clear button. It starts hidden, and both the
        // focus listener and onQueryTextChange toggle it.
        mCloseButton = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
        mCloseButton.setVisibility(View.GONE);
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, because searching
        // already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        mQuery = newText;

        // Example: with "a" the check fails, so the cover stays visible and the fragment receives
        // nothing. Once the text passes, the cover hides and the fragment gets the query. If the
        // text shrinks below the threshold again, the fragment is not told, so the earlier results
        // stay loaded under the cover.
        boolean enoSearch = Validation.is3BytesAndOver(mQuery);

        setCoverVisibility(!enoSearch);

        if (enoSearch) {
            mCloseButton.setVisibility(Validation.isNotEmpty(mQuery) ? View.VISIBLE : View.GONE);
            setQuery(mQuery);
        }

        return false;
    }

    private void setQuery(String query) {
        // The fragment is null if it is not attached yet, and the query is then dropped.
        SearchMentsFragment fragment = (SearchMentsFragment) getSupportFragmentManager().findFragmentByTag(tag());
        if (fragment != null) {
            fragment.setQuery(query);
        }
    }

    private void setCoverVisibility(boolean visible) {
        coverView.setVisible(visible);
    }

    @Override
    public void onClickedHomeTeacher() {
        // Fills the field without submitting and searches the administrator's name directly. It
        // then hides the keyboard and the cover so the results are visible.
        mSearchView.setQuery(clazz.getAdministrator(), false);
        setQuery(clazz.getAdministrator());
        hideKeyboard();
        setCoverVisibility(false);

        // Logs a class-post search event with the teacher-post label and a value of 1.
        eventTracker.sendEvent(Category.CLASS_POST.value(), Action.SEARCH.value(), Label.TEACHER_POST.value(), 1L);
    }

    @Override
    public void onClickedMe() {
        // Same flow as the administrator shortcut, using the signed-in user's name from the
        // session.
        mSearchView.setQuery(Session.sharedManager().getUserName(), false);
        setQuery(Session.sharedManager().getUserName());
        hideKeyboard();
        setCoverVisibility(false);
        eventTracker.sendEvent(Category.CLASS_POST.value(), Action.SEARCH.value(), Label.MY_POST.value(), 1L);
    }

    private void hideKeyboard() {
        // Both keyboard helpers work on the SearchView's inner text field search_src_text, so they
        // need mSearchView from onCreateOptionsMenu.
        ViewUtils.hideSoftKeyboard(this, (EditText) mSearchView.findViewById(R.id.search_src_text));
    }

    private void showKeyboard() {
        ViewUtils.showSoftKeyboard(this, (EditText) mSearchView.findViewById(R.id.search_src_text));
    }
}
