/*
 * Sets up the class write screen for counseling letters. loadViews sets the toolbar title and
 * close icon, puts the content and footer into COUNSELING mode and binds the header to clazz.
 * getWriteParams merges the content, header and link maps with fixed owner and postwall entries
 * and chooses a target type from the class's flags.
 */
package com.Lornetor.view.ment.write.clazz;

import android.support.v4.content.ContextCompat;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.params.PostParams;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.ment.write.FixedWriteActivity;

import java.util.HashMap;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_write_class_ment)
public class CounselingWriteFragment extends ClassWriteFragment {

    @Override
    public void loadViews() {
        super.loadViews();
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.title_class_counseling_letter);
        getToolbar().setNavigationIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_white));
        // The mode is set before bindHeader, because bindHeader hands the content's current
        // mShowType to the header.
        mContent.setActions(FixedWriteActivity.ShowType.COUNSELING);
        mContent.bindHeader(clazz);

        // The footer is bound with null as its second argument.
        mFooter.bind(FixedWriteActivity.ShowType.COUNSELING, null);
        CLog.e("showType : COUNSELING");

    }

    @Override
    public void sendAnalytics() {
        screenName = "Write counseling letter";
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    /**
     * Overrides the parent's init with a method that does nothing.
     */
    @Override
    protected void init() {

    }

    @Override
    public PostParams getWriteParams() {

        PostParams params = new PostParams();
        HashMap<String, Object> map = new HashMap<>();
        // All values go into one map, so a key returned by a later source (header, then link
        // params) overwrites the same key from an earlier one.
        map.putAll(mContent.toParams());
        map.putAll(mContent.toHeaderParams());
        map.putAll(presenter.toLinkParams());
        map.put("owner", Target.convert(clazz));
        map.put("postwall", "counseling");

        // Used when the class is neither certified nor open.
        String targetType = "none-certified";

        // Certification is checked first, so a class that is both certified and open gets
        // "certified".
        if (clazz.isCertifiedSchool()) {
            targetType = "certified";
        } else if (clazz.isOpenClass()) {
            targetType = "openclass";
        }

        params.setTargetType(targetType);
        params.setParams(map);

        return params;
    }
}
