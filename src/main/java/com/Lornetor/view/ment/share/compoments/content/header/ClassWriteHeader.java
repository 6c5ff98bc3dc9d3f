/*
 * Builds the header of a write screen for a class: bind shows the class image and name, then sets
 * up an anonymity checkbox when in counseling mode, while showPrivacy fills the same privacy
 * container with the class's selectable privacies for a given wall. showLoad and stopLoad swap a
 * progress area in for the privacy area, and toParams turns the current header state into the
 * "privacy" and "anonymous" request parameters. The views, showType and imageLoader come from
 * WriteHeader. mClazz is shared by bind, showPrivacy and toParams, so outside counseling mode one
 * of the first two must run before toParams reads it.
 */
package com.Lornetor.view.ment.share.compoments.content.header;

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
import com.Lornetor.view.ment.write.components.content.header.WriteHeader;

import java.util.HashMap;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_write_header)
public class ClassWriteHeader extends WriteHeader {

    public ClassWriteHeader(Context context) {
        super(context);
    }

    public ClassWriteHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClassWriteHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Class the header currently shows. bind and showPrivacy both overwrite it, and toParams
     * dereferences it outside counseling mode.
     */
    private Clazz mClazz;

    /**
     * Needs a non-null clazz. showType must already be set, since initPrivacies reads it.
     */
    public void bind(Clazz clazz) {
        mClazz = clazz;
        imageLoader.displayImage(mClazz.getUrl(), profileImage);
        profile.setText(mClazz.getClassName());
        initPrivacies();
    }

    private void initPrivacies() {
        // Only counseling mode touches the privacy area here; in other modes it keeps its state
        // until showPrivacy or showLoad changes it.
        if (showType == FixedWriteActivity.ShowType.COUNSELING) {
            privacyContainer.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.GONE);
            // A single anonymous checkbox is built, so the result toParams reads is either empty
            // or holds that one checked item.
            privacyContainer.setIconType(PublicSettingButtonLayout.ICON_TYPE.CHECK_BOX)
                    .setTitle(getContext().getString(R.string.option_private_counseling_anonymous))
                    .setAnonymousButton()
                    .generate();
        }
    }

    public void showPrivacy(Clazz clazz, Privacy.PostWall postWall) {
        mClazz = clazz;
        // No privacies for this wall hides the selector entirely, and the builder below is
        // skipped.
        if (mClazz.getAvailablePrivacies(getContext(), postWall).isEmpty()) {
            privacyContainer.setVisibility(View.GONE);
        } else {
            // Open classes keep the selector hidden even when privacies exist, which matches
            // toParams sending "public" for them without reading the container.
            privacyContainer.setVisibility(mClazz.isOpenClass() ? View.GONE : View.VISIBLE);

            privacyContainer.setIconType(PublicSettingButtonLayout.ICON_TYPE.CHECK_BOX)
                    .setTitles(mClazz.getAvailablePrivacies(getContext(), postWall))
                    .setDefaults(mClazz.getDefaultPrivacies(getContext()))
                    .setTags(mClazz.getPrivacyTags(postWall))
                    .generate();
        }
    }

    public void showLoad() {
        progressContainer.setVisibility(View.VISIBLE);
        // Hides the privacy area while loading; stopLoad does not reshow it, so showPrivacy has to
        // run again to bring it back.
        privacyContainer.setVisibility(View.GONE);
    }

    public void stopLoad() {
        progressContainer.setVisibility(View.GONE);
    }

    @Override
    public HashMap<String, String> toParams() {
        HashMap<String, String> params = new HashMap<>();

        if (showType == FixedWriteActivity.ShowType.COUNSELING) {
            params.put("privacy", "private");
            // Any checked item in the counseling checkbox means "1", no selection means "0";
            // privacy is always "private" in this mode.
            params.put("anonymous", privacyContainer.getResult().isEmpty() ? "0" : "1");
        } else {
            if (mClazz.isOpenClass()) {
                params.put("privacy", "public");
            } else {
                // Joins the container's selections and swaps commas for slashes, so a container
                // result of "a,b" becomes the parameter "[a/b]".
                String result = privacyContainer.toParams();
                result = result.replace(",", "/");
                params.put("privacy", "[" + result + "]");
            }
        }

        return params;
    }
}
