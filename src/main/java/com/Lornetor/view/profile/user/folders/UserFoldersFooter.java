/*
 * Footer under a folder list that adds a default message to the states of UserHolderFooter. Each
 * inherited state call hides the message after the parent has set its views. showDefaultMessage
 * hides the space, no-content and progress views, and reveals the message only when
 * clazz.isAdmin() is true.
 */
package com.Lornetor.view.profile.user.folders;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.profile.user.UserHolderFooter;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(value=R.layout.view_loading_footer_folder_with_holder)
public class UserFoldersFooter extends UserHolderFooter {

    @ViewById(value=R.id.default_message)
    TextView defaultMessage;

    public UserFoldersFooter(Context context) {
        super(context);
    }

    public UserFoldersFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UserFoldersFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void showEmpty() {
        // set visibility gone
        super.showEmpty();
        // Done after super so the message is gone whatever state the parent sets.
        defaultMessage.setVisibility(View.GONE);
    }

    @Override
    public void showLoad() {
        super.showLoad();
        defaultMessage.setVisibility(View.GONE);
    }

    @Override
    public void showNoContent() {
        super.showNoContent();
        defaultMessage.setVisibility(View.GONE);
    }

    /**
     * For a class where isAdmin() is false, the message keeps its previous visibility, which is
     * gone after any of the three state calls. holderView and emptyView are left untouched.
     */
    public void showDefaultMessage(Clazz clazz) {
        spaceView.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);

        if (clazz.isAdmin())
            defaultMessage.setVisibility(View.VISIBLE);
    }

}
