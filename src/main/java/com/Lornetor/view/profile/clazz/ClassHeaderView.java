/*
 * Callbacks for a class profile header: receive a blurred bitmap and react to About, Members and
 * Request taps on the class.
 */
package com.Lornetor.view.profile.clazz;

import android.graphics.Bitmap;

import com.Lornetor.model.Clazz;

public interface ClassHeaderView {
  void onLoadCompleteBlurredImage(Bitmap result);
  void onClickedAbout(Clazz clazz);
  void onClickedMembers(Clazz clazz);
  void onClickedRequest(Clazz clazz);
}
