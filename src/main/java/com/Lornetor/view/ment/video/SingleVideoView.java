/*
 * Display callbacks for a single-video screen: status range, loading, network warnings, errors, no
 * capacity, and starting playback from a URL.
 */
package com.Lornetor.view.ment.video;

public interface SingleVideoView {
  void showStatus(int min, int max);
  void showLoading();
  void showWarningNotConnectWifi();
  void showWarningNotConnectNetwork();
  void showError(final String message);
  void start(final String url);
  void showNoCapacity();
}
