/*
 * Loads the sticker sets named in resource arrays and keeps, per set, the sticker list, weakly
 * held bitmaps and a tab icon. It also decides which sets appear as tabs from StickerAccess rows
 * stored in Realm. generate() fills the three maps keyed by set name, then rebuilds the list of
 * visible set names; every tab-index method resolves through that list. init() opens a Realm kept
 * until close() and caches the access query, so the access checks and setStickerAccesses need init
 * first. setValidStickerSetNames and clearStickerAccesses open and close their own Realm instance.
 */
package com.Lornetor.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;

import com.Lornetor.R;
import com.Lornetor.application.Apps;
import com.Lornetor.model.Sticker;
import com.Lornetor.model_list.Stickers;
import com.Lornetor.realm.StickerAccess;
import com.Lornetor.utils.ImageUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class StickerManager {
  /**
   * Set by StickerManager_ to the application context before onInjected runs.
   */
  @RootContext
  Context context;

  /**
   * Opened by init and used by setStickerAccesses and close; it stays null until init is called.
   */
  private Realm realm;
  /**
   * Live results of all StickerAccess rows from init's Realm; canUseStickerSet, canShowStickers,
   * needCheckAccesses and needUpdateAccesses iterate it, so they require init to have run.
   */
  RealmResults<StickerAccess> accesses;
  /**
   * The sticker list and the bitmap list of a set are built from the same string array in the same
   * order, so a sticker's position in one is its position in the other.
   */
  private HashMap<String, Stickers> mStickerSets = new HashMap<>();
  private HashMap<String, ArrayList<WeakReference<Bitmap>>> mStickerBitmaps = new HashMap<>();
  private HashMap<String, Integer> mStickerIcons = new HashMap<>();

  /**
   * Set names shown as tabs, in resource order; every tab index used by the public methods is a
   * position in this list.
   */
  private ArrayList<String> mValidStickerSetNames = new ArrayList<>();

  /**
   * Runs once while the singleton is built, so the maps are filled before any caller receives the
   * instance.
   */
  @AfterInject
  void onInjected() {
    generate();
  }

  public void init() {
    realm = Realm.getInstance(Apps.RealmConf);
    accesses = realm.where(StickerAccess.class).findAll();
  }

  public void close() {
    realm.close();
  }

  public void generate() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        String setNames[] = context.getResources().getStringArray(R.array.sticker_tab_names);
        TypedArray ids = context.getResources().obtainTypedArray(R.array.sticker_set_ids);
        TypedArray icons = context.getResources().obtainTypedArray(R.array.sticker_tab_images);

        // Clearing first lets generate be called again without keeping sets that are no longer in
        // the resources.
        mStickerSets.clear();
        mStickerBitmaps.clear();
        mStickerIcons.clear();

        // The three arrays are read by the same index, so sticker_set_ids and sticker_tab_images
        // must line up with sticker_tab_names. A missing id falls back to lornetor_friends_v1,
        // and a missing icon gives -1.
        for (int i = 0 ; i < setNames.length ; i++) {
          mStickerSets.put(
              setNames[i],
              getStickers(context, setNames[i], ids.getResourceId(i, R.array.lornetor_friends_v1)));
          mStickerBitmaps.put(
              setNames[i],
              getStickerSet(context, setNames[i], ids.getResourceId(i, R.array.lornetor_friends_v1)));
          mStickerIcons.put(setNames[i], icons.getResourceId(i, -1));
        }
        ids.recycle();
        icons.recycle();

        // Visibility depends on the stored accesses, so the tab list is rebuilt after every load.
        setValidStickerSetNames();
      }
    }).run();
  }

  private Stickers getStickers(Context context, String setName, int arrayId) {
    Stickers stickers = new Stickers();
    String[] stickerNames = context.getResources().getStringArray(arrayId);

    for (int i = 0 ; i < stickerNames.length ; i++) {
      stickers.add(new Sticker(setName, stickerNames[i]));
    }

    return stickers;
  }

  /**
   * Each bitmap is loaded now from assets at "<setName>/<stickerName>.png" and only weakly held,
   * so the garbage collector may drop it later; getStickerBitmap reloads such entries.
   */
  private ArrayList<WeakReference<Bitmap>> getStickerSet(Context context, String setName, int arrayId) {
    ArrayList<WeakReference<Bitmap>> stickerSet = new ArrayList<>();
    String[] stickerNames = context.getResources().getStringArray(arrayId);

    for (int i = 0 ; i < stickerNames.length ; i++) {
      stickerSet.add(getBitmap(context, setName, stickerNames[i]));
    }

    return stickerSet;
  }

  private WeakReference<Bitmap> getBitmap(Context context, String setName, String stickerName) {
    Bitmap stickerBitmap = ImageUtils.getBitmapFromAssets(context,setName + "/" + stickerName + ".png");
    return new WeakReference<>(stickerBitmap);
  }

  /**
   * Looks up the sticker's position in its set's sticker list and uses it to pick the bitmap; it
   * returns null for an unknown set or for a sticker not found in the list (index -1).
   */
  public Bitmap getStickerBitmap(Sticker sticker) {
    if (mStickerBitmaps.containsKey(sticker.getSetName())) {
      ArrayList<WeakReference<Bitmap>> stickerSet = mStickerBitmaps.get(sticker.getSetName());
      int idx = indexOf(sticker);

      if (stickerSet.size() > idx && idx >= 0) {
        WeakReference<Bitmap> bitmap = stickerSet.get(idx);

        // 비트맵이 이미 refcount가 내려가 제거됐을 수 있으므로 다시 로드
        Bitmap current = bitmap.get();
        if (current == null || current.isRecycled()) {
          current = ImageUtils.getBitmapFromAssets(context, sticker.getSetName() + "/" + sticker.getName() + ".png");
          // Replaces the emptied slot, so later calls reuse the fresh bitmap while it stays
          // reachable.
          mStickerBitmaps.get(sticker.getSetName()).set(idx, new WeakReference<>(current));
        }

        return current;
      }
    }

    return null;
  }

  /**
   * A tab index outside 0 to getStickerSetCount() - 1 throws from ArrayList.get; the same holds
   * for getStickers, canUseStickerSet and isEventStickerSet.
   */
  public int getIcon(int tabIdx) {
    return mStickerIcons.get(mValidStickerSetNames.get(tabIdx));
  }

  private int indexOf(Sticker sticker) {
    return mStickerSets.get(sticker.getSetName()).indexOf(sticker);
  }

  public Stickers getStickers(int tabIdx) {
    return mStickerSets.get(mValidStickerSetNames.get(tabIdx));
  }

  private String getStickerSetName(int tabIdx) {
    return mValidStickerSetNames.get(tabIdx);
  }

  public int getStickerSetCount() {
    return mValidStickerSetNames.size();
  }

  /**
   * Replaces every stored access row with the given list in one transaction.
   */
  public void setStickerAccesses(RealmList<StickerAccess> stickerAccesses) {
    realm.beginTransaction();
    realm.delete(StickerAccess.class);
    realm.copyToRealmOrUpdate(stickerAccesses);
    realm.commitTransaction();
  }

  /**
   * Uses its own Realm instance, closed in finally, so it works without init.
   */
  public void setValidStickerSetNames() {
    Realm realm = Realm.getInstance(Apps.RealmConf);

    try {
      RealmResults<StickerAccess> accesses = realm.where(StickerAccess.class).findAll();
      String[] setNames = context.getResources().getStringArray(R.array.sticker_tab_names);

      mValidStickerSetNames.clear();

      // With stored rows, a set is shown whenever some row names it, whatever its usable flag;
      // names [A, B, C] with rows for C and A give [A, C].
      if (!accesses.isEmpty()) {
        for (String setName : setNames) {
          for (StickerAccess access : accesses) {
            if (setName.equals(access.getStickerSetName())) {
              mValidStickerSetNames.add(setName);
            }
          }
        }
      } else {
        for (String setName : setNames) {
          if (!isEventStickerSet(setName)) {
            mValidStickerSetNames.add(setName);
          }
        }
      }
    } finally {
      realm.close();
    }
  }

  public boolean canUseStickerSet(int tabIdx) {
    String setName = getStickerSetName(tabIdx);

    return canUseStickerSet(setName);
  }

  /**
   * The first row with a matching name decides; a set with no row counts as unusable.
   */
  private boolean canUseStickerSet(String setName) {
    boolean result = false;

    for (StickerAccess access : accesses) {
      if (setName.equals(access.getStickerSetName())) {
        result = access.isUsable();

        break;
      }
    }

    return result;
  }

  public boolean canShowStickers() {
    return !accesses.isEmpty();
  }

  /**
   * Returns true as soon as any resource set is unusable or has no row; if all are usable, the
   * fallback to "no rows stored" can only be true when sticker_tab_names is empty.
   */
  public boolean needCheckAccesses() {
    boolean needCheck = true;

    String[] setNames = context.getResources().getStringArray(R.array.sticker_tab_names);

    for (String setName : setNames) {
      if (!canUseStickerSet(setName)) {
        return needCheck;
      }
    }

    return !canShowStickers();
  }

  /**
   * Compares the stored rows with a newly received list, set by set in resource order: a set
   * missing on either side or a changed usable flag returns true at once. For example, stored A
   * usable and new A unusable gives true; false only when every set matches.
   */
  public boolean needUpdateAccesses(RealmList<StickerAccess> _accesses) {
    String[] setNames = context.getResources().getStringArray(R.array.sticker_tab_names);

    for (String setName : setNames) {
      StickerAccess oldAccess = null;
      StickerAccess newAccess = null;

      for (StickerAccess access : accesses) {
        if (setName.equals(access.getStickerSetName())) {
          oldAccess = access;
          break;
        }
      }

      for (StickerAccess access : _accesses) {
        if (setName.equals(access.getStickerSetName())) {
          newAccess = access;
          break;
        }
      }

      if (oldAccess == null || newAccess == null) {
        return true;
      }

      if (oldAccess.isUsable() != newAccess.isUsable()) {
        return true;
      }
    }

    return false;
  }

  public boolean isEventStickerSet(int tabIdx) {
    String setName = getStickerSetName(tabIdx);

    return isEventStickerSet(setName);
  }

  /**
   * The event set is the one whose name equals the sticker_set_friends_v4 string; it is hidden
   * when no accesses are stored.
   */
  private boolean isEventStickerSet(String setName) {
    return context.getString(R.string.sticker_set_friends_v4).equals(setName);
  }

  /**
   * The visible tab list is not rebuilt here; setValidStickerSetNames must run again for the
   * deletion to change the tabs.
   */
  public void clearStickerAccesses() {
    Realm realm = Realm.getInstance(Apps.RealmConf);

    try {
      realm.beginTransaction();
      realm.delete(StickerAccess.class);
      realm.commitTransaction();
    } finally {
      realm.close();
    }
  }
}
