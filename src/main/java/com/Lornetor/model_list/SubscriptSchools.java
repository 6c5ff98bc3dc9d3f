/*
 * Builds a list of subscribed schools from a JSON array. Each element is parsed with
 * SubscriptSchool.fromJson, and only entries with a non-empty id are kept.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.SubscriptSchool;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.JsonArray;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class SubscriptSchools extends ArrayList<SubscriptSchool> {

    /**
     * A JsonSyntaxException partway through keeps the schools added before it. A
     * ClassCastException discards everything and returns an empty list, so these failures give
     * callers a list rather than null.
     */
    public static SubscriptSchools fromJson(JsonArray datas) {
        SubscriptSchools subscriptSchools;
        try {
            subscriptSchools = new SubscriptSchools();
            try {
                for (int index = 0; index < datas.size(); index++) {
                    SubscriptSchool subscriptSchool = SubscriptSchool.fromJson(datas.get(index).getAsJsonObject());
                    if (Validation.isNotEmpty(subscriptSchool.getId()))
                        subscriptSchools.add(subscriptSchool);
                }
            } catch (JsonSyntaxException e) {
                AppUtils.printStackTrace(e);
            }
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            subscriptSchools = new SubscriptSchools();
        }
        return subscriptSchools;
    }

}
