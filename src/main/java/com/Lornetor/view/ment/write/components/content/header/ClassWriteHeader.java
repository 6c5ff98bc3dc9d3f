/*
 * Shows the class a post is written to, with the class image and name, and builds the privacy
 * request parameter for that class. bind fills the profile row, showPrivacy fills or hides the
 * privacy selector from the class's privacies for a post wall, and showLoad and stopLoad switch
 * between a progress row and the selector. In counseling mode, initPrivacies hides the selector
 * and the progress row, and toParams sends a fixed private, non-anonymous pair. Otherwise an open
 * class sends public, and any other class sends the selected privacies in brackets.
 */
package com.Lornetor.view.ment.write.components.content.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Privacy;
import com.Lornetor.view.custom.PublicSettingButtonLayout;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.WriteFragment;

import java.util.HashMap;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_write_header)
public class ClassWriteHeader extends WriteHeader {

    private Clazz clazz;
    private WriteFragment rootFragment;

    public ClassWriteHeader(Context context) {
        super(context);
    }

    public ClassWriteHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClassWriteHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * setImageLoader and setActions must be called before this. displayImage is called on the
     * image loader field, and initPrivacies reads showType to decide whether to hide the privacy
     * and progress rows.
     */
    public void bind(Clazz clazz) {
        this.clazz = clazz;
        this.imageLoader.displayImage(this.clazz.getUrl(), this.profileImage);
        this.profile.setText(this.clazz.getClassName());

        initPrivacies();
    }

    private void initPrivacies() {
        if (showType == FixedWriteActivity.ShowType.COUNSELING) {
            this.privacyContainer.setVisibility(View.GONE);
            this.progressContainer.setVisibility(View.GONE);
        }
    }

    public void showPrivacy(Clazz clazz, Privacy.PostWall postWall) {
        this.clazz = clazz;

        // An empty list hides the selector for any class. A non-empty list still builds the
        // selector for an open class, although an open class keeps it hidden.
        if (this.clazz.getAvailablePrivacies(getContext(), postWall).isEmpty()) {
            this.privacyContainer.setVisibility(View.GONE);
        } else {
            this.privacyContainer.setVisibility(this.clazz.isOpenClass() ? View.GONE : View.VISIBLE);
            this.privacyContainer
                    .setIconType(PublicSettingButtonLayout.ICON_TYPE.CHECK_BOX)
                    .setTitles(this.clazz.getAvailablePrivacies(getContext(), postWall))
                    .setDefaults(this.clazz.getDefaultPrivacies(getContext()))
                    .setTags(this.clazz.getPrivacyTags(postWall))
                    .generate();
        }
    }

    /**
     * Hides the selector while loading. stopLoad only hides the progress row, so showPrivacy has
     * to run again to bring the selector back.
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

        // Counseling mode returns before clazz is read, so that branch works without a bound
        // class. Both other branches need bind or showPrivacy to have set clazz first.
        if (showType == FixedWriteActivity.ShowType.COUNSELING) {
            params.put("privacy", "private");
            params.put("anonymous", "0");
        } else {
            if (clazz.isOpenClass()) {
                params.put("privacy", "public");
            } else {
                // Commas in the selector's value become bars inside brackets. For example, a
                // selector value of a,b is sent as [a|b].
                params.put("privacy", "[" + this.privacyContainer.toParams().replace(",", "|") + "]");
            }
        }

        return params;
    }

    public void setRootFragment(WriteFragment rootFragment) {
        this.rootFragment = rootFragment;
    }
}
