/*
 * Runs a three-tab search screen for schools, classes and people, where every tab shares one query
 * typed into the toolbar SearchView. Each text change is stored in mQuery. Once
 * Validation.is3BytesAndOver accepts it, the default message is hidden and the query is pushed to
 * every page fragment that can be found. Selecting a page rebuilds the options menu, sends that
 * page's analytics, swaps the default message and marks only that page's fragment as visible.
 * Fragment lookups for analytics and visibility are posted with a 200 ms delay on a Handler.
 */
package com.Lornetor.view.search.integration;

import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.TextTabActivity;
import com.Lornetor.view.search.integration.classes.ClassesFragment_;
import com.Lornetor.view.search.integration.schools.SchoolsFragment_;
import com.Lornetor.view.search.integration.users.UsersFragment_;
import com.ko.lornetor.actionbartabs.PagerSlidingTabStrip;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_tab_search)
public class SearchActivity extends TextTabActivity implements ViewPager.OnPageChangeListener,
        android.support.v7.widget.SearchView.OnQueryTextListener {
    @ViewById(R.id.tabs)
    PagerSlidingTabStrip tabStrip;

    @ViewById(R.id.pager)
    ViewPager viewPager;

    @ViewById(R.id.default_content)
    TextView defaultView;

    /**
     * Current search text. It is reset to "" in loadViews, passed as each page's query argument in
     * getFragment, and written back into the SearchView every time the menu is rebuilt.
     */
    private String mQuery;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Starts false, so only the first onCreateOptionsMenu forces the keyboard open. The menu is
     * rebuilt on every page selection, and without this flag the keyboard would reopen each time.
     */
    private boolean showKeyboardFirst;
    /**
     * Assigned only in onCreateOptionsMenu. The focus listener and onQueryTextChange both
     * dereference it, so they rely on the menu having been created first.
     */
    private ImageView closeButton;

    @Override
    public void loadViews() {
        super.loadViews();

        // Reset here because getFragment reads mQuery as the query argument for each page.
        mQuery = "";
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), this);

        // With three tabs, a limit of 3 keeps every page attached, so setQuery and
        // setVisibleFragment can find all three fragments and not only the neighbours of the
        // current page.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(mSectionsPagerAdapter);

        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);

        // Marks the starting page visible, because onPageSelected is not called for the initial
        // page.
        setVisibleFragment(viewPager.getCurrentItem());
    }

    @Override
    protected void onResume() {
        super.onResume();

        sendAnalytics(viewPager.getCurrentItem());
    }

    /**
     * Looks the page fragment up 200 ms later on this thread's Handler. If no fragment is found at
     * that moment, no analytics are sent.
     */
    private void sendAnalytics(final int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DefaultFragment fragment = (DefaultFragment) ActivityUtils.getFragment(getSupportFragmentManager(), position);
                if (null != fragment) {
                    fragment.sendAnalytics();
                }
            }
        }, 200);
    }

    @Override
    public String getTitle(int position) {
        // The position indexes the search_tab_titles array directly, so it must be a valid index
        // into that array (0 to 2 for three tabs).
        return getResources().getStringArray(R.array.search_tab_titles)[position];
    }

    @Override
    public Fragment[] getFragment() {
        // The order here fixes what each position means: 0 is schools, 1 is classes and 2 is
        // users. This matches setDefaultText and the title array order.
        return new Fragment[]{
                SchoolsFragment_.builder().query(mQuery).build(),
                ClassesFragment_.builder().query(mQuery).build(),
                UsersFragment_.builder().query(mQuery).build()
        };
    }

    @Override
    public int getTabCounts() {
        // Must equal the length of the array returned by getFragment.
        return 3;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_icons_search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        android.support.v7.widget.SearchView searchView = (android.support.v7.widget.SearchView) MenuItemCompat.getActionView(searchItem);
        // Restores the stored query without submitting it (false), since this runs again after
        // every supportInvalidateOptionsMenu.
        searchView.setQuery(mQuery, false);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);

        EditText searchEditText = ((EditText) searchView.findViewById(R.id.search_src_text));
        searchEditText.setHint(getString(R.string.placeholder_search));
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.green_300));

        if (!showKeyboardFirst) {
            showKeyboardFirst = true;
            ViewUtils.showSoftKeyboard(this, searchEditText);
        }

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Acts only when focus is lost: it hides the close button for an empty query and
                // shows it otherwise. Gaining focus leaves the button as it is.
                if (!hasFocus && !Validation.isNotEmpty(mQuery)) {
                    closeButton.setVisibility(View.GONE);
                } else if (!hasFocus && Validation.isNotEmpty(mQuery)) {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }
        });

        closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        // Shown only while the restored query is not empty.
        closeButton.setVisibility(Validation.isNotEmpty(mQuery) ? View.VISIBLE : View.GONE);

        // Passes the result on to the superclass.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item closes the screen, and the event is still passed on to super.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Forces onCreateOptionsMenu to run again, which re-creates the SearchView with the
        // current mQuery.
        supportInvalidateOptionsMenu();

        sendAnalytics(position);

        setDefaultText(position);

        setVisibleFragment(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing here, because searching is driven by onQueryTextChange.
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        mQuery = query;

        // If the check fails (for example on an empty query), the default message is shown and the
        // fragments keep their previous query. The close button is also left untouched in that
        // case.
        boolean isThreeBytesAndOver = Validation.is3BytesAndOver(mQuery);

        showDefaultView(!isThreeBytesAndOver);

        if (isThreeBytesAndOver) {
            closeButton.setVisibility(Validation.isNotEmpty(mQuery) ? View.VISIBLE : View.GONE);

            setQuery(mQuery);
        }
        return false;
    }

    /**
     * Positions other than 0, 1 and 2 leave the current text unchanged.
     */
    private void setDefaultText(int position) {
        if (position == 0) {
            defaultView.setText(getString(R.string.message_search_school));
        } else if (position == 1) {
            defaultView.setText(getString(R.string.message_search_class));
        } else if (position == 2) {
            defaultView.setText(getString(R.string.message_search_people));
        }
    }

    /**
     * After 200 ms, each page i gets setVisible(position == i). For example, position 1 makes only
     * the classes fragment visible. Every page fragment is cast to SearchFragment.
     */
    private void setVisibleFragment(final int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
                    SearchFragment fragment = (SearchFragment) ActivityUtils.getFragment(getSupportFragmentManager(), i);

                    CLog.e("fragment : " + (fragment == null) + "  position : " + position + "  i : " + i);

                    if (null != fragment) {
                        fragment.setVisible(position == i);
                    }
                }
            }
        }, 200);
    }

    /**
     * Sends the query to every page and not only the visible one, so tabs are already filtered
     * when the user switches. Pages whose fragment is not found are skipped.
     */
    private void setQuery(String query) {
        for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
            SearchFragment fragment = (SearchFragment) ActivityUtils.getFragment(getSupportFragmentManager(), i);

            if (null != fragment) fragment.setQuery(query);
        }
    }

    private void showDefaultView(boolean visible) {
        defaultView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Re-reads toolbar_height for the new configuration and applies it to both the minimum height
     * and the layout height, so the toolbar resizes without the activity being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Toolbar mToolbar = getToolbar();

        if (mToolbar != null) {
            int mNewHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
            mToolbar.setMinimumHeight(mNewHeight);

            ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
            layoutParams.height = mNewHeight;
            mToolbar.setLayoutParams(layoutParams);
            mToolbar.requestLayout();
        }
    }
}
