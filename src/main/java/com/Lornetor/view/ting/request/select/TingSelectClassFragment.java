package com.Lornetor.view.ting.request.select;

import android.view.View;
import android.widget.AdapterView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.clazz.select.SelectAdapter;
import com.Lornetor.view.clazz.select.SelectFragment;
import com.Lornetor.view.clazz.select.SelectPresenter;
import com.Lornetor.view.clazz.select.item.ItemSelectListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * First step of a ting request from another class's page: the user picks which of their own
 * classes sends it. The pick goes to the host activity through OnSelectListener.
 */
@EFragment(R.layout.fragment_list)
public class TingSelectClassFragment extends SelectFragment implements ItemSelectListener {

    @Bean
    SelectPresenter presenter;

    private String screenName = "Ting Select Class";

    @Override
    public void loadViews() {
        super.loadViews();

        ActivityUtils.setNavigation(getSupportActionBar(), R.string.btn_request_ting);
        mListView.setAdapter(mSectionAdapter);

        presenter.setView(this);
        presenter.init();
    }

    @Override
    public SelectAdapter getAdapter() {
        TingSelectClassAdapter adapter = new TingSelectClassAdapter(getContext());
        adapter.setListener(this);
        return adapter;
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
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    /**
     * Positions here count the section rows too, so the item comes from the section adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = mSectionAdapter.getItem(position);

        if (item instanceof Clazz) {
            select((Clazz) item);
        }
    }

    /**
     * A row's own tap reports the position in mAdapter.
     */
    @Override
    public void onClickedItem(int position) {
        select(mAdapter.getItem(position));
    }

    private void select(Clazz clazz) {
        if (getActivity() instanceof OnSelectListener) {
            ((OnSelectListener) getActivity()).onSelect(clazz);
        }
    }

    @Override
    public void goBack() {
        finish();
    }

    /**
     * The host activity receives the picked class.
     */
    public interface OnSelectListener {
        void onSelect(Object object);
    }
}
