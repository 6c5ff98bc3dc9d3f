/*
 * Joins the content, footer and header listener interfaces, so a row can hand one object to all
 * three parts.
 */
package com.Lornetor.view.ments.item;

import com.Lornetor.view.ments.item.content.SubItemContentListener;
import com.Lornetor.view.ments.item.footer.SubItemFooterListener;
import com.Lornetor.view.ments.item.header.SubItemHeaderListener;

public interface ItemMentListener extends SubItemContentListener, SubItemFooterListener, SubItemHeaderListener {

}
