/*
 * Keeps the inflated root so that findViewById searches it, and binds the grid and footer before
 * calling loadViews. onCreate injects the event tracker and the presenter while this fragment's
 * notifier is installed. onViewCreated runs the parent's setup before notifying, so pull to
 * refresh is in place when loadViews starts the presenter. FragmentBuilder_ creates this subclass
 * and hands it the builder's arguments.
 */
package com.Lornetor.view.my_classes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.my_classes.footer.MyClassesFooter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the grid, the footer and the beans for MyClassesFragment, then calls loadViews.
 */
public final class MyClassesFragment_ extends MyClassesFragment implements HasViews, OnViewChangedListener {

    /**
     * Holds the root view between onCreateView and onDestroyView; outside that span, findViewById
     * returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static listener registration in init_ lands in this fragment's notifier, and the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply a view; only when it returns null is the layout inflated here,
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_classes, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that views from a destroyed view hierarchy are no longer found while the
        // fragment lives on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both beans are fetched with the host activity as their context.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = MyClassesPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated lets the parent add pull to refresh before loadViews
        // runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyClassesFragment_.FragmentBuilder_ builder() {
        return new MyClassesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups go through the overridden findViewById, which searches contentView_.
        gridView = ((StickyGridHeadersGridView) hasViews.findViewById(R.id.grid));
        footerView = ((MyClassesFooter) hasViews.findViewById(R.id.footer));
        loadViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyClassesFragment> {

        @Override
        public MyClassesFragment build() {
            MyClassesFragment_ fragment_ = new MyClassesFragment_();
            // build returns the subclass so the bindings above apply, with the builder's arguments
            // set before the fragment is used.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
