/*
 * Loading footer for the mentors list. showNoContent runs the base behavior, then replaces the
 * empty-state text with the empty_user_friends string.
 */
package com.Lornetor.view.mentors;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.defaults.LoadingFooter;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_loading_footer)
public class MentorsFooter extends LoadingFooter {
    public MentorsFooter(Context context) {
        super(context);
    }

    public MentorsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MentorsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showNoContent() {
        super.showNoContent();

        // Set after super so this text replaces whatever the base method put there.
        noContentView.setText(R.string.empty_user_friends);
    }
}
