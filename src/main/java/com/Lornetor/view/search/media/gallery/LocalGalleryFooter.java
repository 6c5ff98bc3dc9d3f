/*
 * Footer bar with one action button whose text and activated state follow the number of selected
 * photos, and whose clicks go to an InvitationFooterListener. LocalGalleryFooter_ wires the button
 * field and calls initActionText after inflation. setListener must have been called before the
 * button can be clicked.
 */
package com.Lornetor.view.search.media.gallery;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.invitation.mentors.footer.InvitationFooterListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_action_button_gallery_footer)
public class LocalGalleryFooter extends LinearLayout {

    @ViewById(R.id.action_button)
    protected TextView actionButton;

    protected InvitationFooterListener mListener;

    public LocalGalleryFooter(Context context) {
        super(context);
    }

    public LocalGalleryFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LocalGalleryFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterViews
    void initActionText() {
        // Starts with the zero-selection text, the same text setActionButtonState(0) shows. The
        // activated flag is left as the layout set it.
        actionButton.setText(R.string.title_upload_photo_select_photos);
    }

    public void setListener(InvitationFooterListener listener) {
        mListener = listener;
    }

    public void setActionButtonState(int numberOfSelectedImage) {
        // Example: 0 gives the plain select text and a deactivated button. 1 formats
        // btn_attach_photo with 1, and 4 formats btn_attach_photo_pl with 4; both leave the button
        // activated and upper-cased. Any count below zero also takes the plural branch.
        if (numberOfSelectedImage == 0) {
            actionButton.setActivated(false);
            actionButton.setText(R.string.title_upload_photo_select_photos);
        } else if (numberOfSelectedImage == 1) {
            actionButton.setActivated(true);
            actionButton.setText(getContext().getString(R.string.btn_attach_photo, numberOfSelectedImage));
            ViewUtils.textAllCaps(actionButton);
        } else {
            actionButton.setActivated(true);
            actionButton.setText(getContext().getString(R.string.btn_attach_photo_pl, numberOfSelectedImage));
            ViewUtils.textAllCaps(actionButton);
        }
    }

    @Click(R.id.action_button)
    public void onClickActionButton(View sender) {
        mListener.onClickActionButton(sender);
    }
}
