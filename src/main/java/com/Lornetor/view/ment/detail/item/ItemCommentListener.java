/*
 * Callbacks a comment row sends to its host, on top of those inherited from ItemMentListener:
 * loading more comments, replying to a mention, opening a comment's attached photos, and opening a
 * users list for an operation, target type and id.
 */
package com.Lornetor.view.ment.detail.item;

import com.Lornetor.model.Mention;
import com.Lornetor.model_list.Photos;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.view.ments.item.ItemMentListener;
import com.Lornetor.view.users.UsersActivity;

public interface ItemCommentListener extends ItemMentListener {

	void onClickedLoadMoreComments();
    void onClickedReply(Mention mention);
    void onClickedCommentAttachedImage(String id, Photos photos);
    void onMoveToUsers(UsersActivity.Op op, ClientOp clientOp, String id);
}
