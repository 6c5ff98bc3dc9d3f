/*
 * Callbacks through which item views hand user actions to whoever was set as their listener:
 * actions on a noticeboard, its links, its creator's profile, its attached files or an
 * advertisement.
 */
package com.Lornetor.view.noticeboard.clazz.item;

import android.view.View;

import com.Lornetor.model.Advertisement;
import com.Lornetor.model.File;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.Target;

public interface ItemNoticeboardListener {
    void onClickedModify(Noticeboard noticeboard, View view);
    void onClickedEdit(Noticeboard noticeboard);
    void onClickedReaders(Noticeboard noticeboard);

    void onClickedLink(String url);
    void onClickedProfile(Target targetNoticeboardCreator);

    void onClickedFile(File file);
    void onClickedAd(Advertisement advertisement);
}
