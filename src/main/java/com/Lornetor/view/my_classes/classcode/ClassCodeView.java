/*
 * Outcomes of entering a class code: choose a role, open the class, accept with a role, or show
 * one of several errors.
 */
package com.Lornetor.view.my_classes.classcode;

import com.Lornetor.model.Target;

public interface ClassCodeView {
  void moveToSelectRole(final Target target);
  void moveToClass(final Target target);
  void showErrorClassCode();
  void showErrorOpenClass();
  void showError(final String message);
  void showAcceptWithRole(final Target target);
}
