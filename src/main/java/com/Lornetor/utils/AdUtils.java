/*
 * Turns server ad lists into position-keyed SparseArrays for a feed, and shifts those keys when
 * feed items are removed or inserted. convertWith groups ads by expose position with arrange, and
 * getSlot draws at most one ad per group by weighted chance. The drawn ad is kept when its
 * template fits the feed and its zero-based position is no greater than the list size. moveForward
 * and moveBack return new arrays, or the same one when the position is -1.
 */
package com.Lornetor.utils;

import android.util.SparseArray;

import com.Lornetor.consts.enums.AdViewTemplate;
import com.Lornetor.model.Advertisement;
import com.Lornetor.model_list.Ments;
import com.Lornetor.model_list.Noticeboards;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AdUtils {
  /**
   * Keys at or after position drop by one; e.g. {2, 5, 9} with position 5 gives {2, 4, 8}, and
   * keys stay ascending for append.
   */
  public static SparseArray<Advertisement> moveForward(int position, SparseArray<Advertisement> ads) {
    if (position != -1) {
      SparseArray<Advertisement> newAdvs = new SparseArray<>();

      for (int i = 0; i < ads.size(); i++) {
        int adPosition = ads.keyAt(i);

        if (adPosition >= position) {
          newAdvs.append(adPosition - 1, ads.get(adPosition));
        } else {
          newAdvs.append(adPosition, ads.get(adPosition));
        }
      }

      ads = newAdvs;
    }

    return ads;
  }

  /**
   * Keys at or after position rise by one; e.g. {2, 5, 9} with position 5 gives {2, 6, 10}.
   */
  public static SparseArray<Advertisement> moveBack(int position, SparseArray<Advertisement> ads) {
    if (position != -1) {
      SparseArray<Advertisement> newAdvs = new SparseArray<>();

      for (int i = 0; i < ads.size(); i++) {
        int adPosition = ads.keyAt(i);

        if (adPosition >= position) {
          newAdvs.append(adPosition + 1, ads.get(adPosition));
        } else {
          newAdvs.append(adPosition, ads.get(adPosition));
        }
      }

      ads = newAdvs;
    }

    return ads;
  }

  public static SparseArray<Advertisement> convertWith(Noticeboards noticeboards, List<Advertisement> response) {
    List<List<Advertisement>> adPositions = arrange(response);
    SparseArray<Advertisement> filteredResponse = new SparseArray<>();

    for (List<Advertisement> advertisements : adPositions) {
      Advertisement ad = getSlot(advertisements);
      // Expose positions are 1-based; index equal to the size is allowed, e.g. expose position 4
      // with 3 items gives index 3 and is kept.
      if (checkForNoticefeed(ad) && ad.getExposePosition() - 1 <= noticeboards.size()) {
        filteredResponse.append(ad.getExposePosition() - 1, ad);
      }
    }

    return filteredResponse;
  }

  public static SparseArray<Advertisement> convertWith(Ments ments, List<Advertisement> response) {
    List<List<Advertisement>> adPositions = arrange(response);
    SparseArray<Advertisement> filteredResponse = new SparseArray<>();

    for (List<Advertisement> advertisements : adPositions) {
      Advertisement ad = getSlot(advertisements);
      // Same as the noticeboard version, but only the POST template qualifies.
      if (checkForNewsfeed(ad) && ad.getExposePosition() - 1 <= ments.size()) {
        filteredResponse.append(ad.getExposePosition() - 1, ad);
      }
    }

    return filteredResponse;
  }

  private static boolean checkForNewsfeed(Advertisement ad) {
    if (ad != null) {
      // An unknown template name is treated as not fitting this feed.
      AdViewTemplate template;
      try {
        template = AdViewTemplate.valueOf(ad.getViewTemplate().toUpperCase(Locale.US));
      } catch (IllegalArgumentException e) {
        return false;
      }

      switch (template) {
      case POST:
        return true;
      default:
        break;
      }
    }

    return false;
  }

  /**
   * Both NOTICE and BANNER templates are shown in the noticeboard feed.
   */
  private static boolean checkForNoticefeed(Advertisement ad) {
    if (ad != null) {
      AdViewTemplate template;
      try {
        template = AdViewTemplate.valueOf(ad.getViewTemplate().toUpperCase(Locale.US));
      } catch (IllegalArgumentException e) {
        return false;
      }

      switch (template) {
      case NOTICE:
      case BANNER:
        return true;
      default:
        break;
      }
    }

    return false;
  }

  /**
   * Groups in order of first appearance; e.g. ads a, b, c at positions 3, 1, 3 give [[a, c], [b]],
   * and no group is empty.
   */
  private static List<List<Advertisement>> arrange(List<Advertisement> advertisements) {
    List<Integer> positions = new ArrayList<>();
    List<List<Advertisement>> list = new ArrayList<>();

    for (Advertisement ad : advertisements) {
      if (!positions.contains(ad.getExposePosition())) {
        positions.add(ad.getExposePosition());
      }
    }

    for (Integer position : positions) {
      List<Advertisement> ads = new ArrayList<>();
      for (Advertisement ad : advertisements) {
        if (position == ad.getExposePosition()) {
          ads.add(ad);
        }
      }

      list.add(ads);
    }

    return list;
  }

  /**
   * Draws a value from 1 to 100 and returns the first ad whose running probability total is at
   * least it. Example: 30 and 50 give totals 30 and 80, so 1–30 picks the first ad, 31–80 the
   * second, and 81–100 gives null, which the callers skip.
   */
  private static Advertisement getSlot(List<Advertisement> advertisements) {
    int minPercent = 1;
    int maxPercent = 100;

    int randomValue = getPercent(minPercent, maxPercent);
    List<Integer> subProbabilities = new ArrayList<>();
    for (Advertisement ad : advertisements) {
      // Each entry is the running total of the probabilities so far.
      if (subProbabilities.size() != 0) {
        int previousPercent = subProbabilities.get(subProbabilities.size() - 1);
        subProbabilities.add(previousPercent + ad.getProbability());
      } else {
        subProbabilities.add(ad.getProbability());
      }
    }

    for (int i = 0; i < subProbabilities.size(); i++) {
      int probability = subProbabilities.get(i);
      if (probability >= randomValue) {
        return advertisements.get(i);
      }
    }

    return null;
  }

  private static int getPercent(int min, int max) {
    // nextInt(100) + 1 yields 1 to 100 inclusive.
    return new Random().nextInt((max - min) + 1) + min;
  }
}
