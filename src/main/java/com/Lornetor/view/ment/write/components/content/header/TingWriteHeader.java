/*
 * Shows the Ting a post is written to and builds its privacy parameter. bind uses the image of the
 * Ting's home and the Ting's own name and, in counseling mode, sets up an anonymous check box.
 * showPrivacy otherwise fills the selector from the Ting's privacies for a post wall, and showLoad
 * and stopLoad toggle the progress row. toParams has a single path that does not look at showType.
 */
package com.Lornetor.view.ment.write.components.content.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.Ting;
import com.Lornetor.view.custom.PublicSettingButtonLayout;
import com.Lornetor.view.ment.write.FixedWriteActivity;

import java.util.HashMap;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_write_header)
public class TingWriteHeader extends WriteHeader {

    private Ting ting;

    public TingWriteHeader(Context context) {
        super(context);
    }

    public TingWriteHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TingWriteHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * setImageLoader and setActions must run before this, because the image loader field is used
     * and initPrivacies reads showType.
     */
    public void bind(Ting ting) {
        this.ting = ting;
        this.imageLoader.displayImage(this.ting.getHome().getUrl(), this.profileImage);
        this.profile.setText(this.ting.getName());

        initPrivacies();
    }

    private void initPrivacies() {
        if (showType == FixedWriteActivity.ShowType.COUNSELING) {
            // Shown explicitly because loadViews hid the selector after the views were bound.
            this.privacyContainer.setVisibility(View.VISIBLE);
            this.progressContainer.setVisibility(View.GONE);
            privacyContainer
                    .setIconType(PublicSettingButtonLayout.ICON_TYPE.CHECK_BOX)
                    .setTitle(getContext().getString(R.string.option_private_counseling_anonymous))
                    .setAnonymousButton()
                    .generate();
        }
    }

    public void showPrivacy(Ting ting, Privacy.PostWall postWall) {
        this.ting = ting;
        // An empty list hides the selector. Otherwise the available privacies appear as check
        // boxes with the Ting's defaults and the tags for this wall.
        if (this.ting.getAvailablePrivacies(getContext(), postWall).isEmpty()) {
            this.privacyContainer.setVisibility(View.GONE);
        } else {
            this.privacyContainer.setVisibility(View.VISIBLE);
            this.privacyContainer
                    .setIconType(PublicSettingButtonLayout.ICON_TYPE.CHECK_BOX)
                    .setTitles(this.ting.getAvailablePrivacies(getContext(), postWall))
                    .setDefaults(this.ting.getDefaultPrivacies(getContext()))
                    .setTags(this.ting.getPrivacyTags(postWall))
                    .generate();
        }
    }

    /**
     * Hides the selector during loading. stopLoad does not show it again.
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

        // Commas become slashes inside brackets; for example, a selector value of a,b is sent as
        // [a/b]. Counseling mode takes this same path, so the anonymous box's value is formatted
        // the same way.
        params.put("privacy", "[" + this.privacyContainer.toParams().replace(",", "/") + "]");

        return params;
    }
}
