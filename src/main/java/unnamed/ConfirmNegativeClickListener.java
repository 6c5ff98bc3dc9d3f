package unnamed;

import android.content.DialogInterface;

import com.Lornetor.view.dialog.ConfirmFragment;

/**
 * Negative button of ConfirmFragment: hands the click to the fragment's listener.
 */
public class ConfirmNegativeClickListener implements DialogInterface.OnClickListener {

    private final ConfirmFragment fragment;

    public ConfirmNegativeClickListener(ConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfirmFragment.getListener(fragment).onNagative();
    }
}
