/*
 * Callbacks for editing a noticeboard: return the saved noticeboard, start or stop privacy
 * loading, show a class's privacy, and report errors.
 */
package com.Lornetor.view.noticeboard.edit;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Noticeboard;

public interface EditNoticeboardView {
  void setResultPut(final Noticeboard noticeboard);
  void showPrivacyLoading();
  void showPrivacy(final Clazz clazz);
  void stopPrivacyLoading();
  void showError(final String message);
}
