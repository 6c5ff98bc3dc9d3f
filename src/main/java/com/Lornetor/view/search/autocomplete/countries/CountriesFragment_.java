/*
 * Sets up the CountriesFragment views in lifecycle order. In onCreate the fragment registers
 * itself as a listener on its own notifier. onCreateView then keeps the root view so that
 * findViewById can search it. When onViewCreated fires the notifier, onViewChanged binds the list
 * and search fields, wires the cancel click and the text watcher, and finally runs loadViews.
 */
package com.Lornetor.view.search.autocomplete.countries;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates the layout, binds views and listeners, and calls loadViews once the view
 * exists.
 */
public final class CountriesFragment_
    extends CountriesFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is active only while init_ and super.onCreate run, so the
        // registration in init_ attaches to this fragment; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, so view lookups in that window
     * find nothing.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is kept. Otherwise the layout is inflated with
        // attachToRoot false, because the fragment manager adds it to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_popup, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super runs, so from here on findViewById returns null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after contentView_ is set, so the lookups in onViewChanged find the inflated
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are bound before loadViews runs at the end, because it uses listView.
        listView = ((ListView) hasViews.findViewById(R.id.list));
        searchView = ((EditText) hasViews.findViewById(R.id.search));
        View view_cancel_search = hasViews.findViewById(R.id.cancel_search);
        // A layout without the cancel button simply gets no click handler.
        if (view_cancel_search!= null) {
            view_cancel_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CountriesFragment_.this.clickedCancel();
                }

            }
            );
        }
        TextView view_search = ((TextView) hasViews.findViewById(R.id.search));
        if (view_search!= null) {
            // Only afterTextChanged is forwarded. Every edit, including the setText("") from
            // clickedCancel, reaches refresh.
            view_search.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    CountriesFragment_.this.afterTextChanged(s);
                }

            }
            );
        }
        // Called last, once the fields and listeners are in place.
        loadViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CountriesFragment>
    {


        @Override
        public CountriesFragment build() {
            CountriesFragment_ fragment_ = new CountriesFragment_();
            // Carries the builder's argument bundle into the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
