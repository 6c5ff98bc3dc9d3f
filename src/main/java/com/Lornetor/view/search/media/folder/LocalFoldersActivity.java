/*
 * Hosts the local-folder picker screen. It receives album, model, show type, size limit and
 * multiple-choice extras and hands all of them to a LocalFoldersFragment. The extras are filled in
 * before loadViews runs, and loadViews then passes the support fragment manager to execute.
 */
package com.Lornetor.view.search.media.folder;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DefaultActivity;
import com.Lornetor.view.ment.write.FixedWriteActivity;

import java.io.Serializable;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class LocalFoldersActivity extends DefaultActivity{

    @Extra
    String albumId;
    @Extra
    Serializable model;
    @Extra
    FixedWriteActivity.ShowType showType;
    @Extra
    int availableSize;
    @Extra
    boolean isMultiple;

    @Override
    public void loadViews() {
        super.loadViews();

        preventChecking = true;

        execute(getSupportFragmentManager());
    }

    @Override
    public String tag() {
        return "folders_fragment";
    }

    @Override
    public Fragment getFragment() {
        // Forwards every extra unchanged as a fragment argument, so the fragment sees exactly what
        // the activity received.
        return LocalFoldersFragment_.builder()
                .albumId(albumId)
                .model(model)
                .showType(showType)
                .isMultiple(isMultiple)
                .availableSize(availableSize)
                .build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
