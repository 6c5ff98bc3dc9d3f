/*
 * Lets the user pick photos from one local folder in a grid, then either hands the selection back
 * to the calling activity or opens the write screen with it. Arguments and views are injected
 * before loadViews runs. loadViews wires the footer, presenter and adapter, and init then attaches
 * the adapter and asks the presenter to load photos. Taps arrive in onClickedGallery, which
 * updates the presenter's selection and quota. The presenter calls back through LocalGalleryView
 * to refresh the grid, update the footer, set the activity result and finish.
 */
package com.Lornetor.view.search.media.gallery;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Folder;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.FileUtils;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.invitation.mentors.footer.InvitationFooterListener;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.search.media.gallery.item.ItemLocalGallery;
import com.Lornetor.view.search.media.gallery.item.ItemLocalGalleryListener;

import java.io.File;
import java.io.Serializable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_local_gallery)
public class LocalGalleryFragment extends DefaultFragment implements InvitationFooterListener, LocalGalleryView, ItemLocalGalleryListener {

    @FragmentArg Folder folder;
    @FragmentArg boolean multiple;
    @FragmentArg FixedWriteActivity.ShowType showType;
    @FragmentArg Serializable model;
    @FragmentArg String albumId;
    @FragmentArg int availableSize;

    @ViewById(R.id.gallery)         GridView gallery;
    @ViewById(R.id.upload_button)   LocalGalleryFooter uploadButton;
    @Bean                           LocalGalleryPresenter presenter;

    private LocalGalleryAdapter mAdapter;
    private String screenName = "";

    @AfterViews
    public void loadViews () {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_upload_photo_select_photos);

        uploadButton.setListener(this);

        // The presenter needs the view, folder and quota before init calls loadPhotos, because
        // loading reads the folder path and each selection check reads the quota.
        presenter.setView(this);
        presenter.setFolder(folder);
        presenter.setAvailablePhotoLimit(availableSize);

        mAdapter = new LocalGalleryAdapter(getActivity(), multiple);
        mAdapter.setListener(this);

        // The footer button only serves multi-select; in single mode a tap uploads at once, so the
        // button is hidden.
        uploadButton.setVisibility(multiple ? View.VISIBLE : View.GONE);

        init();
    }

    @Override
    public void onDestroy() {
        // Cancelling the presenter's subscriptions before the fragment goes away stops a late
        // photo load from calling back into this view.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
    }

    public void init() {
        gallery.setAdapter(mAdapter);

        presenter.loadPhotos();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The column count is read again from resources because it can differ per configuration,
        // such as portrait versus landscape, and the grid is then redrawn with it.
        gallery.setNumColumns(getResources().getInteger(R.integer.photo_grid_item_columns));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataAllChanged(PhotoMents photoMents) {
        mAdapter.setItems(photoMents);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickedGallery(PhotoMent photoMent, ItemLocalGallery item) {
        // Only the first photo of the item is checked; its URL is turned into a local file path so
        // the file's type and byte size can be read.
        File      file        = new File(Uri.parse(ImageUtils.getRealUrl(photoMent.getPhotos().get(0).getUrl())).getPath());

        // GIF attachments are limited to 2 MB
        if (FileUtils.isGifType(file.getPath()) && file.length() > 2097152L) {
            Toast.makeText(getActivity(), getString(R.string.alert_write_post_attach_gif_size), Toast.LENGTH_SHORT).show();

            // The oversized GIF is refused before the selection is touched, so only the item's
            // check mark needs undoing; 2097152 is 2 × 1024 × 1024 bytes.
            item.unCheck();

        } else if (!multiple) {
            // In single mode the tapped photo is selected and uploaded immediately, without
            // consulting canSelectMore.
            presenter.selectPhoto(photoMent);

            uploadPhotos();

        } else if (!photoMent.isSelected()) {
            // A photo whose isSelected is false is taken out of the selection, which also gives
            // one slot back to the quota.
            presenter.deselectPhoto(photoMent);

        } else if (!presenter.canSelectMore()) {
            // With the quota used up, for example availableSize 3 after three selections, the tap
            // is refused and the item is unchecked so the grid matches the selection.
            showError(getString(R.string.toast_write_post_attach_photo_limit));

            item.unCheck();

        } else {
            presenter.selectPhoto(photoMent);

        }
    }

    @Override
    public void setResult(Intent resultData) {
        getActivity().setResult(Constants.RESULT_ATTACHED_PHOTOS, resultData);
    }

    @Override
    public void setResultCancel() {
        getActivity().setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void moveToWrite(Intent intent) {
        startActivity(intent);
        // The host activity is marked RESULT_OK after the write screen is started; the presenter
        // then finishes it.
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void showUploadTitle(int size) {
        uploadButton.setActionButtonState(size);
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public void onClickActionButton(View v) {
        uploadPhotos();
    }

    private void uploadPhotos() {
        // Only the two photo show types open the write screen; any other value, including a null
        // showType from missing arguments, returns the selection to the caller instead.
        if (showType == FixedWriteActivity.ShowType.CLASS_PHOTO || showType == FixedWriteActivity.ShowType.USER_PHOTO) {
            presenter.startWrite(showType, model, albumId);
        } else {
            presenter.submitResult();
        }
    }
}
