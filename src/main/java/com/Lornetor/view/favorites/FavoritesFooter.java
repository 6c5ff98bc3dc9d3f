/*
 * Loading footer for the favorites list that reuses the LoadingFooter layout and states, changing
 * only the empty-state text to the user-bookmarks string.
 */
package com.Lornetor.view.favorites;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.defaults.LoadingFooter;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_loading_footer)
public class FavoritesFooter extends LoadingFooter {

    public FavoritesFooter(Context context) {
        super(context);
    }

    public FavoritesFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FavoritesFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The text is set after super.showNoContent, so this message replaces any text the base class
     * put there.
     */
    @Override
    public void showNoContent() {
        super.showNoContent();
        noContentView.setText(R.string.empty_user_bookmarks);
    }

}
