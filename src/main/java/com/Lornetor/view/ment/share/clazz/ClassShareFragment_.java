/*
 * Concrete subclass of the class share fragment that is actually created. It reads the fragment
 * arguments, supplies the event tracker and presenter, inflates the layout when the parent returns
 * no view, and finds the footer and content views. Control runs onCreate, then init_ (register
 * listener, read arguments, build presenter), then onCreateView, then onViewCreated. The
 * notification from onViewCreated triggers onViewChanged, which assigns the views and calls
 * loadViews. Activity results carrying REQUEST_CODE are forwarded to onResult. The nested builder
 * stores the class, post and photo flag as arguments for later injection.
 */
package com.Lornetor.view.ment.share.clazz;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Ment;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.ment.share.compoments.content.ShareClassContent;
import com.Lornetor.view.ment.share.compoments.footer.ShareFooter;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassShareFragment_ extends ClassShareFragment implements HasViews, OnViewChangedListener {


    /**
     * Argument keys shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them. They must match.
     */
    public final static String CLAZZ_ARG = "clazz";

    public final static String MENT_ARG = "ment";

    public final static String IS_PHOTO_SHARE_ARG = "isPhotoShare";

    /**
     * Root view from onCreateView. It is null before creation and after onDestroyView, and
     * findViewById returns null then.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed only while init_ runs, so this fragment registers with its
        // own notifier. The previous notifier is restored afterwards.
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
        // If the parent supplies no view, the class share layout is inflated. attachToRoot is
        // false because the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_write_share_class_ment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropped so the old view tree is not kept after destruction. findViewById returns null
        // from then on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so clazz, ment and isPhotoShare are set before any lifecycle
        // code reads them.
        injectFragmentArguments_();
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        // Each fragment creation builds a new presenter with the activity as its context.
        presenter = ClassSharePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after super.onViewCreated, so onViewChanged, and with it loadViews, sees a
        // complete view tree.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views must be assigned before loadViews, which binds them.
        mFooter = ((ShareFooter) hasViews.findViewById(R.id.share_footer));
        mContent = ((ShareClassContent) hasViews.findViewById(R.id.share_content));
        loadViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves its field unchanged, which is null or false on a new fragment.
        if (args_!= null) {
            if (args_.containsKey(MENT_ARG)) {
                ment = ((Ment) args_.getSerializable(MENT_ARG));
            }
            if (args_.containsKey(IS_PHOTO_SHARE_ARG)) {
                isPhotoShare = args_.getBoolean(IS_PHOTO_SHARE_ARG);
            }
            if (args_.containsKey(CLAZZ_ARG)) {
                clazz = ((Clazz) args_.getSerializable(CLAZZ_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE results reach onResult. Other codes are handled by the parent alone.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
        }
    }

    /**
     * Fluent builder whose setters write the same keys that injectFragmentArguments_ later reads.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ClassShareFragment> {

        @Override
        public ClassShareFragment build() {
            ClassShareFragment_ fragment_ = new ClassShareFragment_();
            // The arguments are attached before the fragment is returned, so onCreate can inject
            // them.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ ment(Ment ment) {
            args.putSerializable(MENT_ARG, ment);
            return this;
        }

        public FragmentBuilder_ isPhotoShare(boolean isPhotoShare) {
            args.putBoolean(IS_PHOTO_SHARE_ARG, isPhotoShare);
            return this;
        }

        public FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(CLAZZ_ARG, clazz);
            return this;
        }

    }

}
