/*
 * Post editor screen for writing to a school's news wall. Once views exist, loadViews makes this
 * fragment the listener and root of the content area and footer, sets both up for ShowType.SCHOOL
 * and starts the presenter's privacy load. The load reports back through showPrivacy and the
 * loading callbacks. On done, content is validated before the base class continues, and
 * getWriteParams merges content, header and link parameters with the owner and wall into a
 * PostParams aimed at "school".
 */
package com.Lornetor.view.ment.write.school;

import android.view.View;

import com.Lornetor.R;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.consts.enums.Label;
import com.Lornetor.model.Link;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.School;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Videos;
import com.Lornetor.params.PostParams;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.WriteFragment;
import com.Lornetor.view.ment.write.WritePresenter;
import com.Lornetor.view.ment.write.components.content.WriteSchoolContent;

import java.util.HashMap;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment (R.layout.fragment_write_school_ment)
public class SchoolWriteFragment extends WriteFragment implements
        SchoolWriteView
{
    // Read from the fragment arguments; loadViews calls school.getId(), so a missing argument
    // fails there with NullPointerException.
    @FragmentArg            School          school;
    @Bean                   SchoolWritePresenter        schoolPresenter;
    @ViewById(R.id.content) WriteSchoolContent   schoolContent;
    
    // Assigned nowhere else, so sendAnalytics always passes an empty screen name.
    private String screenName = "";
    
    @Override
    public void loadViews() 
    {
        // Base setup runs first, then the school-specific wiring below.
        super.loadViews();
        
        schoolContent.setActions(FixedWriteActivity.ShowType.SCHOOL);
        schoolContent.setOwnerId(school.getId());
        schoolContent.bindHeader(school);
        schoolContent.setListener(this);
        schoolContent.setRootFragment(this);
        
        mFooter.setListener(this);
        mFooter.setRootFragment(this);
        // No Clazz is passed; for SCHOOL, bind shows only the photo button.
        mFooter.bind(FixedWriteActivity.ShowType.SCHOOL, null);
        
        // The view and model must both be set before loadPrivacy, which reads the school id and
        // reports to this view.
        schoolPresenter.setView(this);
        schoolPresenter.setModel(school);
        schoolPresenter.loadPrivacy();
    }

    @Override
    public WritePresenter getPresenter()
    {
        return schoolPresenter;
    }

    // Left empty, so the footer's video click hides no keyboard on this screen.
    @Override
    public void hideKeyboard()
    {
    }

    @Override
    public void showPrivacy(School school)
    {
        schoolContent.showPrivacy(school, Privacy.PostWall.NEWS);
    }

    @Override
    public void showPrivacyLoading()
    {
        schoolContent.showHeaderLoad();
    }

    @Override
    public void stopPrivacyLoading()
    {
        schoolContent.stopHeaderLoad();
    }

    @Override
    public void confirmContent()
    {
        confirmContent(schoolContent);
    }

    @Override
    public void notifyDataAllChanged(Files files)
    {
        // Each section is shown only when its list is non-empty, and then the content is given the
        // new data.
        schoolContent.setVisibleFilesLayout(!files.isEmpty());
        schoolContent.notifyDataAllChanged(files);
    }

    @Override
    public void notifyDataAllChanged(Photos photos)
    {
        schoolContent.setVisiblePhotosList(!photos.isEmpty());
        schoolContent.notifyDataAllChanged(photos);
    }

    @Override
    public void notifyDataAllChanged(Videos videos)
    {
        schoolContent.setVisibleVideosLayout(!videos.isEmpty());
        schoolContent.notifyDataAllChanged(videos);
    }

    @Override
    public void notifyDataAllChanged(Link link)
    {
        schoolContent.notifyDataAllChanged(link);
    }

    @Override
    public void hideLinkLayout()
    {
        schoolContent.hideLinkLayout();
    }

    @Override
    public void sendAnalytics()
    {
        saveScreenName(screenName);
    }    

    @Override
    public void onDestroy()
    {
        // Unsubscribing before super stops pending privacy or token requests from calling back
        // into a destroyed view.
        schoolPresenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void onClickDone(View v)
    {
        // Invalid content stops here, so the base onClickDone runs only for valid content.
        if (isValidateContent(schoolContent))
            super.onClickDone(v);
    }

    @Override
    public void sendWritePostEvent(PostParams params)
    {
        super.sendWritePostEvent(params);
        // Adds a school-labelled write event after whatever the base method records.
        eventTracker.sendEvent(Category.POST.value(), Action.WRITE.value(),
                Label.SCHOOL.value(), 1L);
    }

    @Override
    public PostParams getWriteParams()
    {
        PostParams params = new PostParams();
        HashMap<String, Object> postParams = new HashMap<>();
        
        // Later putAll calls overwrite equal keys, so header values beat content values and link
        // values beat both; owner and postwall are put last and cannot be overridden.
        postParams.putAll(schoolContent.toParams());
        postParams.putAll(schoolContent.toHeaderParams());
        postParams.putAll(schoolPresenter.toLinkParams());
        postParams.put("owner", Target.convert(school));
        postParams.put("postwall", "news");

        params.setTargetType("school");
        params.setParams(postParams);
        
        return params;
    }
}
