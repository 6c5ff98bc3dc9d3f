/*
 * Callbacks through which NoticeFeedPresenter drives the noticeboard feed screen: list redraws,
 * refresh and footer state, upload progress, and moves to links, profiles or the edit screen, on
 * top of what RequestView declares.
 */
package com.Lornetor.view.feed.noticeboard;

import android.util.SparseArray;

import com.Lornetor.model.Advertisement;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Noticeboards;
import com.Lornetor.view.defaults.RequestView;

public interface NoticeFeedView extends RequestView {

    void moveToModifyNoticeboard(Noticeboard noticeboards);

    void resetListTracker(SparseArray<Advertisement> adMap);

    void notifyDataAllChanged(Noticeboards items, SparseArray<Advertisement> adMap);

    void resetList();

    void stopRefresh();

    void showEmptyFooterView(boolean isError);

    void setResultData(Noticeboard data);

    void clearTracker();

    /**
     * data is null when the upload observable holds no noticeboard JSON.
     */
    void onShowUpload(int percent, int current, int total, boolean isComplete, Noticeboard data);

    void showErrorAlreadyUnsubscribeSchool();

    void moveToLink(String url);

    void moveToProfile(Target target);
}
