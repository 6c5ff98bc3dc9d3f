/*
 * Builds lists of pending post previews from the queue stored in Realm. Each ServiceQueue row
 * holds a serialized Intent, which is parsed back and wrapped as a Preview, and rows whose preview
 * id is empty are skipped. Each public getter filters these previews, for example by owner, post
 * wall, topic, album or videos, and then reverses the list. updatePreviews only sends a broadcast,
 * which a receiver can use to redraw.
 */
package com.Lornetor.manager;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.application.Apps;
import com.Lornetor.model.Preview;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.model_list.Ments;
import com.Lornetor.model_list.Previews;
import com.Lornetor.realm.ServiceQueue;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;

import io.realm.Realm;
import io.realm.RealmResults;

import java.net.URISyntaxException;
import java.util.Collections;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class PreviewManager {

    @RootContext
    Context context;

    /**
     * A reused buffer: getPreviewsFromRealm clears and refills this same object and returns it, so
     * any Previews it returned earlier changes on the next read.
     */
    private Previews previews = new Previews();

    /**
     * Sends only the action string, with no extras attached.
     */
    public void updatePreviews() {
        context.sendBroadcast(new Intent("com.lornetor.observe.show_previews_receiver"));
    }


    /**
     * Opens its own Realm with Apps.RealmConf and closes it in finally, even when parsing fails.
     * Intent.parseUri with flags 0 rebuilds each intent from its URI string. A URISyntaxException
     * ends the loop early, and the previews read before it are kept.
     */
    private Previews getPreviewsFromRealm() {
        previews.clear();
        Realm realm = Realm.getInstance(Apps.RealmConf);

        try {
            RealmResults<ServiceQueue> pendingQueue = realm.where(ServiceQueue.class).findAll();

            for(ServiceQueue queue : pendingQueue) {
                Intent intent = Intent.parseUri(queue.getParsedIntent(), 0);

                Preview preview = Preview.with(intent, queue.getNotificationId());
                if(Validation.isNotEmpty(preview.getId()))
                    previews.add(preview);
            }

        } catch (IndexOutOfBoundsException |URISyntaxException e) {
            AppUtils.printStackTrace(e);
        } finally {
            realm.close();
        }

        return previews;
    }

    /**
     * With no target or no wall, this falls back to every preview that has attachments. Otherwise
     * each preview must have attachments, belong to the target, sit on the given wall and pass the
     * topic check.
     */
    private Ments getPreviews(Target target, Preview.PostWall postWall, Topic topic) {

        Previews newPreviews = getPreviewsFromRealm();

        Ments filteredPreviews;

        if(target == null || postWall == null) {
            filteredPreviews = getPreviews();

        } else {
            filteredPreviews = new Ments();
            for(Preview preview : newPreviews) {

                if(!preview.isHasAttachments())
                    continue;

                if (!target.equals(preview.getOwner()))
                    continue;

                if(!postWall.get().equals(preview.getPostWall()))
                    continue;

                // A null topic, or one whose id is null, matches any topic. A topic with an id
                // must equal the preview's topic.
                if(topic != null && topic.getId() != null && !topic.equals(preview.getTopic()))
                    continue;

                filteredPreviews.add(preview);
            }
        }

        return filteredPreviews;
    }


    /**
     * Reads the field that the caller has just refilled through getPreviewsFromRealm, keeping only
     * previews with attachments in their stored order.
     */
    private Ments getPreviews() {
        Ments reversedPreviews = new Ments();

        for(Preview preview : this.previews) {
            if(!preview.isHasAttachments())
                continue;

            reversedPreviews.add(preview);
        }

        return reversedPreviews;
    }

    // Attachments Type
    public Ments getPreviewMents(Target target, Preview.PostWall postWall) {
        return getPreviewMents(target, postWall, null);
    }

    // for topic
    public Ments getPreviewMents(Target target, Preview.PostWall postWall, Topic topic) {
        // Reversing puts the last stored row first; for example, rows stored A, B, C come back as
        // C, B, A.
        Ments newMents = getPreviews(target, postWall, topic);
        Collections.reverse(newMents);

        return newMents;
    }


    /**
     * This is the unfiltered list: the two nulls send getPreviews down the attachments-only path.
     */
    public Ments getPreviewMents() {
        return getPreviewMents(null, null);
    }

    /**
     * Keeps album-wall previews of the target whose album id equals albumId. A preview with an
     * empty album id is skipped before equals is called on it. target must not be null, because
     * equals is called on it.
     */
    public Ments getPreviewPhotos(Target target, String albumId) {
        Previews newPreviews = getPreviewsFromRealm();

        Ments photoList = new Ments();


        for(Preview preview : newPreviews) {
            if(!preview.isHasAttachments())
                continue;

            if(!target.equals(preview.getOwner()))
                continue;

            if(!Preview.PostWall.ALBUM.get().equals(preview.getPostWall()))
                continue;

            if(!Validation.isNotEmpty(preview.getAlbumId()))
                continue;

            if(!preview.getAlbumId().equals(albumId))
                continue;

            photoList.add(preview);
        }

        Collections.reverse(photoList);

        return photoList;
    }


    /**
     * Applies the same attachment and owner checks, limited to the home wall and to previews that
     * carry videos.
     */
    public Ments getPreviewVideos(Target target) {
        Previews newPreviews = getPreviewsFromRealm();

        Ments previews = new Ments();

        for(Preview preview : newPreviews) {
            if(!preview.isHasAttachments())
                continue;

            if(!target.equals(preview.getOwner()))
                continue;

            if(!Preview.PostWall.HOME.get().equals(preview.getPostWall()))
                continue;


            if(!preview.hasVideos())
                continue;

            previews.add(preview);
        }

        Collections.reverse(previews);

        return previews;
    }





    //-----------------------------------------------------------
    //
    //                                  TEST LOG
    //
    //-----------------------------------------------------------


    private void print() {
        // Prints a debug dump of the buffered previews. The type label checks photos, then files,
        // then videos, so a preview with both photos and videos prints as photo.
        CLog.e("===================================");
        for(Preview preview : previews) {
            CLog.e("type : " + (preview.hasPhotos()
                    ? "photo" : (preview.hasFiles() ? "files" : (preview.hasVideos() ? "videos" : "text"))));
            CLog.e("notiId : " + preview.getId());

            if(preview.getTopic() != null && preview.getId() != null) {
                CLog.e("topic : " + preview.getTopic().getId());
            }
        }
        CLog.e("===================================");
    }

}
