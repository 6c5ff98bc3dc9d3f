/*
 * Assembles analytics log records and turns them into JSON. Each of the four build overloads
 * creates a new LogApi, LogPage, LogEvent or LogAd and copies every argument into it through its
 * setters. No argument is checked or defaulted, so a null argument stays null. The toJson
 * overloads serialize with Gson, one per record type, including LogAuth, which has no builder
 * here. They keep null fields as explicit nulls and rename camelCase fields to
 * lower_case_with_underscores. A caller builds a record first and passes it to the matching
 * toJson; the static argument types alone pick the overload.
 */
package com.Lornetor.utils.model;

import com.Lornetor.model.LogAd;
import com.Lornetor.model.LogApi;
import com.Lornetor.model.LogAuth;
import com.Lornetor.model.LogEvent;
import com.Lornetor.model.LogPage;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

public class LogUtils {


    /**
     * Builds an API call record from eighteen parameters. Many of them are adjacent Strings, so a
     * caller that swaps two of them, such as country and language, still compiles and stores the
     * values in the wrong fields.
     */
    public static LogApi build(String id, String role, String api, String method,
                               String ip, int code, String msg, String country,
                               String language, String device, long clientTime, String resourceType,
                               String parentId, String targetId, String targetType,
                               int grade, String osVersion, String appVersion) {
        LogApi logApi = new LogApi();
        logApi.setId(id);
        logApi.setRole(role);
        logApi.setApi(api);
        logApi.setMethod(method);
        logApi.setIp(ip);
        logApi.setMsg(msg);
        logApi.setCode(code);
        logApi.setGrade(grade);
        logApi.setCountry(country);
        logApi.setLanguage(language);
        logApi.setDevice(device);

        logApi.setResourceType(resourceType);
        logApi.setParentId(parentId);
        logApi.setTargetId(targetId);
        logApi.setTargetType(targetType);

        logApi.setClientTime(clientTime);
        logApi.setOsVersion(osVersion);
        logApi.setAppVersion(appVersion);
        return logApi;
    }

    /**
     * Builds a page view record. The previous page comes before the current page in the argument
     * list, and country comes last here, unlike the API overload, where it follows msg.
     */
    public static LogPage build(String id, String role, String prevPage, String curPage, String ip,
                                String language, String device, long clientTime,
                                int grade, String osVersion, String appVersion, String country) {
        LogPage logPage = new LogPage();
        logPage.setId(id);
        logPage.setRole(role);
        logPage.setCurPage(curPage);
        logPage.setPrevPage(prevPage);
        logPage.setIp(ip);
        logPage.setGrade(grade);
        logPage.setLanguage(language);
        logPage.setDevice(device);
        logPage.setClientTime(clientTime);
        logPage.setOsVersion(osVersion);
        logPage.setAppVersion(appVersion);
        logPage.setCountry(country);
        return logPage;
    }

    /**
     * Builds an event record: a category, action, label and numeric value on top of the shared
     * client fields, with country again last.
     */
    public static LogEvent build(String id, String role, String ip, String language, String device,
                                 long clientTime, int grade, String osVersion, String appVersion,
                                 String category, String action, String label, long value, String country) {
        LogEvent logEvent = new LogEvent();
        logEvent.setId(id);
        logEvent.setRole(role);
        logEvent.setIp(ip);
        logEvent.setGrade(grade);
        logEvent.setLanguage(language);

        logEvent.setDevice(device);
        logEvent.setClientTime(clientTime);
        logEvent.setOsVersion(osVersion);
        logEvent.setAppVersion(appVersion);

        logEvent.setCategory(category);
        logEvent.setAction(action);
        logEvent.setLabel(label);
        logEvent.setValue(value);

        logEvent.setCountry(country);

        return logEvent;
    }

    /**
     * Builds an ad record. The ad fields come right after id, and aderId and campaignId close the
     * list, so the argument order differs again from the other overloads.
     */
    public static LogAd build(String id, int adId, String adType, String role, int grade, String ip,
                              String country, String language, String device, long clientTime,
                              String osVersion, String appVersion, int aderId, int campaignId){
        LogAd logAd = new LogAd();

        logAd.setId(id);
        logAd.setAdId(adId);
        logAd.setAdType(adType);
        logAd.setRole(role);
        logAd.setGrade(grade);
        logAd.setIp(ip);
        logAd.setCountry(country);
        logAd.setLanguage(language);
        logAd.setDevice(device);
        logAd.setClientTime(clientTime);
        logAd.setOsVersion(osVersion);
        logAd.setAppVersion(appVersion);
        logAd.setAderId(aderId);
        logAd.setCampaignId(campaignId);


        return logAd;
    }

    /**
     * A new Gson is built on every call. serializeNulls writes unset fields as "key": null rather
     * than leaving them out, and the naming policy would write a field named clientTime as
     * client_time.
     */
    public static String toJson(LogEvent log) {
        return new GsonBuilder().serializeNulls().setFieldNamingPolicy(
                FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().toJson(log);
    }

    public static String toJson(LogAd log){
        return new GsonBuilder().serializeNulls().setFieldNamingPolicy(
                FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().toJson(log);
    }

    public static String toJson(LogPage log) {
        return new GsonBuilder().serializeNulls().setFieldNamingPolicy(
                FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().toJson(log);
    }

    public static String toJson(LogApi log) {
        return new GsonBuilder().serializeNulls().setFieldNamingPolicy(
                FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().toJson(log);
    }

    public static String toJson(LogAuth log) {
        return new GsonBuilder().serializeNulls().setFieldNamingPolicy(
                FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().toJson(log);
    }
}
