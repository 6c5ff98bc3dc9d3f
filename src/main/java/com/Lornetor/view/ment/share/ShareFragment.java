/*
 * Base for the share screens: subclasses supply the presenter, the post params and the content
 * check, and this class runs the shared toolbar, done button, loading dialog and result handling.
 * Tapping done disables the button, uploads getShareParams() through getPresenter() and logs an
 * analytics event. The ShareView callbacks showLoadingScreen, hideLoadingScreen (which re-enables
 * the button) and completeUpload report the upload. On success the ment's share count is raised by
 * one and returned as the activity result before the activity finishes.
 */
package com.Lornetor.view.ment.share;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Ment;
import com.Lornetor.params.PostParams;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.view.dialogs.LoadingDialog;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.ment.share.compoments.content.ShareContent;
import com.Lornetor.view.ment.share.compoments.footer.ShareFooter;
import com.Lornetor.view.ment.share.compoments.footer.ShareFooterListener;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class ShareFragment extends DefaultFragment implements ShareView, ShareFooterListener {
    @ViewById(R.id.share_footer)
    protected ShareFooter mFooter;

    @FragmentArg
    protected Ment ment;

    @FragmentArg
    protected boolean isPhotoShare;

    /**
     * Used both as the saved screen name and as the page-start event name.
     */
    private String screenName = "Post Share";

    private LoadingDialog mLoadingDialog;

    /**
     * Remembers the tapped done view so hideLoadingScreen can re-enable it; null until the first
     * tap.
     */
    private View mDoneView;

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.btn_share);

        getToolbar().setNavigationIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_white));

        // The dialog exists only after the views are bound, so showLoadingScreen and
        // hideLoadingScreen need loadViews to have run.
        mLoadingDialog = new LoadingDialog(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Analytics are sent on every resume, not only the first.
        sendAnalytics();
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

        MenuItem item = menu.findItem(R.id.action_done);

        // The done item uses a custom action view; a click on its TextView calls onClickDone with
        // that TextView, which is the view later re-enabled.
        TextView done = (TextView) MenuItemCompat.getActionView(item).findViewById(R.id.done);

        ViewUtils.textAllCaps(done);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDone(v);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            confirmContent();
        }

        // Returns false even after handling home, so the event is not marked as consumed.
        return false;
    }

    /**
     * Disables the done button, uploads the share params and tracks the share event.
     */
    protected final void onClickDone(View view) {
        // The button is disabled before uploading so repeated taps cannot send the share twice.
        // It is enabled again when the loading screen is hidden.
        mDoneView = view;
        view.setEnabled(false);

        PostParams params = getShareParams();

        getPresenter().uploadMent(params);

        // The label is chosen in order: a photo ment gives PHOTO_ATTACHED, otherwise a link ment
        // gives LINK_ATTACHED, and anything else gives TEXT_ONLY; ment must be non-null.
        eventTracker.sendEvent(Category.POST.value(), Action.SHARE.value(), ment.isPhotoType() ? Label.PHOTO_ATTACHED.value() : ment.isLinkType() ? Label.LINK_ATTACHED.value() : Label.TEXT_ONLY.value(), 1L);
    }

    public abstract SharePresenter getPresenter();

    public abstract PostParams getShareParams();

    /**
     * If the content has been edited, asks the user to confirm discarding it before closing.
     */
    public void confirmContent(final ShareContent content) {
        // Cancel only dismisses the dialog and keeps the screen open with its content.
        if (content.hasContent()) {
            new MaterialDialog.Builder(getContext())
                    .content(R.string.modal_post_delete_edited_content)
                    .positiveText(R.string.btn_ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            getActivity().finish();
                        }
                    })
                    .negativeText(R.string.btn_cancel)
                    .show();
        } else {
            getActivity().finish();
        }
    }

    public abstract void confirmContent();

    @Override
    public void showLoadingScreen() {
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingScreen() {
        mLoadingDialog.dismiss();

        if (mDoneView != null) {
            mDoneView.setEnabled(true);
        }
    }

    @Override
    public void completeUpload() {
        Toast.makeText(getActivity(), R.string.toast_post_shared, Toast.LENGTH_SHORT).show();

        // The shared count is raised by one on the local copy, for example from 4 to 5, and the
        // updated ment is returned under "ment" with RESULT_MODEL_MODIFIED.
        ment.setSharedCount(ment.getSharedCount() + 1);

        Intent intent = new Intent();
        intent.putExtra("ment", ment);

        getActivity().setResult(Constants.RESULT_MODEL_MODIFIED, intent);
        getActivity().finish();
    }

    /**
     * Topic taps from the footer do nothing on share screens.
     */
    @Override
    public void onClickedTopic() {}
}
