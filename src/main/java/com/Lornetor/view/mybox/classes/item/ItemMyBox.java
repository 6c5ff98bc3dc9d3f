/*
 * A list row view whose layout holds a title, a file-count text and an image. The three view
 * fields start unset and are filled by the subclass ItemMyBox_ after it inflates the layout, so
 * bind must only be called after that.
 */
package com.Lornetor.view.mybox.classes.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Mybox;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top_with_mybox)
public class ItemMyBox extends LinearLayout {
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.files)
    TextView files;
    @ViewById(R.id.image)
    ImageView image;

    public ItemMyBox(Context context) {
        super(context);
    }

    public ItemMyBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemMyBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Copies the Mybox name into title and the context-dependent string from getNumbers into
     * files; image is left as it is.
     */
    public void bind(Mybox mybox) {
        title.setText(mybox.getName());
        files.setText(mybox.getNumbers(getContext()));
    }
}
