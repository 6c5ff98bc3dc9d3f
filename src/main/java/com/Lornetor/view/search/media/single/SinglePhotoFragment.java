package com.Lornetor.view.search.media.single;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.search.media.single.content.SinglePhotoView;
import com.Lornetor.view.search.media.single.content.SinglePhotoViewListener;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Pager over the photos given as PhotoMents JSON, opened at position. A tap shows or hides the
 * toolbar. Subclasses with a presenter create it in getPresenter and set the pager up in init.
 */
@EFragment
public abstract class SinglePhotoFragment extends DefaultFragment implements SinglePhotoViewListener {

    @FragmentArg
    protected String json;

    @FragmentArg
    protected int position;

    @ViewById(R.id.slider)
    protected ViewPager mSlider;

    protected SinglePhotoAdapter mAdapter;

    @AfterViews
    public void loadViews() {
        mAdapter = new SinglePhotoAdapter(getActivity());
        getPresenter();
        init();
    }

    /**
     * The plain pager shows the photos as they are and needs no presenter.
     */
    public SinglePhotoPresenter getPresenter() {
        return null;
    }

    protected void init() {
        mAdapter.setListener(this);
        mSlider.setAdapter(mAdapter);
        showPhotos(new Gson().fromJson(json, PhotoMents.class));
    }

    @Override
    public void sendAnalytics() {
        saveScreenName("");
    }

    public void showPhotos(PhotoMents photoMents) {
        mAdapter.setItems(photoMents.toUrls());
        mAdapter.notifyDataSetChanged();
        mSlider.setCurrentItem(position, false);
    }

    /**
     * After a delete: the remaining photos, opened at position.
     */
    public void remove(PhotoMents photoMents, int position) {
        this.position = position;
        showPhotos(photoMents);
    }

    public void reloadOptionMenu() {
        invalidateOptionsMenu();
    }

    /**
     * The pages show their own progress while a photo loads.
     */
    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void screenShow() {
        getSupportActionBar().show();
    }

    public void screenHide() {
        getSupportActionBar().hide();
    }

    public void startGif(int position, String path) {
        SinglePhotoView page = mAdapter.getPage(position);
        if (page != null) {
            page.setVisibleLoadingView(View.GONE);
            page.startGif(path);
        }
    }

    public void stopGIF() {
        SinglePhotoView page = mAdapter.getPage(position);
        if (page != null)
            page.recycleGif();
    }

    @Override
    public void onTabbedSlider(View view) {
        if (getSupportActionBar().isShowing())
            screenHide();
        else
            screenShow();
    }

    @Override
    public void onTabbedVideo() {
    }
}
