package unnamed;

import android.content.DialogInterface;

import com.Lornetor.view.dialog.ConfirmFragment;

/**
 * Positive button of ConfirmFragment: hands the click to the fragment's listener.
 */
public class ConfirmPositiveClickListener implements DialogInterface.OnClickListener {

    private final ConfirmFragment fragment;

    public ConfirmPositiveClickListener(ConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfirmFragment.getListener(fragment).onPositive();
    }
}
