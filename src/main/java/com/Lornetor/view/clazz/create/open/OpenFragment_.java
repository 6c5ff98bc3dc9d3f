/*
 * Subclass that carries out the wiring OpenFragment's annotations declare: it injects the tracker
 * and presenter, inflates the layout, binds views and click handlers, then calls loadViews.
 * onCreate registers the fragment as a view-change listener on its own notifier while init_ runs,
 * and onViewCreated fires that notifier, so onViewChanged runs only once the view exists.
 * findViewById resolves against the inflated content view and returns null before onCreateView or
 * after onDestroyView. The nested builder creates instances and applies arguments.
 */
package com.Lornetor.view.clazz.create.open;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.Lornetor.R;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpenFragment_
    extends OpenFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static OpenFragment_.FragmentBuilder_ builder() {
        return new OpenFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared current notifier is swapped for this fragment's own, so init_ registers its
        // listener there. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null instead of throwing when no view exists, which is why onViewChanged
        // null-checks each lookup.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout from the superclass wins. Only when it returns null is fragment_open_class
        // inflated, unattached, because the framework attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_open_class, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference lets the old view tree be collected and makes later lookups
        // return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // getInstance_ constructs a new object, so each fragment gets its own presenter bound to
        // the activity context.
        presenter = OpenPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after super means the view passed in is already reachable through findViewById,
        // which onViewChanged relies on.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the matching field null.
        adminRadio = ((RadioButton) hasViews.findViewById(R.id.admin));
        membersRadio = ((RadioButton) hasViews.findViewById(R.id.members));
        classNameInput = ((MaterialEditText) hasViews.findViewById(R.id.open_class_name));
        {
            // All four clickable views route to clickedPostingRights, which switches on the view
            // id.
            if (adminRadio!= null) {
                adminRadio.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickedPostingRights(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.admin_title);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickedPostingRights(view);
                    }
                });
            }
        }
        {
            if (membersRadio!= null) {
                membersRadio.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickedPostingRights(view);
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.members_title);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickedPostingRights(view);
                    }
                });
            }
        }
        // loadViews runs last, after fields and listeners are set, because showDefaults uses
        // adminRadio.
        loadViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OpenFragment_.FragmentBuilder_, OpenFragment>
    {


        @Override
        public OpenFragment build() {
            // The accumulated args bundle goes onto a new OpenFragment_, returned typed as
            // OpenFragment.
            OpenFragment_ fragment_ = new OpenFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
