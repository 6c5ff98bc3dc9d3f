/*
 * A concrete ClassNoticeboardsFragment. It reads the clazz and position arguments, sets
 * eventTracker and presenter, and inflates fragment_feed_profile when the superclass returns no
 * view. onCreate swaps this fragment's notifier in around init_ so the listener registration
 * attaches to it. onViewCreated fires that notifier after the superclass has set up
 * pull-to-refresh, which looks up the views, attaches the click and touch listeners and calls
 * loadViews. FragmentBuilder_ packs the arguments into a Bundle, and REQUEST_CODE results are sent
 * on to onResult.
 */
package com.Lornetor.view.profile.clazz.noticeboards;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.custom.UploadBar;
import com.melnykov.fab.FloatingActionButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassNoticeboardsFragment_
    extends ClassNoticeboardsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_ when writing arguments and by
     * injectFragmentArguments_ when reading them.
     */
    public final static String CLAZZ_ARG = "clazz";
    public final static String POSITION_ARG = "position";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups in those
        // windows give null instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates with attachToRoot set to false, because the fragment manager adds the
            // returned view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_feed_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so that findViewById cannot reach a view that is being destroyed.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // Both objects come from getInstance_ with the current activity.
        presenter = ClassNoticeboardsPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass's onViewCreated, so pull-to-refresh is already set up when
        // loadViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        uploadBar = ((UploadBar) hasViews.findViewById(R.id.upload_bar));
        mWriteNoticeboard = ((FloatingActionButton) hasViews.findViewById(R.id.write_notice));
        mListView = ((ListView) hasViews.findViewById(R.id.list));
        // Each listener is attached only if its id exists in the inflated layout.
        if (mWriteNoticeboard != null) {
            mWriteNoticeboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClassNoticeboardsFragment_.this.clickedWriteNoticeboard();
                }
            });
        }
        if (mListView != null) {
            mListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return ClassNoticeboardsFragment_.this.touchedList(view, event);
                }
            });
        }
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing arguments leave the field defaults in place: clazz stays null and position stays
        // 0.
        if (args != null) {
            if (args.containsKey(CLAZZ_ARG)) {
                clazz = ((Clazz) args.getSerializable(CLAZZ_ARG));
            }
            if (args.containsKey(POSITION_ARG)) {
                position = args.getInt(POSITION_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE is sent to onResult. Any other request code gets just the superclass
        // handling.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                this.onResult(resultCode, data);
                break;
        }
    }

    /**
     * Chained setters fill a shared Bundle, and build attaches it to a new fragment, for example
     * builder().clazz(c).position(2).build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClassNoticeboardsFragment>
    {


        @Override
        public ClassNoticeboardsFragment build() {
            ClassNoticeboardsFragment_ fragment_ = new ClassNoticeboardsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(CLAZZ_ARG, clazz);
            return this;
        }

        public FragmentBuilder_ position(int position) {
            args.putInt(POSITION_ARG, position);
            return this;
        }

    }

}
