/*
 * Callback that a ShareFooter invokes when its topic area is tapped.
 */
package com.Lornetor.view.ment.share.compoments.footer;

public interface ShareFooterListener {

    void onClickedTopic();
}
