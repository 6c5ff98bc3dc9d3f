/*
 * Row that asks the user for a review. bind keeps the ment, and taps on the positive and negative
 * buttons report that ment to the review prompt listener.
 */
package com.Lornetor.view.ments.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Ment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.item_ment_review_prompt)
public class ItemMentReviewPrompt extends DefaultMentContainer {

    /**
     * The ment from the latest bind; before any bind, clicks report null.
     */
    private Ment mMent;
    private ItemMentReviewPromptListener mReviewPromptListener;

    public ItemMentReviewPrompt(Context context) {
        super(context);
    }

    public ItemMentReviewPrompt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemMentReviewPrompt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Overloads rather than overrides the inherited setListener, because it takes a different
     * type; it sets only mReviewPromptListener, which must be set before either button is tapped.
     */
    public void setListener(ItemMentReviewPromptListener listener) {
        mReviewPromptListener = listener;
    }

    @Override
    public <T> void bind(int position, T model) {
        mMent = ((Ment) model);
    }

    @Click(R.id.positive_button)
    public void onClickPositive() {
        mReviewPromptListener.onClickPositiveInReviewPrompt(mMent);
    }

    @Click(R.id.negative_button)
    public void onClickNegative() {
        mReviewPromptListener.onClickNegativeInReviewPrompt(mMent);
    }
}
