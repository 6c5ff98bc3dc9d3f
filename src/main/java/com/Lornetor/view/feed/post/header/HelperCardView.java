/*
 * Dismissible helper card whose message and button label depend on the role of the session's user.
 * Once the child views exist, loadViews() reads the user and picks the matching texts. Taps on the
 * button or the close control are forwarded to the listener, but only if one is set.
 */
package com.Lornetor.view.feed.post.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ViewUtils;

import java.util.Calendar;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_help_card)
public class HelperCardView extends RelativeLayout {
    @ViewById(R.id.introduce)
    protected TextView introduce;
    @ViewById(R.id.button)
    protected Button button;
    /**
     * May stay null; both click handlers check it before calling.
     */
    protected HelperCardListener mListener;
    public HelperCardView(Context context) {
        super(context);
    }

    public HelperCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HelperCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(HelperCardListener listener) {
        this.mListener = listener;
    }

    /**
     * Runs after the child views are bound. The student texts are the starting values, so a user
     * who is neither teacher, student nor parent still gets a message.
     */
    @AfterViews
    public void loadViews() {
        User user = Session.sharedManager().getUser();
        String introduceMessage = getContext().getString(R.string.message_newsfeed_help_card_student);
        String actionButton = getContext().getString(R.string.btn_find_my_class);
        // The role checks run in order, so a user flagged with several roles gets the first match:
        // teacher, then student, then parent.
        if (user.isTeacher()) {
            // The teacher message is formatted with the current year, taken from a calendar in the
            // default locale.
            int year = Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
            introduceMessage = getContext().getString(R.string.message_newsfeed_help_card_teacher_android, year);
            actionButton = getContext().getString(R.string.btn_create_class);
        } else if (user.isStudent()) {
            introduceMessage = getContext().getString(R.string.message_newsfeed_help_card_student);
            actionButton = getContext().getString(R.string.btn_find_my_class);
        } else if (user.isParent()) {
            introduceMessage = getContext().getString(R.string.message_newsfeed_help_card_parent);
            actionButton = getContext().getString(R.string.btn_find_my_childs_class);
        }
        introduce.setText(introduceMessage);
        button.setText(actionButton);
        // Applied after setText so that it acts on the final label.
        ViewUtils.textAllCaps(button);
    }


    @Click(R.id.button)
    public void clickedStartClass() {
        if (mListener != null) mListener.onCardAction();
    }

    @Click(R.id.close_helper_card)
    public void clickedClose() {
        if (mListener != null) mListener.onCloseHelperCard();
    }
}
