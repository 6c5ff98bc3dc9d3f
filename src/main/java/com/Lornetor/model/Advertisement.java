/*
 * Models an advertisement that Gson fills from server JSON and Realm stores keyed by id, with
 * nested advertiser, campaign and image objects. fromJson turns a JSON array into a list.
 * getViewType and isNotice both parse the view template string into an AdViewTemplate constant,
 * either to pick a row type or to flag notices. The realmGet$ and realmSet$ pairs implement the
 * Realm proxy interface by reading and writing the plain fields directly.
 */
package com.Lornetor.model;

import com.Lornetor.consts.enums.AdViewTemplate;
import com.Lornetor.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.AdvertisementRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor @Data @EqualsAndHashCode(callSuper = true)
public class Advertisement extends RealmObject implements AdvertisementRealmProxyInterface {
    /**
     * Realm primary key, so ids must be unique among stored advertisements.
     */
    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("advertiser")
    private Advertiser advertiser;

    @SerializedName("campaign")
    private Campaign campaign;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    /**
     * Must name an AdViewTemplate constant in any letter case, because both getViewType and
     * isNotice pass it to valueOf after upper-casing.
     */
    @SerializedName("view_template")
    private String viewTemplate;

    @SerializedName("expose_view")
    private String exposeView;

    @SerializedName("expose_position")
    private int exposePosition;

    @SerializedName("android_action_type")
    private String actionType;

    @SerializedName("android_action_url")
    private String actionUrl;

    @SerializedName("android_fallback")
    private String fallback;

    @SerializedName("image")
    private Picture image;

    @SerializedName("action_label")
    private String actionLabel;

    /**
     * Raw integer weight from the server; this class enforces no range on it.
     */
    @SerializedName("probability")
    private int probability;

    /**
     * Deserialises through a TypeToken so Gson knows the element type; a cast or syntax failure is
     * logged and yields an empty list instead of an exception.
     */
    public static List<Advertisement> fromJson(JsonArray jsonArray) {
        List<Advertisement> advertisements;

        try {
            Type advertisementType = new TypeToken<List<Advertisement>>() {
            }.getType();

            Gson gson = new Gson();
            advertisements = gson.fromJson(jsonArray, advertisementType);
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            advertisements = new ArrayList<>();
        }

        return advertisements;
    }

    public int getViewType() {
        int viewType;

        // Upper-casing with Locale.US keeps the match independent of the device locale, since
        // Turkish rules would give i a dotted capital. A null template or an unknown name throws
        // here.
        AdViewTemplate viewTemplate = AdViewTemplate.valueOf(getViewTemplate().toUpperCase(Locale.US));

        // For example, "banner" becomes BANNER and yields 3, "notice" yields 4, and every other
        // constant falls to the default of 12.
        switch (viewTemplate) {
            case BANNER:
                viewType = 3;
                break;
            case NOTICE:
                viewType = 4;
                break;
            default:
                viewType = 12;
                break;
        }

        return viewType;
    }

    public boolean isNotice() {
        // Uses the same parse as getViewType, so it throws on the same inputs.
        return AdViewTemplate.valueOf(getViewTemplate().toUpperCase(Locale.US)) == AdViewTemplate.NOTICE;
    }

    /**
     * Each Realm accessor pair below reads or writes its field directly, without validation.
     */
    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public int realmGet$probability() {
        return probability;
    }

    public void realmSet$probability(int value) {
        this.probability = value;
    }

    public String realmGet$viewTemplate() {
        return viewTemplate;
    }

    public void realmSet$viewTemplate(String value) {
        this.viewTemplate = value;
    }

    public String realmGet$fallback() {
        return fallback;
    }

    public void realmSet$fallback(String value) {
        this.fallback = value;
    }

    public String realmGet$title() {
        return title;
    }

    public void realmSet$title(String value) {
        this.title = value;
    }

    public String realmGet$description() {
        return description;
    }

    public void realmSet$description(String value) {
        this.description = value;
    }

    public String realmGet$actionLabel() {
        return actionLabel;
    }

    public void realmSet$actionLabel(String value) {
        this.actionLabel = value;
    }

    public String realmGet$actionType() {
        return actionType;
    }

    public void realmSet$actionType(String value) {
        this.actionType = value;
    }

    public String realmGet$actionUrl() {
        return actionUrl;
    }

    public void realmSet$actionUrl(String value) {
        this.actionUrl = value;
    }

    public int realmGet$exposePosition() {
        return exposePosition;
    }

    public void realmSet$exposePosition(int value) {
        this.exposePosition = value;
    }

    public String realmGet$exposeView() {
        return exposeView;
    }

    public void realmSet$exposeView(String value) {
        this.exposeView = value;
    }

    /**
     * The image, advertiser and campaign getters return the stored objects themselves, not copies.
     */
    public Picture realmGet$image() {
        return image;
    }

    public void realmSet$image(Picture value) {
        this.image = value;
    }

    public Advertiser realmGet$advertiser() {
        return advertiser;
    }

    public void realmSet$advertiser(Advertiser value) {
        this.advertiser = value;
    }

    public Campaign realmGet$campaign() {
        return campaign;
    }

    public void realmSet$campaign(Campaign value) {
        this.campaign = value;
    }
}
