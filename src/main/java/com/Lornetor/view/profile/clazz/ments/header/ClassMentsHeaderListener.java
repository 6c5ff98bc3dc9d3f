/*
 * Callbacks for the class header's search tap and its topic filter taps.
 */
package com.Lornetor.view.profile.clazz.ments.header;

import android.view.View;

public interface ClassMentsHeaderListener {
    public void onClickedSearchMent();
    public void onClickedFilter(View view);
}
