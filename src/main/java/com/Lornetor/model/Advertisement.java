package com.Lornetor.model;

import com.Lornetor.consts.enums.AdViewTemplate;
import com.Lornetor.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * With callSuper = true, equality also includes RealmObject's own equals result.
 */
@NoArgsConstructor @Data @EqualsAndHashCode(callSuper = true)
public class Advertisement extends RealmObject {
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

    @SerializedName("probability")
    private int probability;

    /**
     * A cast or syntax error in the array gives an empty list instead of throwing.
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

        // Locale.US keeps the upper-casing independent of the device locale. valueOf throws on a
        // template name with no matching constant.
        AdViewTemplate viewTemplate = AdViewTemplate.valueOf(getViewTemplate().toUpperCase(Locale.US));

        switch (viewTemplate) {
            case BANNER:
                viewType = 3;
                break;
            case NOTICE:
                viewType = 4;
                break;
            // Any template other than banner or notice gets view type 12.
            default:
                viewType = 12;
                break;
        }

        return viewType;
    }

    public boolean isNotice() {
        // Like getViewType, this throws on an unknown template name or a null template.
        return AdViewTemplate.valueOf(getViewTemplate().toUpperCase(Locale.US)) == AdViewTemplate.NOTICE;
    }
}
