/*
 * Supplies the runtime wiring for ClassesFragment: onCreate injects the event tracker, a presenter
 * and the "query" argument, onCreateView keeps the root view, and onViewCreated fires the
 * view-changed notifier, whose callback finds the list and runs loadViews. The nested builder puts
 * the query into the arguments Bundle before it creates the fragment.
 */
package com.Lornetor.view.search.integration.classes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassesFragment_ extends ClassesFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current while init_ registers the listener, so the
        // registration lands on it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root is held.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the fragment_list layout when the superclass supplies no
            // view.
            contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The root is dropped first, so lookups made during teardown find no views.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = ClassesPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClassesFragment_ .FragmentBuilder_ builder() {
        return new ClassesFragment_ .FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // The list must be bound before loadViews, which configures mListView.
        mListView = ((ListView) hasViews.findViewById(R.id.list));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A missing Bundle or key leaves query at its current value.
            if (args.containsKey("query")) {
                query = args.getString("query");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClassesFragment_ .FragmentBuilder_, ClassesFragment>
    {


        @Override
        public ClassesFragment build() {
            ClassesFragment_ fragment_ = new ClassesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ClassesFragment_ .FragmentBuilder_ query(String query) {
            args.putString("query", query);
            return this;
        }

    }

}
