/*
 * Builds a TextView's text from a format whose arguments are each preceded by a marker tag, then
 * makes each marked argument a span. setFormat counts the markers, and setSpannablePosition finds
 * each marker's offset in the text once all markers are removed. The generate methods strip the
 * markers and pass those offsets, with the matching argument and tag, to ViewUtils. customTag and
 * setPrefix must come before setFormat, which reads both, and setContents and setTags must come
 * before a generate method.
 */
package com.Lornetor.utils.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Mention;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.custom.ClickSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSpannable {

    private TextView textView;
    private ClickSpan.OnClickListener listener;

    private String format;
    private Object [] params;
    private Object [] tags;
    private int color;
    private int size;

    /**
     * When false, setFormat puts the marker before every %s; when true, the format must already
     * contain the markers.
     */
    private boolean hasCustomTag;

    private final String IMG_TAG = "<i/>";
    private String NAME_TAG = "<em/>";

    private int[] startAt = new int[10];

    public TextSpannable(TextView textView) {
        this.textView = textView;
    }

    public static TextSpannable with(TextView textView, boolean hasCustomTag) {
        TextSpannable paint = new TextSpannable(textView);
        paint.customTag(hasCustomTag);
        return paint;
    }

    public TextSpannable setListener(ClickSpan.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public TextSpannable color(int color) {
        this.color = color;
        return this;
    }

    public TextSpannable customTag(boolean customTag) {
        hasCustomTag = customTag;
        return this;
    }

    public TextSpannable setPrefix(String tag) {
        NAME_TAG = tag;
        return this;
    }

    public TextSpannable setFormat(String format) {
        // Example: "%s liked %s" becomes "<em/>%s liked <em/>%s", giving two markers.
        if(!hasCustomTag) {
            this.format = format.replaceAll("%s", NAME_TAG+"%s");
        }
        else {
            this.format = format;
        }

        countSize(this.format);
        return this;
    }

    public TextSpannable setFormat(int resId) {
        return setFormat(textView.getContext().getString(resId));
    }

    private void countSize(String format) {
        // The marker is compiled as a regular expression, and each call adds to size without
        // resetting it.
        final String regex = NAME_TAG;
        final Matcher matcher = Pattern.compile(regex).matcher(format);

        while(matcher.find()) { size++; }
    }

    public TextSpannable setContents(Object [] params) {
        this.params = params;

        return this;
    }

    public TextSpannable setTags(Object [] tags) {
        this.tags = tags;

        return this;
    }

    private void setSpannablePosition() {
        startAt = new int[size];
        String tempFormat = format;

        for(int i=0; i<startAt.length; i++) {

            int index = tempFormat.indexOf(NAME_TAG);
            if(index == -1) break;

            // Each search starts just past the previous marker, so summing the indexes gives
            // offsets in the marker-free text: "<em/>Ann and <em/>Bob" yields 0 and 8, and 8 is
            // where "Bob" starts in "Ann and Bob".
            startAt[i] = (i==0 ? index : startAt[i-1] + index);
            tempFormat = tempFormat.substring(index + NAME_TAG.length());
        }
    }

    public void generate() {
        format = String.format(format, params);
        setSpannablePosition();
        textView.setText(format.replaceAll(NAME_TAG, ""));
        for(int i=0; i<this.startAt.length; i++) {
            // params and tags need at least size entries, and params must be Strings; a color of 0
            // picks the overload without a color.
            if(color != 0) ViewUtils.setSpan(textView, (String) params[i], color, startAt[i], tags[i], listener);
            else ViewUtils.setSpan(textView, (String) params[i], startAt[i], tags[i], listener);
        }

        setImageSpan(textView);
    }

    public void generateSeeMore() {
        format = String.format(format, params);
        setSpannablePosition();
        textView.setText(format.replaceAll(NAME_TAG, ""));

        for(int i=0; i<startAt.length; i++) {
            // Only the color is applied, with no tag or listener, and nothing is spanned when
            // color is 0.
            if(color != 0) ViewUtils.setForegroundSpan(textView, (String) params[i], color, startAt[i]);
        }
    }

    public void generateForMentions() {

        // No String.format here: format must already hold the mention ids and the markers.
        String tempFormat = format;

        for (int i = 0; i < params.length; i++) {

            Mention mention = (Mention) params[i];

            if (tempFormat.contains(mention.getId() + " ")) {

                // The id is read as a pattern, while quoteReplacement keeps $ and backslashes in a
                // name literal.
                format = format.replaceFirst(mention.getId() + " ", Matcher.quoteReplacement(mention.getName() + " "));
                tempFormat = tempFormat.substring(mention.getId().length() + 1);

            } else if (i + 1 == params.length && tempFormat.contains(mention.getId())) {

                // Only the last mention may match with no trailing space, as when its id ends the
                // text.
                format = format.replaceFirst(mention.getId(), Matcher.quoteReplacement(mention.getName()));

                break;
            }

        }

        setSpannablePosition();
        textView.setText(format.replaceAll(NAME_TAG, ""));

        String text = textView.getText().toString();
        for (int i = 0; i < startAt.length; i++) {

            Object tag = null; Mention mention = null;
            int j = 0;
            for (; j < params.length; j++) {

                mention = (Mention) params[j];
                // Each marker takes the first mention whose name is still in the remaining text,
                // and the text is cut past that name so later markers meet later names.
                if (text.contains(mention.getName() + " ")) {
                    tag = tags[j];
                    text = text.substring(text.indexOf(mention.getName() + " ") + mention.getName().length() + 1);

                    break;

                } else if (i + 1 == startAt.length && text.contains(mention.getName())) {
                    tag = tags[j];

                    break;
                }
            }

            // no matching mention left in the text
            if (j == params.length) mention = null;

            // With no match, mention is null, so the NullPointerException is logged and that
            // marker gets no span.
            try {
                if(color != 0) ViewUtils.setSpan(textView, mention.getName(), color, startAt[i], tag, listener);
                else ViewUtils.setSpan(textView, mention.getName(), startAt[i], tag, listener);

            } catch (NullPointerException e) {
                AppUtils.printStackTrace(e);
            }

        }

    }

    private void setImageSpan(TextView textView) {
        int start = textView.getText().toString().indexOf(IMG_TAG);
        if(start == -1) return;

        int end = start + IMG_TAG.length();
        // Copying the text keeps the spans already set; only the first image tag is covered by the
        // drawable.
        SpannableStringBuilder spannable = new SpannableStringBuilder(textView.getText());
        spannable.setSpan(new ImageSpan(textView.getContext(), R.drawable.ic_post_to), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannable);
    }

}
