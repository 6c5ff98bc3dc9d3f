/*
 * Fragment that lists a class's storage entries in sections and opens a file or video screen when
 * an entry is tapped. loadViews sets the title, adds a loading footer, links the presenter to this
 * view and the given Clazz, and wraps ClassboxAdapter in a SimpleSectionAdapter before calling
 * presenter.init. The presenter answers through the ClassStorageView methods, which swap in new
 * items or change the footer state. mLockLoadMore, shared between those callbacks and onScroll,
 * keeps presenter.loadMore from being requested while a load is running or nothing more is
 * expected.
 */
package com.Lornetor.view.classbox.period;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.ClassStorage;
import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.ClassStorages;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.classbox.ments.ClassboxMentsActivity_;
import com.Lornetor.view.custom.sections.Sectionizer;
import com.Lornetor.view.custom.sections.SimpleSectionAdapter;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.gallery.clazz.ClassGalleryActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import unnamed.ClassStorageView;

@EFragment(R.layout.fragment_classbox)
public class ClassboxFragment extends DefaultFragment implements ListView.OnScrollListener,
    AdapterView.OnItemClickListener, ClassStorageView {
    @FragmentArg Clazz clazz;

    @Bean ClassboxPresenter presenter;

    @ViewById(R.id.list) ListView list;
    @ViewById(R.id.default_message_container) LinearLayout defaultMessageContainer;

    /**
     * True while a load is pending or no more items are expected; showLoadingFooter and
     * showNoContent set it, showEmptyFooter takes the presenter's value.
     */
    public boolean mLockLoadMore;

    private ClassboxAdapter mAdapter;
    private SimpleSectionAdapter<ClassStorage> mSectionAdapter;

    private ClassboxFooter mFooterView;

    private String screenName = "Class storage";

    @AfterViews public void loadViews() {
        // clazz must be present in the arguments here, since its class name is read without a null
        // check.
        String title = getString(R.string.title_class_manage_storage, clazz.getClassName());

        ActivityUtils.setNavigation(getSupportActionBar(), title);

        mFooterView = ClassboxFooter_.build(getActivity());

        // The footer is added before setAdapter and marked unselectable, so it never reaches
        // onItemClick as a storage entry.
        list.addFooterView(mFooterView, null, false);

        // The view and model are given to the presenter before init, and the adapters and
        // listeners exist by then, so presenter callbacks can update the list.
        presenter.setView(this);
        presenter.setModel(clazz);

        mAdapter = new ClassboxAdapter(getActivity());

        list.setOnItemClickListener(this);

        mSectionAdapter = new SimpleSectionAdapter<>(getActivity(),
            mAdapter,
            R.layout.item_section,
            R.id.title,
            new ClassboxSectionizer(getActivity()));

        list.setOnScrollListener(this);

        list.setAdapter(mSectionAdapter);

        presenter.init();
    }

    @Override public void onResume() {
        super.onResume();
        sendAnalytics();
    }

    @Override public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override public void onDestroy() {
        // Subscriptions are cleared before the fragment is destroyed, so presenter results no
        // longer call back into this view.
        presenter.clearSubscriptions();

        super.onDestroy();
    }

    @Override public void notifyDataAllChanged(ClassStorages classStorages) {
        // Items go into the inner adapter, but the section adapter is the one notified because it
        // is the adapter the list shows.
        mAdapter.setItems(classStorages);
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override public void showEmptyFooter(boolean lockLoadMore) {
        mLockLoadMore = lockLoadMore;
        mFooterView.showEmpty();
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override public void showLoadingFooter() {
        mLockLoadMore = true;
        mFooterView.showLoad();
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override public void showNoContent() {
        mLockLoadMore = true;
        mFooterView.showNoContent();
        defaultMessageContainer.setVisibility(View.VISIBLE);
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions come from the section adapter, which owns the list, so the lookup goes through
        // it rather than ClassboxAdapter.
        ClassStorage item = (ClassStorage) mSectionAdapter.getItem(position);

        if (item.getSection() == ClassStorage.Section.FILES) {
            ClassboxMentsActivity_.intent(this)
                .clazz(presenter.getClazz())
                .classbox(presenter.getClassbox(item))
                .startForResult(Constants.REQUEST_CODE);
        } else if (item.getSection() == ClassStorage.Section.VIDEOS) {
            ClassGalleryActivity_.intent(this)
                .clazz(presenter.getClazz())
                .folder(presenter.getFolder(item))
                .startForResult(Constants.REQUEST_CODE);
        }
    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Fires when the last visible row is the last item. For example, first 5 plus visible 10
        // equals total 15 triggers loadMore. The lock is set before the call, so further scroll
        // events ignore it until a footer callback clears it.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount && !mLockLoadMore) {
            mLockLoadMore = true;
            presenter.loadMore();
        }
    }

    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode) {
        switch (resultCode) {
            case Constants.RESULT_REFRESH:
                // After a child screen reports a refresh, the list reloads and the refresh result
                // is also set on this activity for whoever launched it.
                presenter.refresh();

                putResult();

            default:
                break;
        }
    }

    private void putResult() {
        getActivity().setResult(Constants.RESULT_REFRESH);
    }

    /**
     * Groups list rows by the section text each ClassStorage gives for the context; titles are
     * always shown and subtitles never.
     */
    static class ClassboxSectionizer implements Sectionizer {
        private Context context;

        @Override public String getSectionTitleForItem(Object object) {
            return sectionOf((ClassStorage) object);
        }

        public ClassboxSectionizer(Context context) {
            this.context = context;
        }

        public String sectionOf(ClassStorage classStorage) {
            return classStorage.getSection(context);
        }

        @Override public boolean isSubTitleVisible(String title) {
            return false;
        }

        @Override public boolean isTitleVisible(String title) {
            return true;
        }
    }
}
