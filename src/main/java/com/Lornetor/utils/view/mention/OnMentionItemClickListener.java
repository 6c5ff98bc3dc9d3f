/*
 * Callback for the Mention behind a tapped row in the mention list.
 */
package com.Lornetor.utils.view.mention;

import com.Lornetor.model.Mention;

public interface OnMentionItemClickListener {
    void onItemClick(Mention item);
}
