/*
 * Subclass of ClassPhotoWriteFragment that supplies the wiring the parent relies on. It reads
 * clazz, topic, albumId and photos from the argument bundle, and fetches the event tracker, global
 * queue and presenter for the hosting activity. It also inflates the class write layout and binds
 * the footer and content views before calling loadViews. Setup runs inside onCreate ahead of the
 * parent's own onCreate, and view binding runs from onViewCreated through a notifier. So the
 * parent sees its arguments and services before any view exists, and its views before loadViews.
 * Callers create an instance with arguments attached through the nested builder.
 */
package com.Lornetor.view.ment.write.clazz;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Topic;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.ment.write.components.content.WriteClassContent;
import com.Lornetor.view.ment.write.components.footer.WriteFooter;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassPhotoWriteFragment_ extends ClassPhotoWriteFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_; the photos key
     * carries a string that ends up in photosJson.
     */
    public static final String ALBUM_ID_ARG = "albumId";
    public static final String CLAZZ_ARG = "clazz";
    public static final String PHOTOS_ARG = "photos";
    public static final String TOPIC_ARG = "topic";

    /**
     * Root view returned from onCreateView. It is null before that call and after onDestroyView,
     * which makes findViewById return null in those windows.
     */
    private View contentView_;

    /**
     * Per-instance notifier that collects this fragment as a view listener during onCreate and
     * fires it once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one so the registration inside init_
        // lands on it, then restores the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so argument fields and injected services are already set when
        // the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups before the view is inflated or after it is destroyed return null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if non-null; otherwise the class write layout is inflated
        // without attaching, since the framework adds the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_write_class_ment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so the destroyed hierarchy can no longer be reached through
        // findViewById.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier installed in onCreate, which later calls onViewChanged from
        // onViewCreated.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Activity-scoped instances; getActivity() is available here because onCreate follows
        // attachment.
        eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
        globalQueue = GlobalQueue_.getInstance_(getActivity());
        presenter = ClassWritePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated so onViewChanged, and with it loadViews, runs against a
        // fully created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Footer and content are looked up in the inflated view and assigned before loadViews
        // runs.
        mFooter = ((WriteFooter) hasViews.findViewById(R.id.footer));
        mContent = ((WriteClassContent) hasViews.findViewById(R.id.content));
        loadViews();
    }

    private void injectFragmentArguments_() {
        // With no bundle every field keeps its current value, and each key is read only when
        // present, so an absent key never overwrites a field with null.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(CLAZZ_ARG)) {
                clazz = ((Clazz) args.getSerializable(CLAZZ_ARG));
            }
            if (args.containsKey(TOPIC_ARG)) {
                topic = ((Topic) args.getSerializable(TOPIC_ARG));
            }
            // Same string as ALBUM_ID_ARG.
            if (args.containsKey("albumId")) {
                albumId = args.getString("albumId");
            }
            if (args.containsKey(PHOTOS_ARG)) {
                photosJson = args.getString(PHOTOS_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Constants.REQUEST_CODE results reach onResult; other request codes get just the
        // base handling.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                onResult(resultCode, data);
                break;
        }
    }

    /**
     * Fluent builder: each setter writes one key into the inherited args bundle and returns the
     * builder. For example, builder().clazz(c).photos(json).build() yields a fragment whose clazz
     * and photosJson are set during onCreate, while topic and albumId keep their defaults.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<ClassPhotoWriteFragment_.FragmentBuilder_, ClassPhotoWriteFragment> {

        @Override
        public ClassPhotoWriteFragment build() {
            // Instantiates the subclass rather than ClassPhotoWriteFragment, because only the
            // subclass performs injection and view binding.
            ClassPhotoWriteFragment_ fragment_ = new ClassPhotoWriteFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ClassPhotoWriteFragment_.FragmentBuilder_ clazz(Clazz clazz) {
            args.putSerializable(CLAZZ_ARG, clazz);
            return this;
        }

        public ClassPhotoWriteFragment_.FragmentBuilder_ topic(Topic topic) {
            args.putSerializable(TOPIC_ARG, topic);
            return this;
        }

        public ClassPhotoWriteFragment_.FragmentBuilder_ albumId(String albumId) {
            args.putString("albumId", albumId);
            return this;
        }

        public ClassPhotoWriteFragment_.FragmentBuilder_ photos(String photos) {
            args.putString(PHOTOS_ARG, photos);
            return this;
        }

    }

}
