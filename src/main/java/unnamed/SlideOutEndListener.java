/*
 * Animator listener for a nineoldandroids slide-out in which only the end callback acts. It sets
 * the fragment's toolbar to GONE once the slide finishes.
 */
package unnamed;

import android.view.View;

import com.Lornetor.view.ment.photo.PhotoFragment;
import com.nineoldandroids.animation.Animator;

/**
 * End of the toolbar's slide-out in PhotoFragment.screenHide: the toolbar is then taken away.
 */
public class SlideOutEndListener implements Animator.AnimatorListener {

    private final PhotoFragment fragment;

    public SlideOutEndListener(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Hiding only at the end keeps the toolbar drawn for the whole slide; hiding it first
        // would cut the animation off.
        fragment.getToolbar().setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
