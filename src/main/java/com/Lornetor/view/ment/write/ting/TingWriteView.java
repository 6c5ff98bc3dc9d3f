/*
 * Write-screen callbacks plus a showPrivacy hook that takes the Ting being written.
 */
package com.Lornetor.view.ment.write.ting;

import com.Lornetor.model.Ting;
import com.Lornetor.view.ment.write.WriteView;

public interface TingWriteView extends WriteView {
  void showPrivacy(final Ting ting);
}
