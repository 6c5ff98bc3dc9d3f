package com.Lornetor.view.ment.write.select;

import android.view.View;
import android.widget.AdapterView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Classes;
import com.Lornetor.session.Session;
import com.Lornetor.view.clazz.select.SelectAdapter;
import com.Lornetor.view.clazz.select.SelectFragment;
import com.Lornetor.view.clazz.select.SelectPresenter;
import com.Lornetor.view.clazz.select.item.ItemSelectListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Chooser shown before writing or sharing: the user's own wall on top, then the classes the user
 * may write in. The choice goes to the hosting activity, which must implement OnSelectListener.
 */
@EFragment(R.layout.fragment_list)
public class SelectClassFragment extends SelectFragment implements ItemSelectListener {

    /**
     * Receives the chosen Clazz, or the signed-in User for the own wall.
     */
    public interface OnSelectListener {
        void onSelect(Object object);
    }

    @Bean
    SelectPresenter presenter;

    private String screenName = "Select Class";

    @Override
    public void loadViews() {
        super.loadViews();

        mListView.setAdapter(mSectionAdapter);

        presenter.setView(this);
        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
    }

    @Override
    public SelectAdapter getAdapter() {
        SelectClassAdapter adapter = new SelectClassAdapter(getContext());
        adapter.setListener(this);
        return adapter;
    }

    /**
     * Row 0 of SelectClassAdapter is the own-wall row and shows no class, so the list gets a
     * placeholder in front of the classes. Its section is NONE, which shows no section title.
     */
    @Override
    public void notifyDataAllChanged(Classes classes) {
        Classes items = new Classes();
        items.add(new Clazz());
        items.addAll(classes);

        super.notifyDataAllChanged(items);
    }

    /**
     * Row taps come from the rows' ripple views (onClickedItem); the list's own click is unused.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClickedItem(int position) {
        OnSelectListener listener = (OnSelectListener) getActivity();

        if (position == 0) {
            listener.onSelect(Session.sharedManager().getUser());
        } else {
            listener.onSelect(mAdapter.getItem(position));
        }
    }

    /**
     * With no class to write in, the own wall is still offered, so the chooser stays open.
     */
    @Override
    public void goBack() {
    }
}
