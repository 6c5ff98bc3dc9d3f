/*
 * Concrete subclass that carries out the AndroidAnnotations wiring for the external write
 * fragment: it reads the user and outer arguments, fetches the queue, tracker and presenter
 * instances, inflates the layout and looks up the content and footer views. Injection runs in
 * onCreate before the superclass does; view lookup runs after onViewCreated through the notifier,
 * which then calls loadViews. The nested builder stores the arguments in a bundle and attaches it
 * to a new instance.
 */
package com.Lornetor.view.ment.write.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Outer;
import com.Lornetor.model.User;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserExternalWriteFragment_ extends com.Lornetor.view.ment.write.user.UserExternalWriteFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_; both sides must use
     * the same string.
     */
    public static final String USER_ARG = "user";
    public static final String OUTER_ARG = "outer";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is made current while init_ runs so registerOnViewChangedListener
        // attaches this fragment to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public android.view.View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then give null
        // fields.
        return (contentView_ == null)? null: contentView_.findViewById(id);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // A view returned by the superclass is kept; the layout is inflated only when it returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_write_user_ment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference makes findViewById return null once the view hierarchy is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // getActivity is non-null here because onCreate runs after the fragment is attached.
        globalQueue = GlobalQueue_.getInstance_(getActivity());
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        presenter = UserWritePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass so the view exists; the notifier then calls onViewChanged on
        // this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static com.Lornetor.view.ment.write.user.UserExternalWriteFragment_.FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mContent = ((com.Lornetor.view.ment.write.components.content.WriteUserContent) hasViews.findViewById(R.id.content));
        mFooter = ((com.Lornetor.view.ment.write.components.footer.WriteFooter) hasViews.findViewById(R.id.footer));
        // Called only after both fields are set, since loadViews dereferences them.
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // A key missing from the bundle leaves the field unchanged, which is null on a new
            // instance.
            if (args.containsKey(USER_ARG)) {
                user = ((User) args.getSerializable(USER_ARG));
            }
            if (args.containsKey(OUTER_ARG)) {
                outer = ((Outer) args.getSerializable(OUTER_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only results started with Constants.REQUEST_CODE, as moveToPhoto does, reach
            // onResult; others are ignored.
            case  Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<com.Lornetor.view.ment.write.user.UserExternalWriteFragment_.FragmentBuilder_, com.Lornetor.view.ment.write.user.UserExternalWriteFragment>
    {


        @Override
        public com.Lornetor.view.ment.write.user.UserExternalWriteFragment build() {
            // The concrete subclass is created so the injection above runs, while callers see the
            // base type.
            com.Lornetor.view.ment.write.user.UserExternalWriteFragment_ fragment_ = new com.Lornetor.view.ment.write.user.UserExternalWriteFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Setters return the builder so arguments can be chained before build.
         */
        public com.Lornetor.view.ment.write.user.UserExternalWriteFragment_.FragmentBuilder_ user(User user) {
            args.putSerializable(USER_ARG, user);
            return this;
        }

        public com.Lornetor.view.ment.write.user.UserExternalWriteFragment_.FragmentBuilder_ outer(Outer outer) {
            args.putSerializable(OUTER_ARG, outer);
            return this;
        }

    }

}
