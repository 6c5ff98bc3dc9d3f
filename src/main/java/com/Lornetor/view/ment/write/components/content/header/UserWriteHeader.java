/*
 * Shows the user whose wall a post goes to and builds the privacy parameter from a radio-button
 * selector. bind sets the picture and a label that names the writer's own home when the bound user
 * is the session user. showPrivacy fills the selector from the user's privacies for the wall.
 * toParams passes the selector value on unchanged, and nothing here reads showType.
 */
package com.Lornetor.view.ment.write.components.content.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.view.custom.PublicSettingButtonLayout;

import java.util.HashMap;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_user_write_header)
public class UserWriteHeader extends WriteHeader {

    private User user;

    public UserWriteHeader(Context context) {
        super(context);
    }

    public UserWriteHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UserWriteHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs setImageLoader first, since displayImage is called on that field. Unlike the other
     * headers, this bind sets up no counseling option.
     */
    public void bind(User user) {
        this.user = user;
        this.imageLoader.displayImage(this.user.getUrl(), this.profileImage);

        // == compares references, so the home label appears only when the session holds this exact
        // User instance. An equal but separate object shows the user's name.
        String profileName = (Session.sharedManager().getUser() == this.user ? getContext().getString(R.string.option_write_post_user_home) : this.user.getName());
        this.profile.setText(profileName);
    }

    public void showPrivacy(User user, Privacy.PostWall postWall) {
        this.user = user;

        if (this.user.getAvailablePrivacies(getContext(), postWall).isEmpty()) {
            this.privacyContainer.setVisibility(View.GONE);
        } else {
            this.privacyContainer.setVisibility(View.VISIBLE);
            // Radio buttons here, where the other headers use check boxes.
            this.privacyContainer
                    .setIconType(PublicSettingButtonLayout.ICON_TYPE.RADIO_BUTTON)
                    .setTitles(this.user.getAvailablePrivacies(getContext(), postWall))
                    .setDefaults(this.user.getDefaultPrivacies(getContext()))
                    .setTags(this.user.getPrivacyTags(postWall))
                    .generate();
        }
    }

    /**
     * Hides the selector while loading. stopLoad leaves it hidden until showPrivacy runs again.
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

        // No brackets or separator changes: the selector's value is sent exactly as it returns it.
        params.put("privacy", this.privacyContainer.toParams());

        return params;
    }
}
