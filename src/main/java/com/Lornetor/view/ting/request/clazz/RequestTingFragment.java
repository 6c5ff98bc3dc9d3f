/*
 * Shows the two classes of a ting request side by side and sends the typed message through
 * RequestTingPresenter when the toolbar's done action is tapped. Both Clazz arguments must be set
 * before the views load, since loadViews reads them without checks. Done runs the text through
 * Validation.hasClearWords, falls back to the hint when the text is empty, and asks the presenter
 * to send; showSuccess then closes the host activity. The up arrow goes through confirmContent,
 * which asks before discarding typed text.
 */
package com.Lornetor.view.ting.request.clazz;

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

/**
 * Second step of RequestTingActivity: the message from the picked class ("from") to the class the
 * flow started on ("to").
 */
@EFragment(R.layout.fragment_request_ting)
public class RequestTingFragment extends DefaultFragment implements RequestTingView {

    @Bean
    RequestTingPresenter presenter;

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

    /**
     * Shown on the from side and passed first to requestTing.
     */
    @FragmentArg
    Clazz from;

    /**
     * Shown on the to side and passed second to requestTing.
     */
    @FragmentArg
    Clazz to;

    /**
     * Sent to analytics and logged on every resume.
     */
    private String screenName = "Class Ting Request";

    /**
     * setView comes last, so the presenter only gets this view after the texts and images are
     * bound.
     */
    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.btn_request_ting);
        getToolbar().setNavigationIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_white));

        ImageLoader imageLoader = ImageLoader.getInstance();
        ViewUtils.initImageLoader(getActivity(), imageLoader);

        // The title shows the school name and the sub-title the class name, on both sides.
        fromSubTitle.setText(from.getClassName());
        fromTitle.setText(from.getSchoolName());
        imageLoader.displayImage(from.getUrl(), fromProfile);

        toSubTitle.setText(to.getClassName());
        toTitle.setText(to.getSchoolName());
        imageLoader.displayImage(to.getUrl(), toProfile);

        presenter.setView(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fires on every resume, not only the first showing, so coming back from another screen
        // logs the page again.
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        // Released before super so the presenter stops calling back into this fragment.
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

        // The done item is a custom action view, so its inner TextView needs its own listener;
        // such taps do not reach onOptionsItemSelected.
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
        // Only home is handled here; returning false lets normal menu handling go on for every
        // item.
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmContent();
                break;
        }

        return false;
    }

    /**
     * Empty text sends the hint, as the ting request writer does.
     */
    private void onClickedDone() {
        String editText = editContent.getText().toString();

        // Nothing is sent if the check fails.
        if (Validation.hasClearWords(editText, getActivity(), Validation.BadWordType.POSTED)) {
            // Example: an empty field sends the hint text itself as the message, while any typed
            // text is sent as it stands.
            String contents = Validation.isNotEmpty(editText) ? editText : editContent.getHint().toString();

            presenter.requestTing(from, to, contents);
        }
    }

    /**
     * Asks before discarding typed text; an empty field closes at once.
     */
    public void confirmContent() {
        // Only String.isEmpty is checked, so even whitespace counts as content and triggers the
        // dialog.
        if (!editContent.getText().toString().isEmpty()) {
            new MaterialDialog.Builder(getContext()).content(R.string.modal_post_delete_edited_content)
                                                    .positiveText(R.string.btn_ok)
                                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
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

    @Override
    public void showSuccess() {
        // Same close path as confirmContent: the keyboard is hidden, then the host activity is
        // finished.
        ViewUtils.hideSoftKeyboard(getActivity(), editContent);

        getActivity().finish();
    }
}
