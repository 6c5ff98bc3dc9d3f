/*
 * Runs a write flow in two steps: a fragment that picks the target, then the write screen for the
 * chosen class or user. execute shows the picker unless the session is deactivated, in which case
 * it opens the deactivated screen and finishes. onSelect stores the choice in the inherited clazz
 * or user field and in op, then replaces the picker with the fragment from getWriteFragment. Share
 * intents (SEND, SEND_MULTIPLE) become an Outer, so a choice can lead to the external variant.
 * Storage permissions are requested on load.
 */
package com.Lornetor.view.ment.write;

import android.Manifest;
import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Outer;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.utils.DialogUtils;
import com.Lornetor.view.main.deactivated.DeactivatedActivity_;
import com.Lornetor.view.ment.write.select.SelectClassFragment;
import com.Lornetor.view.ment.write.select.SelectClassFragment_;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.androidannotations.annotations.EActivity;

import rx.Subscription;
import rx.functions.Action1;

@EActivity(R.layout.activity_default)
public class WriteActivity extends FixedWriteActivity implements SelectClassFragment.OnSelectListener {
    /**
     * Tag of the picker fragment; the write fragment is stored under tag() instead.
     */
    private final String mClassTag = "select_class_fragment";
    private Subscription permissionSubscription;

    @Override public void loadViews() {
        super.loadViews();

        if ("android.intent.action.SEND".equals(getIntent().getAction())
                || "android.intent.action.SEND_MULTIPLE".equals(getIntent().getAction())) {
            // This runs after super.loadViews has already called execute, but outer is read only
            // in onSelect, after the user has picked.
            outer = Outer.from(this, getIntent());
        }

        checkPermission();
    }

    @Override protected void onDestroy() {
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Replaces the parent's execute, which loadViews calls.
     */
    @Override public void execute(FragmentManager fragmentManager) {
        // Calls Session.with when no shared manager exists yet, before isDeactivated is read from
        // it.
        if (Session.sharedManager() == null) {
            Session.with(this);
        }

        if (Session.sharedManager().isDeactivated()) {
            moveToDeactivateMain();
        } else if (fragmentManager.findFragmentByTag(mClassTag) == null
                && fragmentManager.findFragmentByTag(tag()) == null) {
            // The picker is added only when neither fragment is present, so a restored picker or
            // write fragment is kept rather than replaced.
            fragmentManager.beginTransaction()
                           .replace(R.id.container, getFragment(), mClassTag)
                           .commit();
        }
    }

    @Override public Fragment getFragment() {
        // Returns the picker; the write fragment comes from getWriteFragment instead.
        return new SelectClassFragment_();
    }

    /**
     * Any object that is not a Clazz is cast to User. Example: picking a Clazz while shared
     * content with contents is pending sets op to CLASS, and checkOuter then changes it to
     * EXTERNAL_CLASS.
     */
    @Override public void onSelect(Object object) {
        if (object instanceof Clazz) {
            clazz = (Clazz) object;
            op = ShowType.CLASS;
        } else {
            user = (User) object;
            op = ShowType.USER;
        }

        checkOuter(object);

        // The replace is skipped if a write fragment already sits under tag(), so a repeated
        // selection does not add a second one.
        if (getSupportFragmentManager().findFragmentByTag(tag()) == null) {
            getSupportFragmentManager().beginTransaction()
                                       .replace(R.id.container, getWriteFragment(), tag())
                                       .commit();
        }
    }

    private void checkOuter(Object object) {
        // Only shared content that has contents switches op to an external variant; otherwise the
        // CLASS or USER value from onSelect stands.
        if (outer!=null && outer.hasContents()) {
            if (object instanceof Clazz) {
                op = ShowType.EXTERNAL_CLASS;
            } else {
                op = ShowType.EXTERNAL_USER;
            }
        }
    }

    private void moveToDeactivateMain() {
        DeactivatedActivity_.intent(WriteActivity.this).start();
        finish();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void checkPermission() {
        // The subscription is kept so onDestroy can unsubscribe it. RxPermissions emits true only
        // when both permissions are granted, and false brings up the denial dialog.
        permissionSubscription = RxPermissions.getInstance(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        handlePermissionResult(aBoolean);
                    }

                    public void handlePermissionResult(Boolean aBoolean) {
                        if(!aBoolean){
                            // 권한 거부 알람
                            DialogUtils.showDeniedPermissionDialog(WriteActivity.this);
                        }
                    }
                });
    }
}
