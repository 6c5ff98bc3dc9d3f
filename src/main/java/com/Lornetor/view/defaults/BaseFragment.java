/*
 * Base fragment that keeps its instance across configuration changes and takes part in the options
 * menu. It gives subclasses shortcuts to the host activity: toolbar, action bar, fragment manager,
 * rotation lock, error toasts and restarting sign-in. Most helpers call getActivity(), so they
 * assume the fragment is attached. getSupportActionBar needs an AppCompatActivity host and
 * getToolbar needs a BaseActivity host, or the casts fail.
 */
package com.Lornetor.view.defaults;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.Lornetor.consts.Constants;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.start.signin.SignInActivity_;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment is not asked for menu items, and onOptionsItemSelected is
        // never called for it.
        setHasOptionsMenu(true);
        // The same instance survives activity recreation, so fields set on it outlive a rotation.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's home button closes the host activity; the return value still comes
            // from super, which the home case does not change.
            case android.R.id.home:
                getActivity().finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void lockScreen() {
        ActivityUtils.lockScreenRotation(getActivity());
    }

    public final void unLockScreen() {
        ActivityUtils.unLockScreenRotation(getActivity());
    }

    public final ActionBar getSupportActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    public final Toolbar getToolbar() {
        return ((BaseActivity) getActivity()).getToolbar();
    }

    public final void invalidateOptionsMenu() {

        // Skipped while detached or while the host is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().supportInvalidateOptionsMenu();
    }

    public final FragmentManager getSupportFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    /**
     * Special Method for Refresh.
     */
    public void onRefreshStarted(View view) {

    }

    /* Show error because of Error */
    public void showError(String error) {

        // Nothing is shown when detached or when Validation rejects the text; otherwise the raw
        // error is turned into display text by RequestUtils.getMessage before the toast.
        if (getActivity() == null || !Validation.isNotEmpty(error)) {
            return;
        }

        Toast.makeText(getActivity(), RequestUtils.getMessage(error, getActivity()), Toast.LENGTH_SHORT).show();

    }

    public void finish() {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void relogin() {
        // CLEAR_TOP with SINGLE_TOP reuses a sign-in activity already in the task and drops the
        // activities above it; the result comes back to this fragment under
        // Constants.REQUEST_CODE.
        SignInActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .startForResult(Constants.REQUEST_CODE);
    }

    public void reloginWithMessage() {
        // Same launch as relogin, plus withMessage(true).
        SignInActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .withMessage(true)
                .startForResult(Constants.REQUEST_CODE);
    }

    public void reloginOnly() {
        // Same launch as relogin, plus justSignIn(true).
        SignInActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .justSignIn(true)
                .startForResult(Constants.REQUEST_CODE);
    }
}
