/*
 * Callback contract reporting a click on an item view together with its position.
 */
package com.Lornetor.view.defaults;

import android.view.View;

public interface RippleItemClickListener {
    public void onItemClick(View view, int position);
}
