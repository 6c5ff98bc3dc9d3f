/*
 * Subclass of UserShareFragment that reads its arguments and creates the event tracker and
 * presenter. It keeps the inflated root for view lookups, then binds mFooter and mContent and runs
 * loadViews. The nested builder packs ment, isPhotoShare and user into the argument bundle that
 * injectFragmentArguments_ reads back.
 */
package com.Lornetor.view.ment.share.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.model.User;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.ment.share.compoments.content.ShareUserContent;
import com.Lornetor.view.ment.share.compoments.footer.ShareFooter;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserShareFragment_
  extends UserShareFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Argument keys. The builder and injectFragmentArguments_ use the same literal strings, so any
   * change must be made in all three places.
   */
  public static final String IS_PHOTO_SHARE_ARG = "isPhotoShare";
  public static final String MENT_ARG = "ment";
  public static final String USER_ARG = "user";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  /**
   * This instance's notifier is current only during init_ and super.onCreate, so the registration
   * in init_ lands on it.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  /**
   * Returns null before onCreateView and after onDestroyView, so lookups only succeed while the
   * fragment's view exists.
   */
  public View findViewById(int id)
  {
    if (this.contentView_ == null) {
      return null;
    }
    return this.contentView_.findViewById(id);
  }
  
  /**
   * Inflates the share-user layout itself when the superclass returns no view.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (this.contentView_ == null) {
      this.contentView_ = inflater.inflate(R.layout.fragment_write_share_user_ment, container, false);
    }
    return this.contentView_;
  }
  
  public void onDestroyView()
  {
    this.contentView_ = null;
    super.onDestroyView();
  }
  
  /**
   * Arguments are injected before the presenter is created. Both beans take getActivity() as their
   * context.
   */
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    this.eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
    this.presenter = UserSharePresenter_.getInstance_(getActivity());
  }
  
  /**
   * Firing after the view exists runs onViewChanged, which binds the fields and then calls
   * loadViews.
   */
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    this.mFooter = ((ShareFooter)hasViews.findViewById(R.id.share_footer));
    this.mContent = ((ShareUserContent)hasViews.findViewById(R.id.share_content));
    loadViews();
  }
  
  private void injectFragmentArguments_()
  {
    // Only keys present in the bundle overwrite fields; an absent key leaves its field at its
    // default.
    Bundle args = getArguments();
    if (args != null)
    {
      if (args.containsKey("ment")) {
        this.ment = ((Ment)args.getSerializable("ment"));
      }
      if (args.containsKey("isPhotoShare")) {
        this.isPhotoShare = args.getBoolean("isPhotoShare");
      }
      if (args.containsKey("user")) {
        this.user = ((User)args.getSerializable("user"));
      }
    }
  }
  
  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, UserShareFragment>
  {
    /**
     * Creates the subclass, not the base fragment, so argument injection and view binding are in
     * place, and attaches the collected arguments.
     */
    public UserShareFragment build()
    {
      UserShareFragment_ fragment_ = new UserShareFragment_();
      fragment_.setArguments(this.args);
      return fragment_;
    }
    
    public FragmentBuilder_ ment(Ment ment)
    {
      this.args.putSerializable("ment", ment);
      return this;
    }
    
    public FragmentBuilder_ isPhotoShare(boolean isPhotoShare)
    {
      this.args.putBoolean("isPhotoShare", isPhotoShare);
      return this;
    }
    
    public FragmentBuilder_ user(User user)
    {
      this.args.putSerializable("user", user);
      return this;
    }
  }
}
