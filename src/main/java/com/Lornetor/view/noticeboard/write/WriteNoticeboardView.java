/*
 * Callbacks for writing a noticeboard: return the saved noticeboard, refresh the attached files,
 * start or stop privacy loading, show a class's privacy setting, and report errors with a message.
 */
package com.Lornetor.view.noticeboard.write;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model_list.Files;

public interface WriteNoticeboardView {
  void setResultPut(final Noticeboard noticeboard);
  void notifyDataAllChanged(final Files file);
  void showPrivacyLoading();
  void showPrivacy(final Clazz clazz);
  void stopPrivacyLoading();
  void showError(final String message);
}
