/*
 * Collects the child's name, sends the join request that matches the type argument, and then
 * closes the screen with a result. loadViews wires the presenter to this fragment and target, and
 * then opens the keyboard. A click on the join button validates the name and starts the request.
 * When the request succeeds, the presenter calls moveToClass, which sets a result that depends on
 * the type and finishes the activity. onDestroy cancels any request still pending, so no callback
 * reaches the destroyed fragment.
 */
package com.Lornetor.view.clazz.join;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Target;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.DefaultFragment;
import com.Lornetor.view.profile.clazz.ClassActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import unnamed.ClassMoveView;

@EFragment(R.layout.fragment_class_join)
public class ClassJoinFragment extends DefaultFragment implements ClassMoveView {

    @FragmentArg
    Target target;

    @FragmentArg
    ClassJoinActivity.Type type;

    @ViewById(R.id.child_name)
    EditText childNameInput;

    @ViewById(R.id.join)
    Button joinButton;

    @Bean
    ClassJoinPresenter presenter;

    private String screenName = "";

    /**
     * The ACCEPT relabel happens before textAllCaps, so the new label is also shown in capitals.
     * The presenter gets its view and target before any click can trigger a request.
     */
    @AfterViews
    public void loadViews() {

        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_class_join_parent);

        if (type == ClassJoinActivity.Type.ACCEPT) {
            joinButton.setText(R.string.btn_accept);
        }

        ViewUtils.textAllCaps(joinButton);

        presenter.setView(this);

        presenter.setTarget(target);

        init();

    }

    @Override
    public void onDestroy() {
        // Pending subscriptions are cancelled first, so success or error callbacks can no longer
        // call into this fragment.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
    }

    public void init() {
        ViewUtils.showSoftKeyboard(getActivity(), childNameInput);
    }

    /**
     * An empty name sends no request and shows the child-name placeholder text as the error.
     */
    @Click(R.id.join)
    public void clickedJoin() {

        String name = childNameInput.getText().toString();

        if (Validation.isNotEmpty(name)) {
            execute(name);
        } else {
            showError(getString(R.string.placeholder_class_child_name));
        }
    }

    /**
     * Each branch sends one analytics event, with value 1 and a label for its path. The event is
     * sent right after the request starts, before its result is known.
     */
    private void execute(String name) {

        switch (type) {
            case CLASS_CODE :
                presenter.joinAutomatically(name);
                eventTracker.sendEvent(
                        Category.JOIN_CLASS.value(),
                        Action.JOIN.value(),
                        Label.CLASS_CODE.value(),
                        1L);
                break;
            case JOIN:
                presenter.joinAsParent(name);
                eventTracker.sendEvent(
                        Category.JOIN_CLASS.value(),
                        Action.JOIN.value(),
                        Label.CLAZZ.value(),
                        1L);
                break;
            case ACCEPT:
                presenter.acceptInvitation(name);
                eventTracker.sendEvent(
                        Category.JOIN_CLASS.value(),
                        Action.JOIN.value(),
                        Label.ACCEPT_INVITATION.value(),
                        1L);
                break;

        }
    }

    /**
     * Called by the presenter on success. CLASS_CODE returns RESULT_JOIN with no data and opens
     * the class screen with clear-top. JOIN returns RESULT_JOIN with the target under "target".
     * ACCEPT returns RESULT_ACCEPT. In all three cases the activity finishes afterward.
     */
    @Override
    public void moveToClass(final Target target) {

        switch (type) {

            case CLASS_CODE:
                getActivity().setResult(Constants.RESULT_JOIN);

                ClassActivity_.intent(ClassJoinFragment.this)
                        .isShowSchoolGrade(true)
                        .target(target)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .start();

                break;
            case JOIN:
                Intent intent = new Intent();
                intent.putExtra("target", target);
                getActivity().setResult(Constants.RESULT_JOIN, intent);

                break;
            case ACCEPT:
                getActivity().setResult(Constants.RESULT_ACCEPT);

                break;
        }

        getActivity().finish();

    }
}
