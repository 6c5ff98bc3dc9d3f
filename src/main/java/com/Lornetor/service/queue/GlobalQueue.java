/*
 * Keeps a persistent queue of pending upload requests in Realm, one ServiceQueue row per request
 * holding the serialized Intent, a notification id and a type string, and starts the matching
 * service only for the row at the head. addQueue stores a row, shows an ongoing notification and
 * starts the service if that row is alone. removeQueue drops the head, and finish starts whichever
 * row is then at the head after a 200 ms delay. The notificationBuilders map, keyed by
 * notification id, is shared state that lets callers fetch and update the builder behind each
 * notification. cancelUpload stops the head's service or deletes a waiting row.
 */
package com.Lornetor.service.queue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.application.Apps;
import com.Lornetor.manager.PreviewManager;
import com.Lornetor.manager.PreviewManager_;
import com.Lornetor.realm.ServiceQueue;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.net.URISyntaxException;
import java.util.concurrent.ConcurrentHashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * One shared instance for the app, so the builder map and the Realm-backed queue are seen the same
 * way by every caller.
 */
@EBean(scope = EBean.Scope.Singleton)
public class GlobalQueue {
    @RootContext
    Context context;

    /**
     * Type tags stored in each row's serviceType column; get() gives the string that cancelUpload
     * compares to pick which service to stop.
     */
    public enum SERVICE_TYPE {
        MENT("ment"),
        PHOTO("photo"),
        VIDEO("video"),
        NOTICEBOARD("noticeboard");

        SERVICE_TYPE(String type) {
            this.type = type;
        }

        private String type;

        public String get() {
            return type;
        }
    }

    /**
     * Builders keyed by notification id; entries are added by addQueue or lazily by
     * getNotificationBuilder, and removed by removeQueue.
     */
    private ConcurrentHashMap<Integer, NotificationCompat.Builder> notificationBuilders;

    private PreviewManager previewManager;

    private NotificationManager notificationManager;

    /**
     * Runs once after the context is injected and must complete before any other method, since
     * they all rely on these three fields.
     */
    @AfterInject
    public void loadBean() {
        notificationBuilders = new ConcurrentHashMap<>();
        previewManager = PreviewManager_.getInstance_(context.getApplicationContext());
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The whole body runs inside one write transaction that is committed in the finally block, so
     * the new row is saved even if a later step throws.
     */
    public void addQueue(Intent intent, SERVICE_TYPE type) {

        Realm realm = Realm.getInstance(Apps.RealmConf);

        try {
            realm.beginTransaction();

            // The notification id doubles as the row key used by remove, cancelUpload and
            // getCurrentNotiId; it is the int parsed from the string AppUtils.generateDigit(6)
            // returns.
            int notiId = Integer.parseInt(AppUtils.generateDigit(6));

            ServiceQueue queue = realm.createObject(ServiceQueue.class);
            queue.setParsedIntent(intent.toUri(0));
            queue.setNotificationId(notiId);
            queue.setServiceType(type.get());

            // Noticeboard posts skip the preview refresh; every other type refreshes previews
            // through PreviewManager.
            if (type != SERVICE_TYPE.NOTICEBOARD) {
                previewManager.updatePreviews();
            }

            // Posts the ongoing notification right away so the request is visible while it waits
            // its turn.
            addNotificationBuilder(notiId, getCustomNotification());

            startService();

            printQueue();

        } finally {
            realm.commitTransaction();
            realm.close();
        }
    }

    private void addNotificationBuilder(int notiId, NotificationCompat.Builder builder) {
        notificationBuilders.put(notiId, builder);
        notificationManager.notify(notiId, builder.build());
    }

    /**
     * Returns the builder for a notification id, creating a default one if none is stored, for
     * example after removeQueue dropped it; putIfAbsent keeps any entry another thread added
     * between the check and the insert.
     */
    public NotificationCompat.Builder getNotificationBuilder(int notiId) {
        if (!notificationBuilders.containsKey(notiId)) {
            notificationBuilders.putIfAbsent(notiId, getCustomNotification());
        }
        return notificationBuilders.get(notiId);
    }

    /**
     * Deletes the row with this id and does nothing if no row matches; the notification itself is
     * not cancelled here.
     */
    private void remove(int notiId) {
        Realm realm = Realm.getInstance(Apps.RealmConf);

        try {
            realm.beginTransaction();
            ServiceQueue queue = realm.where(ServiceQueue.class)
                    .equalTo("notificationId", notiId).findFirst();
            if (null != queue)
                queue.deleteFromRealm();

            printQueue();
        } finally {
            realm.commitTransaction();
            realm.close();
        }
    }

    public boolean isQueueEmpty() {
        Realm realm = Realm.getInstance(Apps.RealmConf);

        try {
            RealmResults<ServiceQueue> queues = realm.where(ServiceQueue.class).findAll();

            return queues.isEmpty();
        } finally {
            realm.close();
        }
    }

    /**
     * Gives the head row's notification id, which the code treats as the item currently uploading,
     * or -1 when the queue is empty.
     */
    public int getCurrentNotiId() {
        Realm realm = Realm.getInstance(Apps.RealmConf);

        try {
            ServiceQueue queue = realm.where(ServiceQueue.class).findFirst();

            if (null == queue) {
                return -1;
            }

            return queue.getNotificationId();
        } finally {
            realm.close();
        }
    }

    /**
     * Rebuilds the stored Intent of the row at this position and pins it to a fixed package; if
     * the stored URI fails to parse, an empty Intent carrying only that package is returned
     * instead. An index past the end throws, so callers check that the queue is not empty first.
     */
    private Intent getIntent(int index) {
        Realm realm = Realm.getInstance(Apps.RealmConf);

        try {
            RealmResults<ServiceQueue> queues = realm.where(ServiceQueue.class).findAll();

            Intent intent;

            try {
                intent = Intent.parseUri(queues.get(index).getParsedIntent() ,0);

                intent.setPackage("com.classtong");
            } catch (URISyntaxException e) {
                AppUtils.printStackTrace(e);
                intent = new Intent();
                intent.setPackage("com.classtong");
            }

            return intent;
        } finally {
            realm.close();
        }
    }

    private int queueSize() {
        Realm realm = Realm.getInstance(Apps.RealmConf);
        try {
            return realm.where(ServiceQueue.class).findAll().size();
        } finally {
            realm.close();
        }
    }

    /**
     * Debug dump of the queue size and of each row's id and type.
     */
    private void printQueue() {
        Realm realm = Realm.getInstance(Apps.RealmConf);

        try {
            RealmResults<ServiceQueue> queues = realm.where(ServiceQueue.class).findAll();

            CLog.e("===============================");
            CLog.e("GLOBAL QUEUE : " + queues.size());
            for (ServiceQueue queue : queues) {
                CLog.e("queue id : " + queue.getNotificationId());
                CLog.e("queue type : " + queue.getServiceType());
            }
            CLog.e("===============================");
        } finally {
            realm.close();
        }
    }

    private void startService() {
        // only the first queued item starts right away; later ones start when the previous one finishes
        if(queueSize() == 1) {
            context.startService(getIntent(0));
        }
    }

    /**
     * Builds the default upload notification, which is ongoing and not auto-cancelled, so it stays
     * until code cancels it.
     */
    private NotificationCompat.Builder getCustomNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setTicker(context.getString(R.string.message_device_notice_starting_upload));
        builder.setAutoCancel(false);
        builder.setOngoing(true);

        builder.setSmallIcon(R.drawable.statusbaricon);
        builder.setContentTitle(context.getString(R.string.message_device_notice_n_upload,context.getString(R.string.lornetor)));

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            builder.setContentText(context.getString(R.string.message_device_notice_is_preparing));
        else {
            builder.setContentTitle(context.getString(R.string.message_device_notice_n_upload, context.getString(R.string.lornetor)));
            builder.setContentText(context.getString(R.string.message_device_notice_is_preparing));
        }

        return builder;
    }

    /**
     * Drops the head row and its builder; if the queue is already empty, it clears all builders
     * and calls removeAll instead.
     */
    public void removeQueue() {

        int notiId = getCurrentNotiId();

        if (notiId != -1) {
            notificationBuilders.remove(notiId);
            remove(notiId);
        } else {
            notificationBuilders.clear();
            removeAll();
        }
    }

    /**
     * Removes nothing itself, so the finished head must be removed first, for example with
     * removeQueue, or getIntent(0) returns the same request again.
     */
    public void finish() {
        startNextService();
    }

    /**
     * Runs off the main thread 200 ms after the call and does nothing when the queue is empty.
     */
    @Background(delay = 200)
    void startNextService() {
        if (!isQueueEmpty()) {
            context.startService(getIntent(0));
        }
    }

    /**
     * Cancels every row's notification, then deletes all rows in one transaction;
     * notificationBuilders is left untouched.
     */
    public void removeAll() {
        Realm realm = Realm.getInstance(Apps.RealmConf);
        try {
            RealmResults<ServiceQueue> queues = realm.where(ServiceQueue.class).findAll();

            for ( ServiceQueue queue : queues)
                notificationManager.cancel(queue.getNotificationId());

            realm.beginTransaction();
            realm.delete(ServiceQueue.class);
            realm.commitTransaction();

        } finally {
            realm.close();
        }
    }

    /**
     * Cancels one request by notification id; an id that is not in the queue is ignored.
     */
    public void cancelUpload(int notiId) {
        Realm realm = Realm.getInstance(Apps.RealmConf);

        try {
            RealmResults<ServiceQueue> queues = realm.where(ServiceQueue.class).findAll();

            int index = -1;

            for ( int i = 0 ; i < queues.size() ; i++ ) {
                if (queues.get(i).getNotificationId() == notiId) {
                    index = i;
                    break;
                }
            }

            if (index == -1) {
                return;
            }

            // Index 0 is the running upload, and only its service is stopped here, without
            // deleting the row; a waiting item at index > 0 has its row deleted. For example, with
            // rows [A, B, C], cancelling B deletes B while A keeps running.
            ServiceQueue queue = queues.get(index);

            if (index == 0) { // UPLOADING SERVICE
                if (SERVICE_TYPE.MENT.get().equals(queue.getServiceType())) {
                    Intent intent = new Intent("com.classtong.service.ment_upload_service");
                    intent.setPackage("com.classtong");
                    context.stopService(intent);
                }
                else if (SERVICE_TYPE.PHOTO.get().equals(queue.getServiceType())) {
                    Intent intent = new Intent("com.classtong.service.photo_upload_service");
                    intent.setPackage("com.classtong");
                    context.stopService(intent);
                }
                else if (SERVICE_TYPE.VIDEO.get().equals(queue.getServiceType())) {
                    Intent intent = new Intent("com.lornetor.service.video_upload_service");
                    intent.setPackage("com.classtong");
                    context.stopService(intent);
                }
                else if (SERVICE_TYPE.NOTICEBOARD.get().equals(queue.getServiceType())) {
                    Intent intent = new Intent("com.classtong.service.noticeboard_upload_service");
                    intent.setPackage("com.classtong");
                    context.stopService(intent);
                }
            }

            // A waiting item never started, so deleting its row is enough; previews are refreshed
            // first unless the item is a noticeboard post.
            if (index > 0) {
                if (!SERVICE_TYPE.NOTICEBOARD.get().equals(queue.getServiceType())) {
                    previewManager.updatePreviews();
                }
                realm.beginTransaction();
                queue.deleteFromRealm();

                Toast.makeText(context, R.string.toast_write_post_cancel_upload, Toast.LENGTH_SHORT).show();

                realm.commitTransaction();
            }
        } finally {
            realm.close();
        }
    }
}
