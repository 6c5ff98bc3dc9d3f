/*
 * Adds a header tied to a Clazz on top of WriteContent and changes behaviour in COUNSELING mode.
 * In that mode it skips the mention container and ignores text-change callbacks. It also replaces
 * the parent's params with a small message and reference map. The header methods delegate to
 * mHeader, which is bound from R.id.header.
 */
package com.Lornetor.view.ment.write.components.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Privacy;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.components.content.header.ClassWriteHeader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * @file WriteClassContent.java
 * @brief Sub class of WriteContent.java
 */
@EViewGroup(R.layout.view_write_content)
public class WriteClassContent extends WriteContent {

    @ViewById(R.id.header)
    protected ClassWriteHeader mHeader;

    public WriteClassContent(Context context) {
        super(context);
    }

    public WriteClassContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WriteClassContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call takes the ImageLoader singleton and runs ViewUtils.initImageLoader on it before
     * handing it to the header. The header then receives mShowType as it stands at the call,
     * followed by the clazz and mRootFragment.
     */
    public void bindHeader(Clazz clazz) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        ViewUtils.initImageLoader(getContext(), imageLoader);

        mHeader.setActions(mShowType);
        mHeader.setImageLoader(imageLoader);
        mHeader.bind(clazz);
        mHeader.setRootFragment(mRootFragment);
    }

    /**
     * The header's own parameter map, which the fragment merges into the post parameters.
     */
    public HashMap<String, String> toHeaderParams() {
        return mHeader.toParams();
    }

    public void showPrivacy(Clazz clazz, Privacy.PostWall postwall) {
        mHeader.showPrivacy(clazz, postwall);
    }

    public void showHeaderLoad() {
        mHeader.showLoad();
    }

    public void stopHeaderLoad() {
        mHeader.stopLoad();
    }

    /**
     * Owner type used for mentions in this content.
     */
    @Override
    protected String getMentionOwnerType() {
        return "class";
    }

    @Override
    public void initMentionContainer() {
        // In COUNSELING mode the mention container is not initialised at all.
        if (mShowType != FixedWriteActivity.ShowType.COUNSELING)
            super.initMentionContainer();
    }

    @Override
    public HashMap<String, String> toParams() {
        if (mShowType != FixedWriteActivity.ShowType.COUNSELING) {
            return super.toParams();
        } else {

            // The counseling map holds the same text under both "message" and "message_text", plus
            // "s_ref" for the link origin, and leaves out empty values. For example, the text "hi"
            // with an empty originUrl gives {message=hi, message_text=hi} and no s_ref.
            HashMap<String, String> map = new HashMap<>();

            if (Validation.isNotEmpty(editContent.getText().toString())) {
                map.put("message", editContent.getText().toString());
                map.put("message_text", editContent.getText().toString());
            }

            if (Validation.isNotEmpty(originUrl)) {
                map.put("s_ref", originUrl);
            }

            return map;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // All three text-watcher hooks do nothing in COUNSELING mode, so the parent's text
        // handling runs only in other modes.
        if (mShowType != FixedWriteActivity.ShowType.COUNSELING) {
            super.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mShowType != FixedWriteActivity.ShowType.COUNSELING) {
            super.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mShowType != FixedWriteActivity.ShowType.COUNSELING) {
            super.afterTextChanged(s);
        }
    }
}
