/*
 * Shows the school a post is written to, with its small image and name, and builds its privacy
 * parameters. bind fills the profile row and, in counseling mode, replaces the privacy selector
 * with one anonymous check box. showPrivacy instead fills the selector from the school's privacies
 * for a post wall, and showLoad and stopLoad toggle the progress row. The school object is kept
 * from bind or showPrivacy, and toParams reads only showType and the selector.
 */
package com.Lornetor.view.ment.write.components.content.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.School;
import com.Lornetor.view.custom.PublicSettingButtonLayout;
import com.Lornetor.view.ment.write.FixedWriteActivity;

import java.util.HashMap;

import org.androidannotations.annotations.EViewGroup;

/**
 * Header for writing to a school wall. Posts are sent as public, and counseling mode offers only an
 * anonymous check box and sends the post as private.
 */
@EViewGroup(R.layout.view_write_header)
public class SchoolWriteHeader extends WriteHeader {

    private School school;

    public SchoolWriteHeader(Context context) {
        super(context);
    }

    public SchoolWriteHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SchoolWriteHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * setImageLoader and setActions must come first. The image loader field is used here, and
     * initPrivacies checks showType, so calling setActions after bind leaves the anonymous box
     * unbuilt.
     */
    public void bind(School school) {
        this.school = school;
        this.imageLoader.displayImage(this.school.getMiniUrl(), this.profileImage);
        this.profile.setText(this.school.getName());

        initPrivacies();
    }

    private void initPrivacies() {
        if (showType == FixedWriteActivity.ShowType.COUNSELING) {
            // Shown explicitly because loadViews hid the selector when the views were bound.
            this.privacyContainer.setVisibility(View.VISIBLE);
            this.progressContainer.setVisibility(View.GONE);
            privacyContainer
                    .setIconType(PublicSettingButtonLayout.ICON_TYPE.CHECK_BOX)
                    .setTitle(getContext().getString(R.string.option_private_counseling_anonymous))
                    .setAnonymousButton()
                    .generate();
        }
    }

    public void showPrivacy(School school, Privacy.PostWall postWall) {
        this.school = school;
        // An empty list hides the selector. Otherwise the selector is shown with the available
        // privacies as check boxes, the school's defaults and the tags for this wall.
        if (this.school.getAvailablePrivacies(getContext(), postWall).isEmpty()) {
            this.privacyContainer.setVisibility(View.GONE);
        } else {
            this.privacyContainer.setVisibility(View.VISIBLE);
            this.privacyContainer
                    .setIconType(PublicSettingButtonLayout.ICON_TYPE.CHECK_BOX)
                    .setTitles(this.school.getAvailablePrivacies(getContext(), postWall))
                    .setDefaults(this.school.getDefaultPrivacies(getContext()))
                    .setTags(this.school.getPrivacyTags(postWall))
                    .generate();
        }
    }

    /**
     * Hides the selector while loading. stopLoad hides only the progress row, so showPrivacy or
     * bind has to run afterwards to show the selector again.
     */
    public void showLoad() {
        this.progressContainer.setVisibility(View.VISIBLE);
        this.privacyContainer.setVisibility(View.GONE);
    }

    public void stopLoad() {
        this.progressContainer.setVisibility(View.GONE);
    }

    @Override
    public HashMap<String, String> toParams() {
        HashMap<String, String> params = new HashMap<String, String>();

        // Outside counseling mode the selector is never read, so a privacy choice does not change
        // the sent value.
        if (showType == FixedWriteActivity.ShowType.COUNSELING) {
            params.put("privacy", "private");
            // Sends "1" when the anonymous box is checked and "0" when it is not.
            params.put("anonymous", privacyContainer.getResult().isEmpty() ? "0" : "1");
        } else {
            params.put("privacy", "public");
        }

        return params;
    }
}
