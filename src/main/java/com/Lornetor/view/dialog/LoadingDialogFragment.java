/*
 * Shows a full-screen, untitled, non-cancelable loading dialog built from view_loading_dialog, and
 * enlarges it on tablets. show and hide wrap the fragment calls so that exceptions are printed
 * instead of thrown. hide uses dismissAllowingStateLoss, so it also works after the host has saved
 * its state.
 */
package com.Lornetor.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ViewUtils;

public class LoadingDialogFragment extends DialogFragment {

  private Dialog mDialog;

  public static LoadingDialogFragment newInstance() {
    return new LoadingDialogFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    // Marks the fragment non-cancelable, so back presses and outside touches do not close the
    // dialog.
    setCancelable(false);

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    mDialog = new Dialog(getActivity());
    // Window features must be requested before setContentView, so this order is required.
    mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    mDialog.setContentView(R.layout.view_loading_dialog);
    mDialog.setCancelable(false);

    setSize();

    mDialog.show();

    return mDialog;
  }

  private void setSize() {
    // On tablets the progress container is resized to 200 by 160 dp; other devices keep the
    // layout's own size.
    if (AppUtils.isTablet(getActivity())) {
      final LinearLayout linearLayout = (LinearLayout) mDialog.findViewById(R.id.progressbar_container);
      ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
      params.width = ViewUtils.DP2PX(200);
      params.height = ViewUtils.DP2PX(160);
      linearLayout.setLayoutParams(params);
    }
  }

  public void show(FragmentManager manager) {
    try {
      // Always uses the tag loading. An exception from the transaction is printed and swallowed,
      // so callers do not see it.
      super.show(manager, "loading");
    } catch (Exception e) {

      AppUtils.printStackTrace(e);

    }
  }

  public void hide() {
    try {
      dismissAllowingStateLoss();
    } catch (Exception e) {

      AppUtils.printStackTrace(e);

    }
  }

}
