/*
 * Abstract list screen for picking a class, driven through the SelectView callbacks. Once the
 * views are injected, loadViews adds a loading footer, creates the row adapter from the
 * overridable getAdapter and wraps it in a section adapter that groups rows by class title. Each
 * callback first updates the items or the footer state, then notifies the section adapter so
 * sections and footer redraw together.
 */
package com.Lornetor.view.clazz.select;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Classes;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.view.custom.sections.Sectionizer;
import com.Lornetor.view.custom.sections.SimpleSectionAdapter;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list)
public abstract class SelectFragment extends DefaultFragment implements AdapterView.OnItemClickListener, SelectView {

    @ViewById(R.id.list) protected ListView mListView;

    protected SelectAdapter mAdapter;
    protected SimpleSectionAdapter<Clazz> mSectionAdapter;

    /**
     * Assigned only in loadViews, so the footer callbacks must not run before the views are
     * injected.
     */
    private LoadingFooter mFooterView;

    @AfterViews
    public void loadViews() {
        ActivityUtils.setRootNavigation(getSupportActionBar(), R.string.title_newsfeed_write_in_class);

        mFooterView = LoadingFooter_.build(getActivity());
        // The footer is added as not selectable, so a tap on it does not reach onItemClick.
        mListView.addFooterView(mFooterView, null, false);

        // The row adapter has to exist before the section adapter, which wraps it.
        mAdapter = getAdapter();
        mListView.setOnItemClickListener(this);

        mSectionAdapter = new SimpleSectionAdapter<Clazz>(getActivity(), mAdapter, R.layout.item_section, R.id.title, new ClassTitleSectionizer(getActivity()));
    }

    /**
     * Subclasses may override this to supply a SelectAdapter subclass.
     */
    public SelectAdapter getAdapter() {
        return new SelectAdapter(getContext());
    }

    @Override
    public void notifyDataAllChanged(Classes classes) {
        mAdapter.setItems(classes);
        // The section adapter is notified instead of the row adapter, so that it recomputes
        // section headers over the new list.
        mSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyFooter(boolean toTop) {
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
     * Gives each class the section title from getMyClassTitle; a title of "-" gets no visible
     * header, and subtitles are never shown.
     */
    static class ClassTitleSectionizer implements Sectionizer {
        private Context context;

        @Override
        public String getSectionTitleForItem(Object o) {
            return getClassTitle((Clazz) o);
        }

        public ClassTitleSectionizer(Context context) {
            this.context = context;
        }

        public String getClassTitle(Clazz clazz) {
            return clazz.getMyClassTitle(context);
        }

        @Override
        public boolean isTitleVisible(String title) {
            // Example: an item titled "-" still forms a section, but its header text is hidden.
            return !"-".equals(title);
        }

        @Override
        public boolean isSubTitleVisible(String title) {
            return false;
        }
    }
}
