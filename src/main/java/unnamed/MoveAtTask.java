package unnamed;

import com.Lornetor.view.ment.photo.SharedPhotoFragment;

/**
 * Posted by SharedPhotoFragment.moveAt: turns the pager to the page once it is set up.
 */
public class MoveAtTask implements Runnable {

    private final SharedPhotoFragment fragment;
    private final int index;

    public MoveAtTask(SharedPhotoFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void run() {
        SharedPhotoFragment.sliderOf(fragment).setCurrentItem(index);
    }
}
