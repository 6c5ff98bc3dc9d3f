/*
 * Callbacks that ClassWritePresenter makes into the class post screen, on top of WriteView:
 * showing privacy and topics, opening topic creation, the three ways finishing can proceed, and
 * returning a result.
 */
package com.Lornetor.view.ment.write.clazz;

import android.content.Intent;
import android.view.View;

import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Topics;
import com.Lornetor.view.ment.write.WriteView;

public interface ClassWriteView extends WriteView {
    void showPrivacy(Clazz clazz);

    void showTopics(Topics topics);

    void moveToTopic(Clazz clazz);

    void startDone(View view);

    void showWifiDialog(final View view);

    void showAttachingDialog();

    void setResult(Intent intent);
}
