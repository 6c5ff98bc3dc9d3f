/*
 * One listener serves two confirm flows, chosen by which constructor builds it. The feed form
 * answers onPositive by having the feed's presenter delete the notice. The photo form answers
 * onClick by deleting the photo at the fragment's current position. onNagative does nothing in
 * either form.
 */
package unnamed;

import android.support.v7.app.AlertDialog;

import com.Lornetor.model.Noticeboard;
import com.Lornetor.utils.view.dialogs.Dialog;
import com.Lornetor.view.dialog.listener.ConfirmListener;
import com.Lornetor.view.feed.FeedFragment;
import com.Lornetor.view.ment.photo.PhotoFragment;

/**
 * Confirm of "delete this notice" in the feed's notice tab, and of "delete this photo" in the
 * photo pager fragment.
 */
public class DeleteConfirmListener implements ConfirmListener, Dialog.OnDialogListener {

    /**
     * Set only by the first constructor and left null by the photo form, so onPositive relies on
     * the feed form.
     */
    private FeedFragment fragment;
    private Noticeboard noticeboard;
    /**
     * Set only by the second constructor; onClick reads its presenter and position through it.
     */
    private PhotoFragment photoFragment;

    public DeleteConfirmListener(FeedFragment fragment, Noticeboard noticeboard) {
        this.fragment = fragment;
        this.noticeboard = noticeboard;
    }

    public DeleteConfirmListener(PhotoFragment photoFragment) {
        this.photoFragment = photoFragment;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        PhotoFragment.presenterOf(photoFragment).delete(PhotoFragment.positionOf(photoFragment));
    }

    @Override
    public void onPositive() {
        fragment.getPresenter().delete(noticeboard);
    }

    @Override
    public void onNagative() {
    }
}
