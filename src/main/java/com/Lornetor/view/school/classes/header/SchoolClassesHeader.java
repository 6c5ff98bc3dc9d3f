/*
 * Shows a school's header (profile image, name, class count, location, description) and one button
 * that turns news and noticeboard subscriptions on or off together. The views and the event
 * tracker are filled in by SchoolClassesHeader_, which calls loadViews once the views are found.
 * bind must run after that. clickedSubscribe needs an earlier bind because it reads the stored
 * school. A click flips the school's subscription flags in place, relabels the button, notifies
 * the optional listener and then sends a tracking event.
 */
package com.Lornetor.view.school.classes.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.model.School;
import com.Lornetor.tracker.ExtendedEventTracker;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.school.SchoolListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_school_header)
public class SchoolClassesHeader extends LinearLayout {
    @Bean
    ExtendedEventTracker eventTracker;

    @ViewById(R.id.school_profile)
    ImageView schoolProfile;

    @ViewById(R.id.name)
    TextView schoolName;

    @ViewById(R.id.number_of_classes)
    TextView classesCount;

    @ViewById(R.id.location)
    TextView location;

    @ViewById(R.id.description)
    TextView description;

    @ViewById(R.id.subscription)
    Button subscriptionButton;

    /**
     * Optional; while null, subscription changes are still applied and tracked but nobody is
     * notified.
     */
    private SchoolListener listener;

    /**
     * The school from the last bind; clickedSubscribe changes its subscription object in place, so
     * anyone holding the same School sees the new flags.
     */
    private School mSchool;

    private ImageLoader mImageLoader = ImageLoader.getInstance();

    public SchoolClassesHeader(Context context) {
        super(context);
    }

    public SchoolClassesHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SchoolClassesHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(SchoolListener listener) {
        this.listener = listener;
    }

    @AfterViews
    public void loadViews() {
        // Configures the shared image loader before bind calls displayImage on it.
        ViewUtils.initImageLoader(getContext(), mImageLoader);
    }

    public void bind(School model) {
        mSchool = model;

        mImageLoader.displayImage(mSchool.getMiniUrl(), schoolProfile);
        schoolName.setText(mSchool.getName());
        classesCount.setText(mSchool.getCount().getClassesNumber(getContext()));
        location.setText(mSchool.getLocation(getContext()));
        description.setText(mSchool.getDescription());

        // The label offers "unsubscribe all" only when both flags are true; for example, news on
        // and noticeboards off shows "subscribe all".
        if (mSchool.getSubscription().isNews() && mSchool.getSubscription().isNoticeboards())
            subscriptionButton.setText(getContext().getString(R.string.btn_school_unsubscribe_all));
        else
            subscriptionButton.setText(getContext().getString(R.string.btn_school_subscribe_all));
    }

    @Click(R.id.subscription)
    public void clickedSubscribe() {
        // Uses the same both-true test as bind, so the label and the action always agree; a
        // partial subscription counts as not subscribed, and a click turns both flags on.
        if (mSchool.getSubscription().isNews() && mSchool.getSubscription().isNoticeboards()) {
            mSchool.getSubscription().setNews(false);
            mSchool.getSubscription().setNoticeboards(false);

            subscriptionButton.setText(getContext().getString(R.string.btn_school_subscribe_all));

            if (listener != null)
                listener.onUnsubscribe(mSchool);

            // The event label is the school id and the value is 1; the subscribe branch below
            // follows the same pattern with its own action.
            eventTracker.sendEvent(Category.SCHOOL.value(), Action.UNSUBSCRIBE_AT_SCH.value(), mSchool.getId(), 1L);
        } else {
            mSchool.getSubscription().setNews(true);
            mSchool.getSubscription().setNoticeboards(true);

            subscriptionButton.setText(getContext().getString(R.string.btn_school_unsubscribe_all));

            if (listener != null)
                listener.onSubscribe(mSchool);

            eventTracker.sendEvent(Category.SCHOOL.value(), Action.SUBSCRIBE_AT_SCH.value(), mSchool.getId(), 1L);
        }
    }
}
