/*
 * Base content view that renders a post's message as spannable text with clickable mentions and
 * URLs, plus an optional grey see-more suffix. bind picks the full or ellipsized message depending
 * on detail mode, and getSpannableString builds the styled text. Span click listeners set a flag
 * that clickedContent checks, so a tap on a link or mention is not also reported as a tap on the
 * post. The image and link items extend it and call its bind first.
 */
package com.Lornetor.view.ments.item.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Mention;
import com.Lornetor.model_list.Mentions;
import com.Lornetor.utils.MentionUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.custom.ClickSpan;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sub_item_ment_with_text )
public class SubItemWithText extends DefaultMentContent {
    @ViewById(R.id.content)
    protected TextView content;

    /**
     * Set by span clicks and cleared by bind and clickedContent; while true, the next content tap
     * is not reported.
     */
    protected boolean isClikedSpannable;

    protected int mPosition;

    public SubItemWithText(Context context) {
        super(context);
    }

    public SubItemWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SubItemWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    public void loadViews() {
        // Example: on a 1080 px wide device the minimum width is 1080 * 2 / 3 = 720 px, and
        // integer division drops any remainder.
        content.setMinWidth(ViewUtils.getDeviceWidth(getContext()) * 2 / 3);
    }

    @Override
    public void bind(int mPosition, Ment item) {
        this.mPosition = mPosition;

        // Cleared on each bind so that a flag left from an earlier span tap cannot swallow the
        // first content tap.
        isClikedSpannable = false;

        if (Validation.isNotEmpty(item.getMessage())) {
            content.setVisibility(VISIBLE);

            String text = isDetail ? item.getMessage() : item.getEllipsedMessage();
            // Read-more applies only outside detail mode, and only when the ellipsized message
            // differs from the full one.
            boolean isReadMore = !item.getMessage().equals(item.getEllipsedMessage());

            SpannableString spannableString = isDetail ?
                    getSpannableString(item.getMessage(), false) :
                    getSpannableString(text, isReadMore);

            content.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            content.setVisibility(GONE);
        }
    }

    protected SpannableString getSpannableString(String text, boolean isReadMore) {
        if (isReadMore) {
            text += getContext().getString(R.string.btn_see_more);
        }
        // Mentions are searched in the text including the suffix, then converted inside the
        // builder. The spans below use builder.toString(), so their offsets match the converted
        // text rather than the input.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        Mentions mentions = MentionUtils.searchMentions(text);

        MentionUtils.convertContent(builder, mentions);

        SpannableString spannableString = new SpannableString(builder);

        // 멘션처리
        MentionUtils.setMentionLinks(getContext(), spannableString, mentions, getClickMentionListener());

        // URL 처리
        setUrls(spannableString, builder.toString());

        if (isReadMore) {
            setReadMore(spannableString, builder.toString());
        }

        // LinkMovementMethod lets taps inside the TextView reach span handlers; it is set only
        // when not already in place.
        MovementMethod movementMethod = content.getMovementMethod();

        if (movementMethod == null || !(movementMethod instanceof LinkMovementMethod)) {
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return spannableString;
    }

    // Makes every URL in the text clickable, except truncated ones containing "..."
    private void setUrls(SpannableString spannable, String text) {
        Matcher matcher = Pattern.compile("\\b((https?|ftp|file)://|www\\.)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]+(\\.\\S+)").matcher(text);
        while (matcher.find()) {
            String url = matcher.group(0);
            int index = matcher.start();

            if (!url.contains("...")) {
                // The green_900 ClickSpan carries the URL string as its tag, which
                // getClickUrlListener casts back to String.
                spannable.setSpan(new ClickSpan(getClickUrlListener(), ContextCompat.getColor(getContext(), R.color.green_900), url), index, index + url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }



    /**
     * The label was appended last, so it is coloured as the final seeMore.length() characters. For
     * example, a 50-character text with an 8-character label is coloured from 42 to 50.
     */
    private void setReadMore(SpannableString spannable, String text) {
        String seeMore = getContext().getString(R.string.btn_see_more);

        // read more btn span
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.grey_500)), text.length() - seeMore.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Click(R.id.content)
    public void clickedContent() {
        // A span tap sets the flag before this runs, so the post tap is skipped once and the flag
        // is then reset.
        if (!isClikedSpannable && mListener != null) {
            mListener.onClickedContent(mPosition);
        }

        isClikedSpannable = false;
    }

    @Override
    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    protected ClickSpan.OnClickListener getClickUrlListener() {
        return new ClickSpan.OnClickListener() {
            @Override
            public void onClick(View widget, Object tag) {
                isClikedSpannable = true;

                if (mListener != null) {
                    mListener.onClickedLink((String) tag);
                }
            }
        };
    }

    protected ClickSpan.OnClickListener getClickMentionListener() {
        return new ClickSpan.OnClickListener() {
            @Override
            public void onClick(View widget, Object tag) {
                isClikedSpannable = true;

                // Mention taps navigate directly through MentionUtils instead of going through
                // mListener.
                MentionUtils.moveToMentionPage(getContext(), (Mention) tag);
            }
        };
    }

}
