/*
 * Collects the inputs of a mention search, checks that all four are present and turns them into
 * request parameters. isValid logs the first missing field and returns false. toSerialize maps the
 * type to its wire name and adds a fixed limit of 20.
 */
package com.Lornetor.params;

import com.Lornetor.model.Mention;
import com.Lornetor.params.exception.InvalidParamsException;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;

import java.util.HashMap;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * AllArgsConstructor skips the initialized final FRIENDS field, so it takes type, ownerType,
 * ownerId and query.
 */
@Data
@AllArgsConstructor
public class SearchMentionParams {
    private final String FRIENDS = "friends";
    private Mention.Type type;
    private String ownerType;
    private String ownerId;
    private String query;

    public boolean isValid() {
        boolean result = false;
        if(type == null) {
            CLog.w(new InvalidParamsException("type is necessary"));
        } else if(!Validation.isNotEmpty(ownerType)) {
            CLog.w(new InvalidParamsException("ownerType id is necessary"));
        } else if(!Validation.isNotEmpty(ownerId)) {
            CLog.w(new InvalidParamsException("ownerType id is necessary"));
        } else if(!Validation.isNotEmpty(query)) {
            CLog.w(new InvalidParamsException("ownerType id is necessary"));
        } else {
            result = true;
        }
        return result;
    }

    public HashMap<String, String> toSerialize() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", getType(type));
        params.put("owner_type", ownerType);
        params.put("owner_id", ownerId);
        params.put("q", query);
        params.put("limit", "20");
        CLog.e("searchMentionParams : " + params);
        return params;
    }
    /**
     * Only USER maps to "friends", and other types yield "". A null type throws
     * NullPointerException in the switch.
     */
    private String getType(Mention.Type type) {
        String typeStr = "";
        switch (type) {
            case USER :
                typeStr = FRIENDS;
                break;
        }
        return typeStr;
    }
}
