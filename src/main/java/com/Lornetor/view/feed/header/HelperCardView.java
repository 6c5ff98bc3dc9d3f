/*
 * Shows a role-specific introduction and action button on the feed's helper card, and passes its
 * two button clicks to a HelperCardListener. Once the child views are bound, loadViews reads the
 * session user and picks the texts for a teacher, student or parent. The clicks do nothing until a
 * listener is set.
 */
package com.Lornetor.view.feed.header;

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

@EViewGroup(R.layout.feed_header_helper_card)
public class HelperCardView extends RelativeLayout {
    /**
     * May stay null; both click handlers check it before use.
     */
    public HelperCardListener mListener;
    @ViewById(R.id.button)
    public Button button;
    @ViewById(R.id.introduce)
    public TextView introduce;

    public HelperCardView(Context context) {
        super(context);
    }

    public HelperCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HelperCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(HelperCardListener listener) {
        this.mListener = listener;
    }

    /**
     * Runs after the views are bound. Student texts are the default, so a user with no matching
     * role gets them. The teacher check comes first, so a user with several roles gets teacher
     * texts, and the teacher introduction takes the current calendar year in the default locale as
     * its format argument. The session user is used without a null check, so one must be present.
     */
    @AfterViews
    public void loadViews() {
        User me = Session.sharedManager().getUser();
        String introduceString = getContext().getString(R.string.feed_header_helper_user_student);
        String buttonString = getContext().getString(R.string.btn_go_to_my_class);

        if (me.isTeacher()) {
            int year = Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
            introduceString = getContext().getString(R.string.feed_header_helper_user_teacher, year);
            buttonString = getContext().getString(R.string.btn_create_class);
        } else if (me.isStudent()) {
            introduceString = getContext().getString(R.string.feed_header_helper_user_student);
            buttonString = getContext().getString(R.string.btn_go_to_my_class);
        } else if (me.isParent()) {
            introduceString = getContext().getString(R.string.feed_header_helper_user_parent);
            buttonString = getContext().getString(R.string.btn_go_to_child_class);
        }
        introduce.setText(introduceString);
        button.setText(buttonString);
        ViewUtils.textAllCaps(button);
    }

    @Click(R.id.button)
    public void clickedStartClass() {
        if (mListener != null) {
            mListener.onCardAction();
        }
    }

    @Click(R.id.close)
    public void clickedClose() {
        if (mListener != null) {
            mListener.onCloseHelperCard();
        }
    }
}
