/*
 * Shows the presenter's popular classes in a ListView and lets the presenter drive the screen
 * through the PopularView methods: it pushes lists into the adapter and toggles the progress bar,
 * the no-content text, the country dialog and the refresh indicator. loadViews hands this fragment
 * to the presenter before init, a pull on the list calls refresh, and the observer is
 * re-registered on resume and removed with the subscriptions in onDestroy. Row taps open the class
 * screen, while each row's join button calls presenter.join with that row's class.
 */
package com.Lornetor.view.popular;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Country;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Classes;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Discover tab: popular classes of the saved country. Tap opens the class; the join button joins
 * an open class (or accepts an invitation).
 */
@EFragment(R.layout.fragment_popular)
public class PopularFragment extends DefaultFragment
        implements PopularView, AdapterView.OnItemClickListener, OnRefreshListener {

    @Bean
    PopularPresenter presenter;

    @ViewById(R.id.list)
    ListView listView;

    @ViewById(R.id.progress_bar)
    ProgressBar progressBar;

    @ViewById(R.id.no_content)
    TextView noContentView;

    private ClassesAdapter mAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;

    /**
     * Name saved and sent to the event tracker whenever analytics are sent, including on every
     * page change.
     */
    private String screenName = "Discover";

    @AfterViews
    public void loadViews() {
        // A fresh adapter is made each time views are bound, so the list starts empty until the
        // presenter pushes classes.
        mAdapter = new ClassesAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // setView comes first so any callback made during init already reaches this fragment.
        presenter.setView(this);
        presenter.init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPullToRefreshLayout = new PullToRefreshLayout(view.getContext());

        // Wraps the fragment's root, which must be a ViewGroup for this cast, and only the view
        // with id list starts a pull.
        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto((ViewGroup) view)
                .theseChildrenArePullable(R.id.list)
                .listener(this)
                .setup(mPullToRefreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The observer is removed and registered again on every resume; it is not removed on
        // pause, only in onDestroy.
        presenter.removeObserver();
        presenter.registerObserver();
    }

    @Override
    public void onDestroy() {
        presenter.removeObserver();
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public void onChangedPage() {
        sendAnalytics();
    }

    @Override
    public void onRefreshStarted(View view) {
        presenter.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Target.convert turns the tapped Clazz into the target extra that ClassActivity_ opens
        // with.
        ClassActivity_.intent(this).target(Target.convert(mAdapter.getItem(position))).start();
    }

    // region PopularView
    @Override
    public void stopRefresh() {
        // The refresh layout is built in onViewCreated, so a call that comes before it is skipped.
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setRefreshComplete();
        }
    }

    @Override
    public void notifyDataAllChanged(Classes classes) {
        mAdapter.setItems(classes);
    }

    @Override
    public void showCountryDialog(final ArrayList<Country> countries, int selected) {
        // names is filled in the same order as countries, so a tap on index 2 maps back to
        // countries.get(2); selected pre-checks that index in the dialog.
        String[] names = new String[countries.size()];
        for (int i = 0; i < countries.size(); i++) {
            names[i] = countries.get(i).getName();
        }

        new MaterialDialog.Builder(getContext())
                .title(R.string.title_select_country)
                .items(names)
                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        presenter.onSelect(countries.get(which));
                        return true;
                    }
                })
                .positiveText(R.string.btn_ok)
                .show();
    }

    @Override
    public void showEmptyFooter(boolean lockLoadMore) {
        progressBar.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingFooter() {
        progressBar.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.GONE);
    }

    @Override
    public void showNoContent() {
        progressBar.setVisibility(View.GONE);
        noContentView.setVisibility(View.VISIBLE);
    }
    // endregion

    class ClassesAdapter extends BaseAdapter {
        /**
         * Starts with an empty Classes so getCount is 0 before the first setItems; setItems must
         * not get null, since getCount calls size on it.
         */
        private Classes classes = new Classes();

        void setItems(Classes classes) {
            this.classes = classes;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return classes.size();
        }

        @Override
        public Clazz getItem(int position) {
            return classes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its old text and listener, so every field and the join listener
            // are set again below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popular_class, parent, false);
            }

            final Clazz clazz = getItem(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(clazz.getClassName());
            ((TextView) convertView.findViewById(R.id.sub_title)).setText(clazz.getClassYear());

            View join = convertView.findViewById(R.id.join);
            // The join button shows only for a class neither joined nor waiting; for example
            // joined=false, waiting=true hides it.
            join.setVisibility(clazz.isJoined() || clazz.isWaiting() ? View.GONE : View.VISIBLE);
            // The listener captures this row's clazz, so a recycled row joins the class it now
            // shows.
            join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.join(clazz);
                }
            });

            return convertView;
        }
    }
}
