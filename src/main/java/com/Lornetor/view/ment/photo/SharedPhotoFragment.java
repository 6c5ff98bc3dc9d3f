/*
 * Single-photo fragment that, after its views load, posts a MoveAtTask for the current position.
 * sliderOf exposes mSlider to code outside the class.
 */
package com.Lornetor.view.ment.photo;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.Lornetor.R;
import com.Lornetor.view.search.media.single.SinglePhotoFragment;

import org.androidannotations.annotations.EFragment;

import unnamed.MoveAtTask;

@EFragment(R.layout.fragment_shared_photo)
public class SharedPhotoFragment extends SinglePhotoFragment {

    public static ViewPager sliderOf(
            SharedPhotoFragment frag
    ) { return frag.mSlider; }

    @Override public void loadViews() {
        super.loadViews();

        moveAt(position);
    }

    protected void moveAt(final int index) {
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one. The task runs after 200 ms.
        new Handler().postDelayed(
                new MoveAtTask(this, index),
                200L
        );
    }
}
