/*
 * Tracks which feed positions hold ads and whether each is on screen, and sends a view event when
 * an ad enters the visible range. reset loads positions from a SparseArray, and
 * onSaveInstanceState with onRestoreInstanceState carries the visibility map across recreation,
 * rebuilding the ads from Realm newsfeed records. Two maps share position keys: adItemMap holds
 * the visibility flag and adMap holds the ad for each position. checkShowAd and onScrolled return
 * at once unless isNotAvailable is false. That needs a non-null map, onActivate called since the
 * last onDeactivate, isGlobal true and standardType set.
 */
package com.Lornetor.tracker.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.Lornetor.BuildConfig;
import com.Lornetor.application.Apps;
import com.Lornetor.consts.Deploy;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Feed;
import com.Lornetor.model.Advertisement;
import com.Lornetor.session.Session;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@EBean
public class AdNativeListTracker {

  @RootContext
  Context context;

  protected CompositeSubscription subscriptions;

  /**
   * Position to visibility flag; onScrolled updates these flags and uses them to fire a view event
   * only on a gone-to-visible change.
   */
  private HashMap<Integer, Boolean> adItemMap;
  /**
   * Position to ad; reset and restoreAdvertisement fill it with the same keys as adItemMap.
   */
  private HashMap<Integer, Advertisement> adMap;

  private static Boolean ITEM_VISIBLE = true;
  private static Boolean ITEM_GONE = false;

  private Boolean isActive;
  private Boolean isGlobal;

  private Feed standard;

  /**
   * Runs after injection, from init_ in the generated subclass; tracking starts inactive until
   * onActivate.
   */
  @AfterInject
  void initialize() {
    isActive = false;
    adItemMap = new HashMap<>();
    adMap = new HashMap<>();
    subscriptions = new CompositeSubscription();
    isGlobal = "global".equalsIgnoreCase("china");
  }

  /**
   * Empties both maps but leaves isActive and the feed setting untouched.
   */
  public void clear() {
    if (adItemMap != null) {
      this.adItemMap.clear();
    }
    if (adMap != null) {
      this.adMap.clear();
    }
  }

  public void reset(SparseArray<Advertisement> advertisements) {
    // Snapshot of the old flags, taken before the maps are cleared, so a position that was already
    // visible stays visible and does not send a second view event.
    SparseBooleanArray item = new SparseBooleanArray();
    if (this.adItemMap == null) {
      this.adItemMap = new HashMap<>();
    }
    for (Map.Entry<Integer, Boolean> entry : this.adItemMap.entrySet()) {
      item.append(entry.getKey(), entry.getValue());
    }

    if (adItemMap != null) {
      this.adItemMap.clear();
      this.adMap.clear();

      // Every incoming position starts gone unless it was visible before; e.g. old {3:true,
      // 7:false} and new ads at 3 and 10 give {3:true, 10:false}, and 7 is dropped.
      for (int i = 0; i < advertisements.size(); i++) {
        int position = advertisements.keyAt(i);
        // keep the visibility state the position had before the reset
        Boolean isExist = item.get(position, false);

        this.adItemMap.put(position, isExist);
        this.adMap.put(position, advertisements.get(position));
      }
    }

    CLog.e("adItemMap size : " + this.adItemMap.size());
    CLog.e("adMap size : " + this.adMap.size());
  }

  public void onSaveInstanceState(Bundle outState) {
    // Only the flags are saved; adMap is rebuilt from Realm on restore.
    outState.putBoolean("ad_is_active", isActive);
    outState.putSerializable("ad_position", adItemMap);
  }

  public void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      isActive = savedInstanceState.getBoolean("ad_is_active", false);
      // Null when the key is absent, in which case restoreAdvertisement does nothing.
      adItemMap = (HashMap<Integer, Boolean>) savedInstanceState.getSerializable("ad_position");
      restoreAdvertisement();
    }
  }

  /**
   * Pairs saved positions with stored newsfeed ads by index, both in ascending position order.
   * adMap is filled only when both counts are equal; saved positions left without an ad are dropped.
   */
  private void restoreAdvertisement() {
    if (adItemMap != null) {
      // Opened here and closed at the end of the block, so ads are copied out before that.
      Realm realm = Realm.getInstance(Apps.RealmConf);
      RealmResults<Advertisement> results = realm.where(Advertisement.class).equalTo("exposeView", "newsfeed").findAll();
      if (!results.isEmpty()) {
        List<Integer> keys = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : this.adItemMap.entrySet()) {
          keys.add(entry.getKey());
        }
        Collections.sort(keys);
        List<Advertisement> ads = new ArrayList<>();
        for (Advertisement ad : results) {
          // copyFromRealm detaches each ad so it stays usable after realm.close.
          ads.add(realm.copyFromRealm(ad));
        }
        Collections.sort(ads, new Comparator<Advertisement>() {
          @Override
          public int compare(Advertisement left, Advertisement right) {
            return left.getExposePosition() - right.getExposePosition();
          }
        });

        if (adMap == null) {
          adMap = new LinkedHashMap<>();
        }
        adMap.clear();
        // The size test makes this all-or-nothing: with keys [2, 5] and three stored ads nothing
        // is paired, adMap stays empty, and the next step removes every saved position.
        for(int i = 0; i < results.size() && !keys.isEmpty() && keys.size() == results.size(); i++) {
          adMap.put(keys.get(i), ads.get(i));
        }
      }
      // Drops flags for positions without an ad; when no newsfeed ads are stored, adMap is not
      // cleared and the flags are trimmed to its current keys.
      adItemMap.keySet().retainAll(adMap.keySet());

      realm.close();
    }
  }

  /**
   * Only whether a feed is set is checked in this class.
   */
  public void standardType(Feed feed) {
    this.standard = feed;
  }

  public void onActivate() {
    isActive = true;
  }

  public void onDeactivate() {
    isActive = false;
  }

  private boolean isNotAvailable() {
    return adItemMap == null || !isActive || !isGlobal || standard == null;
  }

  /**
   * Sends a view event for every ad currently marked as visible.
   */
  public void checkShowAd() {
    if (isNotAvailable()) {
      return;
    }

    // Entries are filtered on a new thread and the events are sent on the main thread.
    Observable.from(adItemMap.entrySet())
              .filter(new Func1<Map.Entry<Integer, Boolean>, Boolean>() {
                @Override
                public Boolean call(Map.Entry<Integer, Boolean> integerBooleanEntry) {
                  return integerBooleanEntry.getValue();
                }
              })
              .subscribeOn(Schedulers.newThread())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<Map.Entry<Integer, Boolean>>() {
                @Override
                public void call(Map.Entry<Integer, Boolean> entry) {
                  Advertisement ad = adMap.get(entry.getKey());
                  ExtendedEventTracker_.getInstance_(context)
                                      .sendAdEvent(
                                          ad.getId(),
                                          Action.VIEW.value(),
                                          ad.getAdvertiser().getId(),
                                          ad.getCampaign().getId()
                                      );
                }
              }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                  AppUtils.printStackTrace(throwable);
                }
              });
  }

  /**
   * Marks ads inside the visible range as visible and sends a view event for each one that just became visible;
   * ads outside the range are marked as gone.
   *
   * @param firstVisiblePosition first position of the range, inclusive
   * @param lastVisiblePosition last position of the range, exclusive
   */
  public void onScrolled(final int firstVisiblePosition, final int lastVisiblePosition) {
    if (isNotAvailable()) {
      return;
    }

    // The map step writes flags for keys that already exist, which does not change the HashMap's
    // structure while its entry set is iterated.
    Observable.from(adItemMap.entrySet())
              .map(new Func1<Map.Entry<Integer, Boolean>, Integer>() {
                @Override
                public Integer call(Map.Entry<Integer, Boolean> integerBooleanEntry) {
                  // -1 marks "no event" and is removed by the filter below.
                  int result = -1;

                  // Example with range 4 to 8 and {3:true, 5:false, 6:true}: 3 becomes gone, 5
                  // becomes visible and is emitted, and 6 stays visible without an event.
                  if (integerBooleanEntry.getKey() >= firstVisiblePosition && integerBooleanEntry.getKey() < lastVisiblePosition) {
                    if (integerBooleanEntry.getValue() == ITEM_GONE) {
                      adItemMap.put(integerBooleanEntry.getKey(), ITEM_VISIBLE);
                      result = integerBooleanEntry.getKey();
                    }
                  } else {
                    adItemMap.put(integerBooleanEntry.getKey(), ITEM_GONE);
                  }

                  return result;
                }
              })
              .filter(new Func1<Integer, Boolean>() {
                @Override
                public Boolean call(Integer value) {
                  return value != -1;
                }
              })
              .subscribeOn(AndroidSchedulers.mainThread())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer position) {
                  Advertisement ad = adMap.get(position);
                  ExtendedEventTracker_.getInstance_(context).sendAdEvent(
                      ad.getId(),
                      Action.VIEW.value(),
                      ad.getAdvertiser().getId(),
                      ad.getCampaign().getId()
                  );
                }
              }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                  AppUtils.printStackTrace(throwable);
                }
              });
  }

  /**
   * Counts into the session under "post_ad_count", only in Debug deploys.
   */
  private void increasePostPV() {
    if (BuildConfig.DEPLOY == Deploy.Debug) {
      Session.sharedManager()
             .increaseAdPV("post_ad_count");
    }
  }

  /**
   * Same as increasePostPV but under "noticeboard_ad_count".
   */
  private void increaseNoticeboardPV() {
    if (BuildConfig.DEPLOY == Deploy.Debug) {
      Session.sharedManager()
             .increaseAdPV("noticeboard_ad_count");
    }
  }
}
