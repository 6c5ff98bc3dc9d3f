/*
 * Fragment listing the posts of one topic within a class, driven by TopicMentsPresenter. loadViews
 * gives the presenter the view, topic and target before the inherited loadViews runs, then sets a
 * title from the topic name and logs a filter event. The presenter later reports whether the user
 * has joined the class, which controls the write button. That button opens the post editor for
 * this class and topic.
 */
package com.Lornetor.view.topic.ments;

import android.content.Intent;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.defaults.LoadingFooter;
import com.Lornetor.view.defaults.LoadingFooter_;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.FixedWriteActivity_;
import com.Lornetor.view.ments.MentsFragment;
import com.Lornetor.view.ments.MentsPresenter;
import com.Lornetor.view.ments.item.DefaultMentContainer;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.ting.tingclazz.header.TingHeaderProfileListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_feed)

public class TopicMentsFragment  extends MentsFragment implements TingHeaderProfileListener, TopicMentsView {

    @Bean
    TopicMentsPresenter presenter;

    @FragmentArg Topic topic;
    @FragmentArg Target target;

    private LoadingFooter mFooterView;

    /**
     * Sent as the page name by sendAnalytics on every resume.
     */
    private String screenName = "Class Topic Posts page";


    @Override
    public void sendAnalytics()
    {
        saveScreenName(screenName);

        eventTracker.sendPageStart(screenName);

        CLog.e("SCREEN NAME : " + screenName);
    }


    @Override
    public void loadViews()
    {
        // Both setters come before the inherited loadViews, so the presenter already holds its
        // view, target and topic for anything that call does with it.
        presenter.setView(this);
        presenter.setModel(target, topic);

        super.loadViews();

        String title = getString(R.string.title_topic_name, topic.getName(getActivity()));

        ActivityUtils.setNavigation(getSupportActionBar(), title);

        // Logs one filter event per view load, with the topic name as label and a value of 1.
        eventTracker.sendEvent(Category.CLASS_POST.value(), Action.FILTER.value(), topic.getName(), 1L);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        sendAnalytics();

        if(presenter != null)
        {
            // The observer is dropped and registered anew on each resume, and dropped again in
            // onDestroy, so each registration is paired with a removal.
            presenter.removeObserver();
            presenter.registerObserver();
        }
    }

    @Override
    public void onDestroy()
    {
        if(presenter != null)
        {
            presenter.removeObserver();
        }

        super.onDestroy();
    }


    @Override
    public View getFooterView()
    {
        mFooterView = LoadingFooter_.build(getActivity());

        return mFooterView;
    }

    @Override
    public MentsPresenter getPresenter()
    {
        return presenter;
    }

    @Override
    public void init()
    {
        super.init();
    }

    @Override
    public void drawFloatingButton(boolean isJoined)
    {
        // Only ever shows the button. A false value leaves its current visibility unchanged.
        if(isJoined) mWriteMent.setVisibility(View.VISIBLE);
    }

    @Override
    public DefaultMentContainer.PageType getPageType()
    {
        return DefaultMentContainer.PageType.HOME;
    }


    @Override
    public void onClickedClass(Clazz item)
    {
        Intent intent = new Intent(getActivity(), ClassActivity_.class);

        // CLEAR_TOP brings an existing class screen forward and finishes the activities above it,
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("target", Target.convert(item));

        startActivity(intent);
    }

    @Click(R.id.write_ment)
    public void clickedWriteMent()
    {
        // getOwner is the class loaded by the presenter and stays null until that load succeeds.
        // drawFloatingButton, the only code here that shows this button, is called after that
        // load. The result returns with Constants.REQUEST_CODE and is routed to onResult.
        FixedWriteActivity_.intent(this)
                .op(FixedWriteActivity.ShowType.CLASS_TOPIC)
                .clazz(presenter.getOwner())
                .topic(presenter.getTopic())
                .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .startForResult(Constants.REQUEST_CODE);
    }

}
