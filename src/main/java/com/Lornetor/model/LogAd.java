/*
 * Holds one ad log record. Lombok's @Data supplies getters, equals, hashCode and toString, while
 * every setter is written by hand to skip placeholder input. Strings equal to the literal "null",
 * or rejected by Validation.isNotEmpty, are dropped, as are the sentinel numbers. A skipped value
 * leaves the field unchanged, so it keeps any earlier value or its default of null or 0.
 */
package com.Lornetor.model;

import com.Lornetor.utils.validator.Validation;

import lombok.Data;

/**
 * 광고 정보
 */
@Data
public class LogAd {

	private String id;				//광고 ID
	private int adId;				//광고 상품 ID
	private String adType;			//광고 상품 타입
	private String role;			//역할
	private int grade;				//학년
	private String ip;				//ip
	private String country;			//국가코드
	private String language;		//언어코드
	private String device;			//디바이스 정보
	private long clientTime;		//클라이언트 시간
	private String osVersion;		//OS 버전
	private String appVersion;		//어플 버전
	private int aderId;             //광고주 ID
	private int campaignId;            //캠페인 ID

    public void setId(String id) {
        // A rejected value does not clear the field, so setId("abc") followed by setId("null")
        // leaves id as "abc"; the same holds for every string setter below.
        if (!"null".equals(id) && Validation.isNotEmpty(id)) this.id = id;
    }

    public void setAdId(int adId) {
        // Only 0 is skipped here, so a negative id such as -1 is stored, unlike grade, aderId and
        // campaignId.
        if (adId != 0) this.adId = adId;
    }

    public void setAdType(String adType) {
        if (!"null".equals(adType) && Validation.isNotEmpty(adType)) this.adType = adType;
    }

    public void setRole(String role) {
        if (!"null".equals(role) && Validation.isNotEmpty(role)) this.role = role;
    }

    public void setGrade(int grade) {
        // Both 0 and -1 are treated as "no grade", so setGrade(-1) on a fresh object leaves grade
        // at 0.
        if (grade != 0 && grade != -1) this.grade = grade;
    }

    public void setIp(String ip) {
        if (!"null".equals(ip) && Validation.isNotEmpty(ip)) this.ip = ip;
    }

    public void setCountry(String country) {
        if (!"null".equals(country) && Validation.isNotEmpty(country)) this.country = country;
    }

    public void setLanguage(String language) {
        if (!"null".equals(language) && Validation.isNotEmpty(language)) this.language = language;
    }

    public void setDevice(String device) {
        if (!"null".equals(device) && Validation.isNotEmpty(device)) this.device = device;
    }

    public void setClientTime(long clientTime) {
        // A client time of 0 is ignored, so the field stays 0 on a fresh object, or keeps the
        // timestamp from an earlier call.
        if (clientTime != 0) this.clientTime = clientTime;
    }

    public void setOsVersion(String osVersion) {
        if (!"null".equals(osVersion) && Validation.isNotEmpty(osVersion)) this.osVersion = osVersion;
    }

    public void setAppVersion(String appVersion) {
        if (!"null".equals(appVersion) && Validation.isNotEmpty(appVersion)) this.appVersion = appVersion;
    }

    public void setAderId(int aderId) {
        // Same 0/-1 skip as grade; campaignId below follows the identical rule.
        if (aderId != 0 && aderId != -1) this.aderId = aderId;
    }

    public void setCampaignId(int campaignId) {
        if (campaignId != 0 && campaignId != -1) this.campaignId = campaignId;
    }
}
