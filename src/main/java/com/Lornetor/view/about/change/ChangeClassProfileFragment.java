/*
 * Shows the chosen Photo in an image view and, when the select item in the action bar is tapped,
 * asks ChangeClassProfilePresenter to upload it as the class's profile image. loadViews hands the
 * presenter this fragment as its view and the Clazz before anything can be tapped. The presenter
 * then drives the progress container and the refresh result code through the ContentLoadView
 * methods.
 */
package com.Lornetor.view.about.change;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Photo;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.DefaultFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import unnamed.ContentLoadView;

@EFragment(R.layout.fragment_change_profile)
public class ChangeClassProfileFragment extends DefaultFragment implements ContentLoadView {
    @ViewById(R.id.profile_image) ImageView profileImage;
    @ViewById(R.id.progress_container) LinearLayout progressContainer;

    @FragmentArg Photo photo;
    @FragmentArg Clazz clazz;

    @Bean ChangeClassProfilePresenter presenter;

    /**
     * Passed to saveScreenName by sendAnalytics; nothing in this class changes it.
     */
    private String screenName = "";
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), "");
        ViewUtils.initImageLoader(getActivity(), mImageLoader);

        // Both calls must come before uploadProfile can run, because the presenter calls back into
        // mView and reads the id of mClass.
        presenter.setView(this);
        presenter.setClass(clazz);

        showPhotos();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes the presenter's pending requests, so their callbacks stop reaching this
        // fragment after it is destroyed.
        presenter.clear();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.action_icons_select, menu);
        // The select item uses a custom action view, so the click listener goes on its inner
        // TextView rather than through onOptionsItemSelected.
        TextView select = (TextView) MenuItemCompat.getActionView(menu.findItem(R.id.action_select)).findViewById(R.id.select);
        ViewUtils.textAllCaps(select);

        select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickedSelect();
            }
        });
    }

    private void onClickedSelect() {
        presenter.uploadProfile(photo);
    }

    public void showPhotos() {
        // Remote and content URIs are used as they are; anything else is treated as a local file path
        String uri = Validation.isNotEmpty(photo.getUrl()) &&
                (photo.getUrl().startsWith("http") || photo.getUrl().startsWith("content")) ?
                photo.getUrl() : "file://" + photo.getUrl();

        mImageLoader.displayImage(uri, profileImage);
    }

    @Override
    public void setResultRefresh() {
        // Sets the hosting activity's result code to Constants.RESULT_REFRESH for whatever started
        // it for a result.
        getActivity().setResult(Constants.RESULT_REFRESH);
    }

    @Override
    public void showLoading() { progressContainer.setVisibility(View.VISIBLE);}

    @Override
    public void hideLoading() {
        progressContainer.setVisibility(View.GONE);
    }
}
