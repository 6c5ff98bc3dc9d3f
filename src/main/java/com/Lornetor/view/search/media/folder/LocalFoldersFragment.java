/*
 * Shows the device's photo folders in a list, lets the user open a folder's gallery or take a new
 * photo, and routes the chosen photos onward. loadViews sets up the list with a header and footer,
 * attaches this fragment to the presenter and asks it to refresh. The presenter answers through
 * the view callbacks, which switch the footer state or replace the folder list. Picking a folder
 * starts the gallery for a result and taking a photo starts the camera; onActivityResult turns
 * either outcome into a next screen, a result for the caller, or presenter handling.
 */
package com.Lornetor.view.search.media.folder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Photo;
import com.Lornetor.model_list.Folders;
import com.Lornetor.model_list.Photos;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.FileUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.defaults.EmptyHeader;
import com.Lornetor.view.defaults.EmptyHeader_;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.FixedWriteActivity_;
import com.Lornetor.view.search.media.gallery.LocalGalleryActivity_;

import java.io.File;
import java.io.Serializable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list)
public class LocalFoldersFragment extends DefaultFragment
        implements AdapterView.OnItemClickListener, LocalFoldersView {

    /**
     * Arguments passed through from the host activity. They are forwarded unchanged to the gallery
     * screen and also decide where a captured photo goes.
     */
    @FragmentArg
    String albumId;
    @FragmentArg
    Serializable model;
    @FragmentArg
    FixedWriteActivity.ShowType showType;
    @FragmentArg
    int availableSize;
    @FragmentArg
    boolean isMultiple;

    @ViewById(R.id.list)
    ListView listView;
    @Bean
    LocalFoldersPresenter presenter;

    private LoadingFooter mFooterView;
    private EmptyHeader mHeaderView;

    private LocalFoldersAdapter mAdapter;

    /**
     * Name of the temp file the camera writes to. It is kept in saved state so the path can be
     * rebuilt in onActivityResult even after the fragment is recreated.
     */
    private String outputFileName;
    private String screenName = "";

    @AfterViews
    public void loadViews() {

        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_upload_photo_select_photos);

        // create header & footer
        mHeaderView = EmptyHeader_.build(getActivity());
        mFooterView = LoadingFooter_.build(getActivity());

        // The header and footer are added before setAdapter, which older ListView versions
        // require, and are marked not selectable. The header shifts every folder row down by one
        // list position.
        listView.addHeaderView(mHeaderView, null, false);
        listView.addFooterView(mFooterView, null, false);
        mAdapter = new LocalFoldersAdapter(getActivity());
        listView.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);

        // The view must be set before refresh so that the presenter's callbacks reach this
        // fragment.
        presenter.setView(this);
        presenter.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the name only when the field is still null, so a value this instance already
        // holds is kept.
        if (savedInstanceState != null && outputFileName == null) {
            outputFileName = savedInstanceState.getString("outputFileName");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("outputFileName", outputFileName);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes the presenter before the parent's teardown runs.
        presenter.unsubscribe();

        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_icons_photo_folder, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_take_photo:
                // Camera capture starts only while availableSize is above 0. Otherwise the case
                // falls through to default and nothing starts. The photo is written under a fresh
                // jpg name in the app's individual cache directory.
                if (availableSize > 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String tempPath = AppUtils.getIndividualCacheDirectoryPath(getActivity());
                    outputFileName = FileUtils.createTempName("jpg");
                    CLog.e("output file name : "+outputFileName);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(tempPath, outputFileName)));
                    startActivityForResult(intent, Constants.REQUEST_TAKE_PHOTO_CODE);
                    break;
                }

            default: break;
        }

        return super.onOptionsItemSelected(item);
    }

    //////////////////////////////////////////////////////////////////
    //
    // Presenter Listener
    //
    //////////////////////////////////////////////////////////////////
    @Override
    public void showEmptyFooter(boolean isMoreItems) {
        // Each presenter callback changes the footer or the data and then notifies the adapter so
        // the list redraws.
        mFooterView.showEmpty();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingFooter() {
        mFooterView.showLoad();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContent() {
        mFooterView.showNoContent();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataAllChanged(Folders folders) {
        mAdapter.setItems(folders);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setResult(int resultCode, Intent data) {
        getActivity().setResult(resultCode, data);
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the position because the header view occupies list position 0; for
        // example, clicking the first folder gives position 1, which maps to item 0.
        LocalGalleryActivity_.intent(this)
                .albumId(albumId)
                .showType(showType)
                .model(model)
                .folder(mAdapter.getItem(position - 1))
                .isMultiple(isMultiple)
                .availableSize(availableSize)
                .startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 11 with a success result, the camera file path is rebuilt from the
        // cache directory and the saved name, wrapped in a one-photo list and passed on. Any other
        // success or attached-photos result goes to the presenter when it carries data, and a
        // result without data closes the host activity.
        if (11 == requestCode && resultCode == Activity.RESULT_OK) {
            if (Validation.isNotEmpty(outputFileName)) {
                String tempPath = AppUtils.getIndividualCacheDirectoryPath(getActivity());
                String savePath = new File(tempPath, outputFileName).getAbsolutePath();
                if (!"".equals(savePath)) {
                    Photo photo = new Photo();
                    photo.setUrl(savePath);
                    Photos photos = new Photos();
                    photos.add(photo);

                    moveAboutTakePhoto(photos);
                }
            }
        } else if (resultCode == Activity.RESULT_OK || resultCode == Constants.RESULT_ATTACHED_PHOTOS) {
            if (data != null) presenter.actionForResult(resultCode, data);
            else getActivity().finish();
        }
    }

    //////////////////////////////////////////////////////////////////
    //
    // private Method
    //
    //////////////////////////////////////////////////////////////////
    private void moveAboutTakePhoto(Photos photos) {
        // Class and user photo types go on to the write screen with the photo list as JSON, the
        // type, the album id, and the model under a key chosen by the type, then close this
        // screen. Every other type returns the photos to the caller with RESULT_ATTACHED_PHOTOS.
        switch (showType) {
            case CLASS_PHOTO:
            case USER_PHOTO:
                Intent intent = new Intent(getActivity(), FixedWriteActivity_.class);
                intent.putExtra("photos", photos.toJson());
                intent.putExtra("type", showType);
                intent.putExtra("id", albumId);
                if (showType == FixedWriteActivity.ShowType.CLASS_PHOTO) intent.putExtra("clazz", model);
                else intent.putExtra("user", model);
                startActivity(intent);
                getActivity().finish();
                break;
            default:
                CLog.e("switch Default");
                Intent resultIntent = new Intent();
                resultIntent.putExtra("photos", photos.toJson());
                getActivity().setResult(Constants.RESULT_ATTACHED_PHOTOS, resultIntent);
                getActivity().finish();
                break;
        }
    }
}
