/*
 * Compose view for posting to a school. It places a SchoolWriteHeader above the shared editor,
 * forwards header binding, privacy, loading and params calls to it, and gives "school" as the
 * mention owner type.
 */
package com.Lornetor.view.ment.write.components.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.School;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.ment.write.components.content.header.SchoolWriteHeader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_write_school_content)
public class WriteSchoolContent extends WriteContent {

    @ViewById(R.id.header) SchoolWriteHeader schoolHeader;

    public WriteSchoolContent(Context context) {
        super(context);
    }

    public WriteSchoolContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WriteSchoolContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads mShowType, so setActions should run first. The shared ImageLoader is configured here
     * before the header receives it.
     */
    public void bindHeader(School data) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        ViewUtils.initImageLoader(getContext(), imageLoader);

        schoolHeader.setActions(mShowType);
        schoolHeader.setImageLoader(imageLoader);
        schoolHeader.bind(data);
    }

    public HashMap<String, String> toHeaderParams() {
        return schoolHeader.toParams();
    }

    public void showPrivacy(School data, Privacy.PostWall postWall) {
        schoolHeader.showPrivacy(data, postWall);
    }

    public void showHeaderLoad() {
        schoolHeader.showLoad();
    }

    public void stopHeaderLoad() {
        schoolHeader.stopLoad();
    }

    /**
     * Used as the owner type when the mention popup is built.
     */
    @Override
    protected String getMentionOwnerType() {
        return "school";
    }
}
