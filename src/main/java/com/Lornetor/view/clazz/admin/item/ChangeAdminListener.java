/*
 * Receives a tapped member row and its list position.
 */
package com.Lornetor.view.clazz.admin.item;

import android.view.View;

public interface ChangeAdminListener {

    public void onItemClick(View view, int position);
}
