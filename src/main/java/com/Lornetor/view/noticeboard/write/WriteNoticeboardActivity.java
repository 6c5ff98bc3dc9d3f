package com.Lornetor.view.noticeboard.write;

import android.support.v4.app.FragmentManager;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.view.ment.write.select.SelectClassFragment;
import com.Lornetor.view.ment.write.select.SelectClassFragment_;

import org.androidannotations.annotations.EActivity;

/**
 * Notice editor opened from the feed: the user first picks the class, then writes the notice for
 * it.
 */
@EActivity(R.layout.activity_default)
public class WriteNoticeboardActivity extends FixedWriteNoticeboardActivity implements SelectClassFragment.OnSelectListener {
    private final String mClassTag = "select_class_fragment";

    @Override
    public void execute(FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag(mClassTag) == null
                && fragmentManager.findFragmentByTag(tag()) == null) {
            fragmentManager.beginTransaction()
                           .replace(R.id.container, new SelectClassFragment_(), mClassTag)
                           .commit();
        }
    }

    /**
     * Notices belong to classes, so only a picked class opens the editor.
     */
    @Override
    public void onSelect(Object object) {
        if (object instanceof Clazz
                && getSupportFragmentManager().findFragmentByTag(tag()) == null) {
            noticeboard = Noticeboard.from((Clazz) object);

            getSupportFragmentManager().beginTransaction()
                                       .replace(R.id.container, getWriteFragment(), tag())
                                       .commit();
        }
    }
}
