/*
 * Shows the header of the noticeboard edit form: `bind` fills in the owner's photo and name, and
 * in counseling mode it reveals the privacy picker and hides the progress area. `showPrivacy` then
 * builds the privacy picker from a class's available privacies, with the bound noticeboard's
 * current privacies preselected, so `bind` has to run first. `showLoad` and `stopLoad` switch the
 * progress area. `toParams` packs the picker's selection into one `privacy` request parameter.
 */
package com.Lornetor.view.noticeboard.edit.content.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.Privacy;
import com.Lornetor.view.custom.PublicSettingButtonLayout;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.components.content.header.WriteHeader;

import java.util.HashMap;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_write_noticeboard_header)
public class EditNoticeboardHeader extends WriteHeader {
    /**
     * Set only by `bind` and read by `showPrivacy` for the preselected values, so it is null until
     * `bind` has run.
     */
    private Noticeboard mNoticeboard;

    public EditNoticeboardHeader(Context context) {
        super(context);
    }

    public EditNoticeboardHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public EditNoticeboardHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(Noticeboard noticeboard) {
        mNoticeboard = noticeboard;

        imageLoader.displayImage(mNoticeboard.getOwner().getUrl(), profileImage);
        profile.setText(mNoticeboard.getOwner().getName());

        initPrivacies();
    }

    private void initPrivacies() {
        // Only the counseling type changes visibility here; for any other type the picker and
        // progress area keep their current visibility.
        if (showType == FixedWriteActivity.ShowType.COUNSELING) {
            privacyContainer.setVisibility(VISIBLE);
            progressContainer.setVisibility(GONE);
        }
    }

    public void showPrivacy(Clazz clazz, Privacy.PostWall type) {
        // With no privacies for this post-wall type the picker is hidden and never generated.
        if (clazz.getAvailablePrivacies(getContext(), type).isEmpty()) {
            privacyContainer.setVisibility(GONE);
        } else {
            // An open class hides the picker, but the chain below still generates it.
            privacyContainer.setVisibility(clazz.isOpenClass() ? GONE : VISIBLE);

            // Titles and tags both come from the class for the same type, defaults come from the
            // bound noticeboard, and `generate` runs last, after every setter.
            privacyContainer
                    .setIconType(PublicSettingButtonLayout.ICON_TYPE.CHECK_BOX)
                    .setTitles(clazz.getAvailablePrivacies(getContext(), type))
                    .setDefaults(mNoticeboard.getPrivacies(getContext()))
                    .setTags(clazz.getPrivacyTags(type))
                    .generate();
        }
    }

    /**
     * Hides the picker while loading; `stopLoad` only hides the progress area, so the picker's
     * visibility is set again only by `showPrivacy` or `initPrivacies`.
     */
    public void showLoad() {
        progressContainer.setVisibility(VISIBLE);
        privacyContainer.setVisibility(GONE);
    }

    public void stopLoad() {
        progressContainer.setVisibility(GONE);
    }

    @Override
    public HashMap<String, String> toParams() {
        HashMap<String, String> params = new HashMap<>();

        String privacyKey = "privacy";

        // Commas in the picker's output become slashes inside brackets, for example "a,b" becomes
        // "[a/b]".
        String privacies = "[" + privacyContainer.toParams().replace(",", "/") + "]";
        params.put(privacyKey, privacies);

        return params;
    }
}
