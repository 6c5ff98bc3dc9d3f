/*
 * A screen where the user types a class code; the Next action in the options menu sends the
 * trimmed code to ClassCodePresenter, which answers through the ClassJoinView methods here.
 * Depending on the answer, the screen shows an error, offers a role choice, opens the join screen
 * for a result, or opens the class and closes with RESULT_OK. A successful result from the join
 * screen also closes it with RESULT_OK, so the caller sees the same result on both paths.
 */
package com.Lornetor.view.my_classes.classcode;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Target;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.clazz.join.ClassJoinActivity;
import com.Lornetor.view.clazz.join.ClassJoinActivity_;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.hybrid.ClassCodeGuideActivity_;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import unnamed.ClassJoinView;

/**
 * Takes a class code and joins the class it names. The link below the field opens the class code
 * guide.
 */
@EFragment(R.layout.fragment_class_code)
public class ClassCodeFragment extends DefaultFragment implements ClassCodeView, ClassJoinView {

    @ViewById(R.id.class_code)
    EditText classCodeInput;

    @Bean
    ClassCodePresenter presenter;

    /**
     * Reported as the screen name each time the fragment resumes.
     */
    private String screenName = "Class Code";

    @AfterViews
    public void loadViews() {
        // The action bar gets its title and navigation, and the presenter gets its view before the
        // user can press Next.
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.lornetor_class_code);

        presenter.setView(this);

        // The keyboard opens straight away on the code field.
        ViewUtils.showSoftKeyboard(getActivity(), classCodeInput);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so coming back from the guide or the join screen counts as a new
        // page start.
        sendAnalytics();
    }

    @Override
    public void onDestroy() {
        // Cancels pending lookups and joins so their results are no longer delivered to this
        // destroyed view.
        presenter.unsubscribe();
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
        // The Next item uses a custom action view, so clicks are taken from its inner text view
        // rather than from onOptionsItemSelected.
        inflater.inflate(R.menu.action_icons_next, menu);

        TextView nextView = (TextView) MenuItemCompat.getActionView(menu.findItem(R.id.action_next)).findViewById(R.id.next);
        ViewUtils.textAllCaps(nextView);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedNext();
            }
        });
    }

    private void clickedNext() {
        // Surrounding spaces are removed, e.g. " AB12 " is sent as "AB12"; an empty or all-space
        // entry does nothing.
        String classCode = classCodeInput.getText().toString().trim();

        if (Validation.isNotEmpty(classCode)) {
            presenter.enter(classCode);
        }
    }

    @Click(R.id.guide)
    public void clickedGuide() {
        ClassCodeGuideActivity_.intent(this).start();
    }

    /**
     * The parent's join screen answers 113 once joined; it opens the class itself.
     */
    @OnActivityResult(Constants.REQUEST_CODE)
    protected void onResult(int resultCode, Intent data) {
        // Any other result, such as backing out of the join screen, leaves this screen open so
        // another code can be tried.
        if (resultCode == Constants.RESULT_JOIN) {
            getActivity().setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void moveToSelectRole(Target target) {
        // The join screen is opened with the CLASS_CODE type and REQUEST_CODE, so its answer comes
        // back to onResult.
        ClassJoinActivity_.intent(this).target(target).type(ClassJoinActivity.Type.CLASS_CODE).startForResult(Constants.REQUEST_CODE);
    }

    @Override
    public void moveToClass(Target target) {
        // Records one class-code join event before navigating.
        eventTracker.sendEvent(Category.JOIN_CLASS.value(), Action.JOIN.value(), Label.CLASS_CODE.value(), 1L);

        // With CLEAR_TOP, a class activity already in the task is brought forward with the
        // activities above it closed, rather than stacking a second copy; isShowSchoolGrade is
        // passed as true.
        ClassActivity_.intent(this)
                .isShowSchoolGrade(true)
                .target(target)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
        // The result is set before finish so that the caller receives RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showErrorClassCode() {
        showError(getString(R.string.alert_class_code_not_valid));
    }

    @Override
    public void showErrorOpenClass() {
        showError(getString(R.string.alert_class_code_open_class));
    }

    /**
     * Index 0 of class_roles_for_teacher joins as a teacher; the other choice joins as a parent.
     */
    @Override
    public void showAcceptWithRole(final Target target) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.field_role)
                .items(R.array.class_roles_for_teacher)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (which == 0) {
                            presenter.join(target, "teacher");
                        } else {
                            // Any other choice uses the same join screen as parents, whose answer
                            // returns to onResult.
                            moveToSelectRole(target);
                        }
                    }
                })
                .show();
    }
}
