/*
 * Adds footer, empty-content and error display hooks to the relogin callbacks of RefreshView.
 */
package com.Lornetor.view.defaults;

public interface RequestView extends RefreshView {

  public void showEmptyFooter(boolean lockLoadMore);
  public void showLoadingFooter();
  public void showNoContent();
  public void showError(String message);

}
