/*
 * Concrete SearchCountryFragment that creates its presenter, inflates the popup layout and wires
 * the views once they exist. onCreate registers this fragment on its own notifier and builds a new
 * presenter from the host activity. onViewCreated then fires that notifier, and onViewChanged
 * looks up the list and search box, hooks up the cancel click and text watcher, and finally calls
 * loadViews. findViewById searches only the current content view, which is cleared in
 * onDestroyView.
 */
package com.Lornetor.view.search.country;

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

public final class SearchCountryFragment_
    extends SearchCountryFragment
    implements HasViews, OnViewChangedListener
{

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
        // Returns null outside the span from onCreateView to onDestroyView, because no content
        // view is held then.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is used as is. The popup layout is inflated only when
        // the superclass returns null, and it is not attached to the container because the
        // fragment manager does that.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_popup, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference lets the old view tree be released while the fragment itself
        // lives on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is already set by onCreate, and each call here builds a separate presenter
        // instance.
        presenter = SearchCountryPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.list));
        searchView = ((EditText) hasViews.findViewById(R.id.search));
        View view_cancel_search = hasViews.findViewById(R.id.cancel_search);
        // The null checks skip the wiring when the layout has no view with that id.
        if (view_cancel_search!= null) {
            view_cancel_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchCountryFragment_.this.clickedCancel();
                }

            }
            );
        }
        TextView view_search = ((TextView) hasViews.findViewById(R.id.search));
        if (view_search!= null) {
            view_search.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    SearchCountryFragment_.this.afterTextChanged(s);
                }

            }
            );
        }
        // loadViews runs last, after both view fields are assigned and the listeners attached. It
        // runs again for each new view the fragment creates.
        loadViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SearchCountryFragment>
    {


        @Override
        public SearchCountryFragment build() {
            SearchCountryFragment_ fragment_ = new SearchCountryFragment_();
            // Copies the builder's argument Bundle onto the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
