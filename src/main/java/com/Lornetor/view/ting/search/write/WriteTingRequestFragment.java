/*
 * Screen logic for composing a ting request, driven by WriteTingRequestPresenter. loadViews sets
 * up the toolbar and the image loader, then hands this view and both clazz arguments to the
 * presenter. bind, the ClassBindView callback, fills the from and to headers. The done action
 * validates the text and sends it through presenter.requestTing, while the home item and the
 * activity's back handling both go through confirmContent. setResult returns the modified clazz to
 * the caller and closes the activity.
 */
package com.Lornetor.view.ting.search.write;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.DefaultFragment;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import unnamed.ClassBindView;

/**
 * Lets the user write a ting request message from the home class to the target class.
 */
@EFragment(R.layout.fragment_request_ting)
public class WriteTingRequestFragment extends DefaultFragment implements ClassBindView {

    @Bean
    WriteTingRequestPresenter presenter;

    @ViewById(R.id.from_title)
    TextView fromTitle;
    @ViewById(R.id.from_sub_title)
    TextView fromSubTitle;
    @ViewById(R.id.from_profile)
    RoundedImageView fromProfile;

    @ViewById(R.id.to_title)
    TextView toTitle;
    @ViewById(R.id.to_sub_title)
    TextView toSubTitle;
    @ViewById(R.id.to_profile)
    RoundedImageView toProfile;

    @ViewById(R.id.edit_content)
    EditText editContent;

    @FragmentArg
    Clazz targetClazz;

    @FragmentArg
    Clazz homeClazz;

    private ImageLoader mImageLoader;
    /**
     * Used both as the saved screen name and as the page-start event name on each resume.
     */
    private String screenName = "Class Ting Request message";

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.btn_request_ting);
        // Depends on the toolbar, so it can only run after the views are bound.
        getToolbar().setNavigationIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_white));

        // Configured before the presenter receives this view, because bind dereferences
        // mImageLoader.
        mImageLoader = ImageLoader.getInstance();
        ViewUtils.initImageLoader(getActivity(), mImageLoader);

        presenter.setView(this);
        presenter.setModel(homeClazz, targetClazz);
        // Called last, after setView and setModel, so the presenter has both the view and the
        // classes when it starts.
        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the screen records another page start.
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);

        eventTracker.sendPageStart(screenName);

        CLog.e("SCREEN NAME : " + screenName);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.action_icons_write_ment, menu);

        // The done item uses a custom action view, so its clicks are handled by a listener on the
        // inner done TextView rather than through onOptionsItemSelected.
        TextView textView = (TextView) MenuItemCompat.getActionView(menu.findItem(R.id.action_done))
                                                     .findViewById(R.id.done);
        ViewUtils.textAllCaps(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickedDone();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar home item is handled; returning false reports no item as consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmContent();
                break;
        }

        return false;
    }

    @Override
    public void bind(Clazz fromClazz, Clazz toClazz) {
        // On both sides the sub-title gets the class name and the title gets the school name.
        fromSubTitle.setText(fromClazz.getClassName());
        fromTitle.setText(fromClazz.getSchoolName());
        mImageLoader.displayImage(fromClazz.getUrl(), fromProfile);

        toSubTitle.setText(toClazz.getClassName());
        toTitle.setText(toClazz.getSchoolName());
        mImageLoader.displayImage(toClazz.getUrl(), toProfile);
    }

    private void onClickedDone() {
        // Nothing is sent when the text fails the POSTED word check.
        if (isValidateContent()) {
            String editText = editContent.getText().toString();
            // When the field passes the check but is empty, the hint text is sent instead, so
            // submitting with nothing typed still posts the hint message.
            String contents = Validation.isNotEmpty(editText) ? editText : editContent.getHint().toString();

            presenter.requestTing(contents);
        }
    }

    public void confirmContent() {
        // Only typed text triggers the discard dialog; cancelling it keeps the screen open, and an
        // empty field closes the screen straight away.
        if (!editContent.getText().toString().isEmpty()) {
            new MaterialDialog.Builder(getContext()).content(R.string.modal_post_delete_edited_content)
                                                    .positiveText(R.string.btn_ok)
                                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                            // The keyboard is hidden before finishing in both
                                                            // branches.
                                                            ViewUtils.hideSoftKeyboard(getActivity(), editContent);

                                                            getActivity().finish();
                                                        }
                                                    })
                                                    .negativeText(R.string.btn_cancel)
                                                    .show();
        } else {
            ViewUtils.hideSoftKeyboard(getActivity(), editContent);

            getActivity().finish();
        }
    }

    private boolean isValidateContent() {
        return Validation.hasClearWords(editContent.getText().toString(), getActivity(), Validation.BadWordType.POSTED);
    }

    @Override
    public void setResult(Clazz clazz) {
        Intent resultData = new Intent();
        // Returned under the "clazz" key with Constants.RESULT_MODEL_MODIFIED, so the caller can
        // read the updated class from the result intent.
        resultData.putExtra("clazz", clazz);
        getActivity().setResult(Constants.RESULT_MODEL_MODIFIED, resultData);
        getActivity().finish();
    }

}
