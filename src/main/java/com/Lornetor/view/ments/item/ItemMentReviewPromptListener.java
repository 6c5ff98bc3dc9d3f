/*
 * Callbacks for the two review prompt buttons, each given the row's ment.
 */
package com.Lornetor.view.ments.item;

import com.Lornetor.model.Ment;

public interface ItemMentReviewPromptListener {

    void onClickPositiveInReviewPrompt(Ment ment);

    void onClickNegativeInReviewPrompt(Ment ment);

}
