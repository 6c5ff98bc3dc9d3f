/*
 * Edit screen for a post's text. loadViews binds the Ment to the EditWriteContent view and
 * connects the presenter, the Done action sends the edited fields to the presenter, and the
 * presenter reports back through the CommentEditView callbacks, which set the activity result and
 * finish. Closing by back, home or the presenter's finish call shuts the host activity. If the
 * content differs from the original, closing by back or home asks for confirmation first.
 */
package com.Lornetor.view.ment.edit;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Ment;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.ment.edit.content.EditWriteContent;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import unnamed.CommentEditView;

@EFragment(R.layout.fragment_write_edit_ment)
public class EditWriteFragment extends DefaultFragment implements CommentEditView {

    @FragmentArg Ment ment;

    @ViewById(R.id.content) EditWriteContent content;

    @Bean EditWritePresenter presenter;

    private String screenName = "";

    /**
     * loadViews needs content to be bound first. It is called from the view-change callback, so it
     * runs once per created view.
     */
    @AfterViews
    public void loadViews() {
        setNavigation();
        content.bind(ment);
        content.bindHeader();

        // The presenter needs both the view and the model before edit is called, because edit
        // mutates mMent and calls back into mView.
        presenter.setView(this);
        presenter.setModel(ment);
    }

    // life cycle
    @Override
    public void onDestroy() {
        // Unsubscribing here drops any request still in flight, so its callbacks never reach a
        // destroyed fragment.
        presenter.unsubscribe();
        super.onDestroy();
    }

    // override
    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_icons_write_ment, menu);

        MenuItem item = menu.findItem(R.id.action_done);
        View view = MenuItemCompat.getActionView(item);

        // The Done item uses a custom action view, so its click is handled here and not through
        // onOptionsItemSelected.
        TextView done = (TextView) view.findViewById(R.id.done);

        ViewUtils.textAllCaps(done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickDone();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home goes through the same unsaved-change check as back. The method returns false even
        // for home.
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmContent();
                break;
        }

        return false;
    }

    // implement
    @Override
    public void setResultPut(Ment ment) {
        Intent data = new Intent();
        // The key "ment" matches the extra key the host activity reads when it starts.
        data.putExtra("ment", ment);

        getActivity().setResult(Constants.RESULT_MODEL_MODIFIED, data);
    }

    @Override
    public void setResultCancel() {
        getActivity().setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    public void confirmContent() {
        // The dialog only appears when the text has changed. Cancel just closes the dialog, and OK
        // closes the screen without saving.
        if (!content.isSameContent()) {
            new MaterialDialog.Builder(getContext()).content(R.string.modal_post_delete_edited_content)
                    .positiveText(R.string.btn_ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            finish();
                        }
                    })
                    .negativeText(R.string.btn_cancel)
                    .show();
        } else {
            finish();
        }
    }

    private void setNavigation() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_post_detailed);

        getToolbar().setNavigationIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_white));
    }

    private void onClickDone() {
        // Nothing is sent, and no event is logged, unless isClearContent accepts the current
        // input. The event value of 1 counts a single edit.
        if (content.isClearContent()) {
            presenter.edit(content.toParams());

            eventTracker.sendEvent(
                    Category.POST.value(),
                    Action.EDIT.value(),
                    Label.TEXT.value(),
                    1L);
        }
    }
}
