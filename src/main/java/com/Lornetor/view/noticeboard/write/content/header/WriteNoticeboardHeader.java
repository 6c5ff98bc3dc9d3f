/*
 * Header view for the noticeboard write screen: it shows the post owner's profile image and name,
 * and switches between a privacy-setting panel and a loading indicator. bind stores the
 * noticeboard, fills the profile views and then applies the show-type rule for privacy.
 * showPrivacy configures the privacy panel from a class and post wall. showLoad and stopLoad
 * toggle the progress view, and getPrivacy turns the current panel choices into a bracketed
 * string. The view fields and showType are inherited and must be assigned before any of these
 * methods run.
 */
package com.Lornetor.view.noticeboard.write.content.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.Privacy;
import com.Lornetor.view.custom.PublicSettingButtonLayout;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.components.content.header.WriteHeader;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_write_noticeboard_header)
public class WriteNoticeboardHeader extends WriteHeader {

    private Noticeboard mNoticeboard;

    /**
     * ----------------
     * 생성자
     * ----------------
     *
     */
    public WriteNoticeboardHeader(Context context) {
        super(context);
    }

    public WriteNoticeboardHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WriteNoticeboardHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * ----------------
     * Public
     * ----------------
     *
     */
    public void bind(Noticeboard noticeboard) {
        mNoticeboard = noticeboard;
        // The noticeboard and its owner must be non-null here. The inherited imageLoader and
        // profileImage must already be set, or this line throws.
        imageLoader.displayImage(mNoticeboard.getOwner().getUrl(), profileImage);
        profile.setText(mNoticeboard.getOwner().getName());

        initPrivacies();
    }

    private void initPrivacies() {
        // Only the counseling show type reveals the privacy panel and hides the progress view. For
        // every other type, visibility stays as it was.
        if (showType == FixedWriteActivity.ShowType.COUNSELING) {
            privacyContainer.setVisibility(VISIBLE);
            progressContainer.setVisibility(View.GONE);
        }
    }

    public void showPrivacy(Clazz clazz, Privacy.PostWall postWall) {
        // When the class offers no privacy options for this post wall, the panel is hidden and no
        // buttons are generated.
        if (clazz.getAvailablePrivacies(getContext(), postWall).isEmpty())
            privacyContainer.setVisibility(View.GONE);
        else {
            // An open class still gets its buttons generated below, but the panel stays hidden.
            privacyContainer.setVisibility(clazz.isOpenClass() ? View.GONE : VISIBLE);
            // generate is called last, after icon type, titles, defaults and tags are all set on
            // the builder chain.
            privacyContainer.setIconType(PublicSettingButtonLayout.ICON_TYPE.CHECK_BOX)
                    .setTitles(clazz.getAvailablePrivacies(getContext(), postWall))
                    .setDefaults(clazz.getDefaultPrivacies(getContext()))
                    .setTags(clazz.getPrivacyTags(postWall))
                    .generate();
        }
    }

    public void showLoad() {
        progressContainer.setVisibility(View.VISIBLE);
        // The privacy panel is hidden so the two never show together. stopLoad does not bring it
        // back; showPrivacy has to be called again.
        privacyContainer.setVisibility(View.GONE);
    }

    public void stopLoad() {
        progressContainer.setVisibility(View.GONE);
    }

    public String getPrivacy() {
        // Commas are turned into slashes and the result is wrapped in brackets: toParams returning
        // "a,b" gives "[a/b]". Before views are bound the container is null and the result is an
        // empty string.
        return privacyContainer != null ? "[" + privacyContainer.toParams().replace(",", "/") + "]" : "";
    }
}
