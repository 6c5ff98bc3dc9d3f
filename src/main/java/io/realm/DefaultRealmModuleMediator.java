/*
 * Routes schema work for a fixed set of twelve model classes to their proxy classes. The class
 * list is built once at class load and handed out read-only. Each operation tests the given class
 * against the models in the same order and calls the matching proxy's static method of the same
 * purpose; any other class gets an IllegalArgumentException naming it. Table creation, validation
 * and naming, proxy construction, copying into a Realm and detached copying all go this way, so a
 * new model needs an entry in MODEL_CLASSES and a branch in every dispatch method.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Every model class handled here, in the same order as the branches of each dispatch method.
     */
    private static final List<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        List<Class<? extends RealmModel>> modelClasses = new ArrayList<Class<? extends RealmModel>>();
        modelClasses.add(com.Lornetor.model.Advertisement.class);
        modelClasses.add(com.Lornetor.model.Advertiser.class);
        modelClasses.add(com.Lornetor.model.Campaign.class);
        modelClasses.add(com.Lornetor.model.Picture.class);
        modelClasses.add(com.Lornetor.realm.Channel.class);
        modelClasses.add(com.Lornetor.realm.Mqtt.class);
        modelClasses.add(com.Lornetor.realm.PhotoRealm.class);
        modelClasses.add(com.Lornetor.realm.PhotoRealms.class);
        modelClasses.add(com.Lornetor.realm.RealmLong.class);
        modelClasses.add(com.Lornetor.realm.ReviewPrompt.class);
        modelClasses.add(com.Lornetor.realm.ServiceQueue.class);
        modelClasses.add(com.Lornetor.realm.StickerAccess.class);
        // Wrapped as unmodifiable, so callers of getModelClasses cannot change the model list.
        MODEL_CLASSES = Collections.unmodifiableList(modelClasses);
    }

    @Override
    public Table createTable(Class<? extends RealmModel> clazz, ImplicitTransaction transaction) {
        // Matches by exact class equality, so callers must pass the model class itself; a subclass
        // or proxy class falls through to the error.
        if (clazz.equals(com.Lornetor.model.Advertisement.class)) {
            return io.realm.AdvertisementRealmProxy.initTable(transaction);
        } else if (clazz.equals(com.Lornetor.model.Advertiser.class)) {
            return io.realm.AdvertiserRealmProxy.initTable(transaction);
        } else if (clazz.equals(com.Lornetor.model.Campaign.class)) {
            return io.realm.CampaignRealmProxy.initTable(transaction);
        } else if (clazz.equals(com.Lornetor.model.Picture.class)) {
            return io.realm.PictureRealmProxy.initTable(transaction);
        } else if (clazz.equals(com.Lornetor.realm.Channel.class)) {
            return io.realm.ChannelRealmProxy.initTable(transaction);
        } else if (clazz.equals(com.Lornetor.realm.Mqtt.class)) {
            return io.realm.MqttRealmProxy.initTable(transaction);
        } else if (clazz.equals(com.Lornetor.realm.PhotoRealm.class)) {
            return io.realm.PhotoRealmRealmProxy.initTable(transaction);
        } else if (clazz.equals(com.Lornetor.realm.PhotoRealms.class)) {
            return io.realm.PhotoRealmsRealmProxy.initTable(transaction);
        } else if (clazz.equals(com.Lornetor.realm.RealmLong.class)) {
            return io.realm.RealmLongRealmProxy.initTable(transaction);
        } else if (clazz.equals(com.Lornetor.realm.ReviewPrompt.class)) {
            return io.realm.ReviewPromptRealmProxy.initTable(transaction);
        } else if (clazz.equals(com.Lornetor.realm.ServiceQueue.class)) {
            return io.realm.ServiceQueueRealmProxy.initTable(transaction);
        } else if (clazz.equals(com.Lornetor.realm.StickerAccess.class)) {
            return io.realm.StickerAccessRealmProxy.initTable(transaction);
        } else {
            // Unknown classes raise an error naming the class instead of returning null.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, ImplicitTransaction transaction) {
        // Returns the column info built by that proxy's own validator. A schema mismatch surfaces
        // as the proxy's RealmMigrationNeededException.
        if (clazz.equals(com.Lornetor.model.Advertisement.class)) {
            return io.realm.AdvertisementRealmProxy.validateTable(transaction);
        } else if (clazz.equals(com.Lornetor.model.Advertiser.class)) {
            return io.realm.AdvertiserRealmProxy.validateTable(transaction);
        } else if (clazz.equals(com.Lornetor.model.Campaign.class)) {
            return io.realm.CampaignRealmProxy.validateTable(transaction);
        } else if (clazz.equals(com.Lornetor.model.Picture.class)) {
            return io.realm.PictureRealmProxy.validateTable(transaction);
        } else if (clazz.equals(com.Lornetor.realm.Channel.class)) {
            return io.realm.ChannelRealmProxy.validateTable(transaction);
        } else if (clazz.equals(com.Lornetor.realm.Mqtt.class)) {
            return io.realm.MqttRealmProxy.validateTable(transaction);
        } else if (clazz.equals(com.Lornetor.realm.PhotoRealm.class)) {
            return io.realm.PhotoRealmRealmProxy.validateTable(transaction);
        } else if (clazz.equals(com.Lornetor.realm.PhotoRealms.class)) {
            return io.realm.PhotoRealmsRealmProxy.validateTable(transaction);
        } else if (clazz.equals(com.Lornetor.realm.RealmLong.class)) {
            return io.realm.RealmLongRealmProxy.validateTable(transaction);
        } else if (clazz.equals(com.Lornetor.realm.ReviewPrompt.class)) {
            return io.realm.ReviewPromptRealmProxy.validateTable(transaction);
        } else if (clazz.equals(com.Lornetor.realm.ServiceQueue.class)) {
            return io.realm.ServiceQueueRealmProxy.validateTable(transaction);
        } else if (clazz.equals(com.Lornetor.realm.StickerAccess.class)) {
            return io.realm.StickerAccessRealmProxy.validateTable(transaction);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        // Each proxy returns a fixed name, for example class_Campaign for Campaign and
        // class_Channel for Channel.
        if (clazz.equals(com.Lornetor.model.Advertisement.class)) {
            return io.realm.AdvertisementRealmProxy.getTableName();
        } else if (clazz.equals(com.Lornetor.model.Advertiser.class)) {
            return io.realm.AdvertiserRealmProxy.getTableName();
        } else if (clazz.equals(com.Lornetor.model.Campaign.class)) {
            return io.realm.CampaignRealmProxy.getTableName();
        } else if (clazz.equals(com.Lornetor.model.Picture.class)) {
            return io.realm.PictureRealmProxy.getTableName();
        } else if (clazz.equals(com.Lornetor.realm.Channel.class)) {
            return io.realm.ChannelRealmProxy.getTableName();
        } else if (clazz.equals(com.Lornetor.realm.Mqtt.class)) {
            return io.realm.MqttRealmProxy.getTableName();
        } else if (clazz.equals(com.Lornetor.realm.PhotoRealm.class)) {
            return io.realm.PhotoRealmRealmProxy.getTableName();
        } else if (clazz.equals(com.Lornetor.realm.PhotoRealms.class)) {
            return io.realm.PhotoRealmsRealmProxy.getTableName();
        } else if (clazz.equals(com.Lornetor.realm.RealmLong.class)) {
            return io.realm.RealmLongRealmProxy.getTableName();
        } else if (clazz.equals(com.Lornetor.realm.ReviewPrompt.class)) {
            return io.realm.ReviewPromptRealmProxy.getTableName();
        } else if (clazz.equals(com.Lornetor.realm.ServiceQueue.class)) {
            return io.realm.ServiceQueueRealmProxy.getTableName();
        } else if (clazz.equals(com.Lornetor.realm.StickerAccess.class)) {
            return io.realm.StickerAccessRealmProxy.getTableName();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, ColumnInfo columnInfo) {
        // Builds a proxy that is not yet bound to any row. columnInfo must be the info for that
        // same class, because each proxy constructor casts it to its own column info type.
        if (clazz.equals(com.Lornetor.model.Advertisement.class)) {
            // clazz.cast succeeds because each proxy class extends its model class.
            return clazz.cast(new io.realm.AdvertisementRealmProxy(columnInfo));
        } else if (clazz.equals(com.Lornetor.model.Advertiser.class)) {
            return clazz.cast(new io.realm.AdvertiserRealmProxy(columnInfo));
        } else if (clazz.equals(com.Lornetor.model.Campaign.class)) {
            return clazz.cast(new io.realm.CampaignRealmProxy(columnInfo));
        } else if (clazz.equals(com.Lornetor.model.Picture.class)) {
            return clazz.cast(new io.realm.PictureRealmProxy(columnInfo));
        } else if (clazz.equals(com.Lornetor.realm.Channel.class)) {
            return clazz.cast(new io.realm.ChannelRealmProxy(columnInfo));
        } else if (clazz.equals(com.Lornetor.realm.Mqtt.class)) {
            return clazz.cast(new io.realm.MqttRealmProxy(columnInfo));
        } else if (clazz.equals(com.Lornetor.realm.PhotoRealm.class)) {
            return clazz.cast(new io.realm.PhotoRealmRealmProxy(columnInfo));
        } else if (clazz.equals(com.Lornetor.realm.PhotoRealms.class)) {
            return clazz.cast(new io.realm.PhotoRealmsRealmProxy(columnInfo));
        } else if (clazz.equals(com.Lornetor.realm.RealmLong.class)) {
            return clazz.cast(new io.realm.RealmLongRealmProxy(columnInfo));
        } else if (clazz.equals(com.Lornetor.realm.ReviewPrompt.class)) {
            return clazz.cast(new io.realm.ReviewPromptRealmProxy(columnInfo));
        } else if (clazz.equals(com.Lornetor.realm.ServiceQueue.class)) {
            return clazz.cast(new io.realm.ServiceQueueRealmProxy(columnInfo));
        } else if (clazz.equals(com.Lornetor.realm.StickerAccess.class)) {
            return clazz.cast(new io.realm.StickerAccessRealmProxy(columnInfo));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public List<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Resolves the model class before dispatch, so a managed CampaignRealmProxy and an unmanaged
     * Campaign both reach the Campaign branch.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Passes update and the shared cache through unchanged, so one cache spans the whole copy
        // operation.
        if (clazz.equals(com.Lornetor.model.Advertisement.class)) {
            return clazz.cast(io.realm.AdvertisementRealmProxy.copyOrUpdate(realm, (com.Lornetor.model.Advertisement) obj, update, cache));
        } else if (clazz.equals(com.Lornetor.model.Advertiser.class)) {
            return clazz.cast(io.realm.AdvertiserRealmProxy.copyOrUpdate(realm, (com.Lornetor.model.Advertiser) obj, update, cache));
        } else if (clazz.equals(com.Lornetor.model.Campaign.class)) {
            return clazz.cast(io.realm.CampaignRealmProxy.copyOrUpdate(realm, (com.Lornetor.model.Campaign) obj, update, cache));
        } else if (clazz.equals(com.Lornetor.model.Picture.class)) {
            return clazz.cast(io.realm.PictureRealmProxy.copyOrUpdate(realm, (com.Lornetor.model.Picture) obj, update, cache));
        } else if (clazz.equals(com.Lornetor.realm.Channel.class)) {
            return clazz.cast(io.realm.ChannelRealmProxy.copyOrUpdate(realm, (com.Lornetor.realm.Channel) obj, update, cache));
        } else if (clazz.equals(com.Lornetor.realm.Mqtt.class)) {
            return clazz.cast(io.realm.MqttRealmProxy.copyOrUpdate(realm, (com.Lornetor.realm.Mqtt) obj, update, cache));
        } else if (clazz.equals(com.Lornetor.realm.PhotoRealm.class)) {
            return clazz.cast(io.realm.PhotoRealmRealmProxy.copyOrUpdate(realm, (com.Lornetor.realm.PhotoRealm) obj, update, cache));
        } else if (clazz.equals(com.Lornetor.realm.PhotoRealms.class)) {
            return clazz.cast(io.realm.PhotoRealmsRealmProxy.copyOrUpdate(realm, (com.Lornetor.realm.PhotoRealms) obj, update, cache));
        } else if (clazz.equals(com.Lornetor.realm.RealmLong.class)) {
            return clazz.cast(io.realm.RealmLongRealmProxy.copyOrUpdate(realm, (com.Lornetor.realm.RealmLong) obj, update, cache));
        } else if (clazz.equals(com.Lornetor.realm.ReviewPrompt.class)) {
            return clazz.cast(io.realm.ReviewPromptRealmProxy.copyOrUpdate(realm, (com.Lornetor.realm.ReviewPrompt) obj, update, cache));
        } else if (clazz.equals(com.Lornetor.realm.ServiceQueue.class)) {
            return clazz.cast(io.realm.ServiceQueueRealmProxy.copyOrUpdate(realm, (com.Lornetor.realm.ServiceQueue) obj, update, cache));
        } else if (clazz.equals(com.Lornetor.realm.StickerAccess.class)) {
            return clazz.cast(io.realm.StickerAccessRealmProxy.copyOrUpdate(realm, (com.Lornetor.realm.StickerAccess) obj, update, cache));
        } else {
            // A class outside the model list fails here after the class has been resolved.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Always takes the superclass, so it expects a managed proxy. A plain model object resolves to
     * its parent type instead, matches no branch and throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(com.Lornetor.model.Advertisement.class)) {
            // Depth starts at 0 for the top object, so a maxDepth of 0 still copies that object
            // itself.
            return clazz.cast(io.realm.AdvertisementRealmProxy.createDetachedCopy((com.Lornetor.model.Advertisement) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.Lornetor.model.Advertiser.class)) {
            return clazz.cast(io.realm.AdvertiserRealmProxy.createDetachedCopy((com.Lornetor.model.Advertiser) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.Lornetor.model.Campaign.class)) {
            return clazz.cast(io.realm.CampaignRealmProxy.createDetachedCopy((com.Lornetor.model.Campaign) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.Lornetor.model.Picture.class)) {
            return clazz.cast(io.realm.PictureRealmProxy.createDetachedCopy((com.Lornetor.model.Picture) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.Lornetor.realm.Channel.class)) {
            return clazz.cast(io.realm.ChannelRealmProxy.createDetachedCopy((com.Lornetor.realm.Channel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.Lornetor.realm.Mqtt.class)) {
            return clazz.cast(io.realm.MqttRealmProxy.createDetachedCopy((com.Lornetor.realm.Mqtt) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.Lornetor.realm.PhotoRealm.class)) {
            return clazz.cast(io.realm.PhotoRealmRealmProxy.createDetachedCopy((com.Lornetor.realm.PhotoRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.Lornetor.realm.PhotoRealms.class)) {
            return clazz.cast(io.realm.PhotoRealmsRealmProxy.createDetachedCopy((com.Lornetor.realm.PhotoRealms) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.Lornetor.realm.RealmLong.class)) {
            return clazz.cast(io.realm.RealmLongRealmProxy.createDetachedCopy((com.Lornetor.realm.RealmLong) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.Lornetor.realm.ReviewPrompt.class)) {
            return clazz.cast(io.realm.ReviewPromptRealmProxy.createDetachedCopy((com.Lornetor.realm.ReviewPrompt) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.Lornetor.realm.ServiceQueue.class)) {
            return clazz.cast(io.realm.ServiceQueueRealmProxy.createDetachedCopy((com.Lornetor.realm.ServiceQueue) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.Lornetor.realm.StickerAccess.class)) {
            return clazz.cast(io.realm.StickerAccessRealmProxy.createDetachedCopy((com.Lornetor.realm.StickerAccess) realmObject, 0, maxDepth, cache));
        } else {
            // Reached for any class whose resolved model is not in the list.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns rather than throws the exception, so each dispatch branch can end with a throw
     * statement in place of a return value.
     */
    private static IllegalArgumentException getMissingProxyClassException(Class<?> clazz) {
        return new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }
}
