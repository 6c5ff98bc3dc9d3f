/*
 * Displays four counts for a class (members, posts, photos and tings), each as the text a Clazz
 * getter returns.
 */
package com.Lornetor.view.about.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_about_numbers)
public class NumbersView extends LinearLayout {
    @ViewById(R.id.members)
    TextView membersView;

    @ViewById(R.id.posts)
    TextView postsView;

    @ViewById(R.id.photos)
    TextView photosView;

    @ViewById(R.id.ting_classes)
    TextView tingClassesView;

    public NumbersView(Context context) {
         super(context);
    }

    public NumbersView(Context context, AttributeSet attrs) {
         super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NumbersView(Context context, AttributeSet attrs, int defStyle) {
         super(context, attrs, defStyle);
    }

    /**
     * Each getter receives the view's Context, and its result is set unchanged. cl must not be
     * null. bind does nothing else, so calling it again refreshes the four values.
     */
    public void bind(Clazz cl) {
        membersView.setText(cl.getMembers(getContext()));
        postsView.setText(cl.getPosts(getContext()));
        photosView.setText(cl.getPhotos(getContext()));
        tingClassesView.setText(cl.getTings(getContext()));
    }
}
