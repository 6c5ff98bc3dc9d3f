/*
 * Holds one API call log record, with Lombok's @Data generating the accessors that are not written
 * by hand. Most setters skip the literal string "null", values rejected by Validation.isNotEmpty,
 * or a numeric 0, leaving the prior value in place. setMsg reads the current code, so the order of
 * calls decides whether a message is kept, while setGrade stores any value unchanged.
 */
package com.Lornetor.model;

import com.Lornetor.utils.validator.Validation;

import lombok.Data;

/**
 * Api 정보
 */
@Data
public class LogApi {

	private String id;				//api ID
	private String role;			//역할
	private String api;				//호출된 API
	private String method;			//HTTP 메소드
	private String ip;				//클라이언트 IP
	private int code;				//HTTP 상태 코드
	private int grade;              //학년
	private String msg;				//메시지
	private String country;			//국가
	private String language;		//언어
	private String device;			//디바이스
	private long clientTime;		//API 호출 시점 회원 단말의 시간
	private String resourceType;	//resource 의 type
	private String parentId;		//resource의 parentId
	private String targetId;		//resource의 target ID
	private String targetType;		//resource의 target type
	private String osVersion;		//OS 버전
	private String appVersion;		//어플 버전

    public void setId(String id) {
        if (!"null".equals(id) && Validation.isNotEmpty(id)) this.id = id;
    }

    public void setRole(String role) {
        if (!"null".equals(role) && Validation.isNotEmpty(role)) this.role = role;
    }

    public void setApi(String api) {
        if (!"null".equals(api) && Validation.isNotEmpty(api)) this.api = api;
    }

    public void setMethod(String method) {
        if (!"null".equals(method) && Validation.isNotEmpty(method)) this.method = method;
    }

    public void setIp(String ip) {
        if (!"null".equals(ip) && Validation.isNotEmpty(ip)) this.ip = ip;
    }

    public void setCode(int code) {
        // Skipping 0 means code stays 0 until a non-zero status arrives, and setMsg treats that 0
        // as "not 200".
        if (code != 0) this.code = code;
    }

    public void setGrade(int grade) {
        // Unlike the other setters in both log models, this one has no filter, so 0 and -1 are
        // stored as given.
        this.grade = grade;
    }

    public void setMsg(String msg) {

        // The check uses code as it stands at call time. Calling setMsg first keeps the message
        // even if setCode(200) follows, while calling it after setCode(200) drops the message.
        if(!(code == 200)) {
            if (!"null".equals(msg) && Validation.isNotEmpty(msg)) this.msg = msg;
        }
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
        // A time of 0 is ignored, as in LogAd.
        if (clientTime != 0) this.clientTime = clientTime;
    }

    public void setResourceType(String resourceType) {
        if (!"null".equals(resourceType) && Validation.isNotEmpty(resourceType)) this.resourceType = resourceType;
    }

    public void setParentId(String parentId) {
        if (!"null".equals(parentId) && Validation.isNotEmpty(parentId)) this.parentId = parentId;
    }

    public void setTargetId(String targetId) {
        if (!"null".equals(targetId) && Validation.isNotEmpty(targetId)) this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        if (!"null".equals(targetType) && Validation.isNotEmpty(targetType)) this.targetType = targetType;
    }

    public void setOsVersion(String osVersion) {
        if (!"null".equals(osVersion) && Validation.isNotEmpty(osVersion)) this.osVersion = osVersion;
    }

    public void setAppVersion(String appVersion) {
        if (!"null".equals(appVersion) && Validation.isNotEmpty(appVersion)) this.appVersion = appVersion;
    }
}
