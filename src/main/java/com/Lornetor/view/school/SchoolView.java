/*
 * Callbacks for a school screen: receive a loaded School or show an error message.
 */
package com.Lornetor.view.school;

import com.Lornetor.model.School;

public interface SchoolView {
  void notifySchool(final School school);
  void showError(final String message);
}
