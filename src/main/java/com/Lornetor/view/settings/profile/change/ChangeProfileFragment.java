/*
 * Shows the chosen photo and uploads it as the profile image when the select action is tapped.
 * loadViews sets up the navigation and the image loader, attaches the presenter and displays the
 * photo. Tapping select shows the progress view and calls uploadProfile. The presenter calls back
 * through setResultRefresh, which hides the progress view and sets the activity's result code.
 * onDestroy releases the presenter.
 */
package com.Lornetor.view.settings.profile.change;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Photo;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.DefaultFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import unnamed.ResultView;

@EFragment(R.layout.fragment_change_profile)
public class ChangeProfileFragment extends DefaultFragment implements ResultView {

    @ViewById(R.id.profile_image)
    ImageView profileImage;

    @ViewById(R.id.progress_container)
    LinearLayout progressContainer;

    @FragmentArg
    Photo photo;

    @Bean
    ChangeProfilePresenter presenter;

    /**
     * ImageLoader is a shared singleton; loadViews configures it through initImageLoader before
     * showPhotos first uses it.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    @Override
    public void sendAnalytics() {

    }

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), "");
        ViewUtils.initImageLoader(getActivity(), mImageLoader);

        // The view has to be attached before any upload, so that the presenter's callback reaches
        // setResultRefresh.
        presenter.setView(this);

        showPhotos();
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy so the presenter stops acting on this fragment.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_icons_select, menu);

        // The select button is the custom action view of the menu item, so its click listener is
        // set directly instead of going through onOptionsItemSelected.
        TextView select = ((TextView) MenuItemCompat.getActionView(menu.findItem(R.id.action_select))
                .findViewById(R.id.select));
        ViewUtils.textAllCaps(select);

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickedSelect();
            }
        });
    }

    private void onClickedSelect() {
        progressContainer.setVisibility(View.VISIBLE);
        presenter.uploadProfile(photo);
    }

    public void showPhotos() {
        String path;
        if (Validation.isNotEmpty(photo.getUrl()) && (photo.getUrl().startsWith("http") || photo.getUrl().startsWith("content"))) {
            path = photo.getUrl();
        } else {
            path = "file://" + photo.getUrl();
        }

        CLog.e("showPhotos pth : " + path);

        mImageLoader.displayImage(path, profileImage);
    }

    @Override
    public void setResultRefresh() {
        progressContainer.setVisibility(View.GONE);

        // The result code tells the launching screen to refresh; the activity is not finished
        // here.
        getActivity().setResult(Constants.RESULT_REFRESH);
    }
}
