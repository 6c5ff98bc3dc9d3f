/*
 * Screen for writing or editing a class's ting message. loadViews hands the presenter this view,
 * the class and the hasNoMessage flag, then calls init. The presenter answers through
 * TingMessageView: loadTingMessage fills the editor, setResult stores the changed class as the
 * activity result, moveToSearchTing opens the search screen for a result, and finish closes the
 * screen. Done validates the text before sending it to the presenter. The home and back paths go
 * through confirmContent, which asks before discarding edits.
 */
package com.Lornetor.view.ting.search.manage;

import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.Lornetor.view.ting.search.SearchTingActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import unnamed.TingMessageView;

@EFragment(R.layout.fragment_ting_intro)
public class WriteTingIntroFragment extends DefaultFragment implements TingMessageView {

    @FragmentArg
    boolean hasNoMessage;

    @FragmentArg
    Clazz clazz;

    @Bean
    WriteTingIntroPresenter presenter;

    @ViewById(R.id.describe)
    EditText describeEditText;

    private String screenName = "";

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_ting_settings);

        // The view, model and flag are all passed in before init is called.
        presenter.setView(this);
        presenter.setModel(clazz);
        presenter.setFromClass(hasNoMessage);
        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        // Drops the presenter's subscriptions before the fragment itself is torn down.
        presenter.clearSubscriptions();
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
        // Done is a custom action view inside the action_done item, so its taps go to this click
        // listener rather than to onOptionsItemSelected.
        final TextView doneView = (TextView) MenuItemCompat.getActionView(menu.findItem(R.id.action_done)).findViewById(R.id.done);
        ViewUtils.textAllCaps(doneView);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickedDone();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: confirmContent(); break;
            default: break;
        }

        // Returns false even for home, so the event is not reported as consumed here.
        return false;
    }

    // asks before discarding an edited message
    public void confirmContent() {
        // && binds tighter than ||, so the text counts as edited when there was no message and the
        // text is non-empty, or when there was one and the text differs from
        // presenter.getTingMessage(). With hasNoMessage true and empty text, the screen closes at
        // once. With message "hi" and text "hello", the dialog is shown.
        if (hasNoMessage && !describeEditText.getText().toString().isEmpty()
                || !hasNoMessage && !describeEditText.getText().toString().equals(presenter.getTingMessage())) {
            new MaterialDialog.Builder(getContext())
                    .content(R.string.modal_post_delete_edited_content)
                    .positiveText(R.string.btn_ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Hides the keyboard before finishing. The cancel button only closes
                            // the dialog, so the screen stays open.
                            ViewUtils.hideSoftKeyboard(getActivity(), describeEditText);
                            getActivity().finish();
                        }
                    })
                    .negativeText(R.string.btn_cancel).show();
        } else {
            ViewUtils.hideSoftKeyboard(getActivity(), describeEditText);
            getActivity().finish();
        }
    }

    private void onClickedDone() {
        // Sends the text only when hasClearWords accepts it; otherwise Done does nothing here.
        if (isValidateContent()) presenter.registerTingMessage(describeEditText.getText().toString());
    }

    private boolean isValidateContent() {
        return Validation.hasClearWords(describeEditText.getText().toString(), getActivity(), Validation.BadWordType.POSTED);
    }

    @OnActivityResult(Constants.REQUEST_CODE)
    public void onResult(int resultCode, Intent data) {
        // Only RESULT_CLASS_MODIFIED is handled; any other result code leaves this screen open.
        switch (resultCode) {
            case Constants.RESULT_CLASS_MODIFIED:
                // Passes the search screen's result code and data up unchanged, then closes, so
                // the caller sees the same result.
                getActivity().setResult(resultCode, data);
                // Assumes data carries a non-null Clazz under "clazz", since it is cast and read
                // without checks.
                CLog.e("writeTingIntro : " + ((Clazz)data.getSerializableExtra("clazz")).getTingMessage());
                finish();
                break;
        }
    }

    @Override
    public void moveToSearchTing(Clazz clazz) {
        // Started from this fragment, so the result comes back to onResult under
        // Constants.REQUEST_CODE.
        SearchTingActivity_.intent(this).clazz(clazz).startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void loadTingMessage(String tingMessage) {
        describeEditText.setText(tingMessage);
    }

    @Override
    public void setResult(Clazz clazz) {
        // Uses the same result code and "clazz" key that onResult forwards, so the caller reads
        // both paths the same way. It does not close the screen; finish is a separate call.
        Intent intent = new Intent();
        intent.putExtra ("clazz", clazz);
        getActivity().setResult(Constants.RESULT_CLASS_MODIFIED, intent);
    }

    @Override
    public void finish() {
        getActivity().finish();
    }
}
