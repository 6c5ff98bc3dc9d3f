/*
 * Holds one analytics event: who sent it (id, role, grade), the client's environment (ip,
 * language, country, device, OS and app versions, client time) and the event as category, action,
 * label and value. Lombok's @Data adds getters, equals, hashCode, toString and setters only where
 * none is written by hand. Each custom setter skips the assignment rather than clearing the field,
 * so an earlier value survives a later blank or "null" input.
 */
package com.Lornetor.model;

import com.Lornetor.utils.validator.Validation;

import lombok.Data;

@Data
public class LogEvent {

	private String id;
	private String role;
	private String ip;
	private int grade;
	private String language;
	private String country;
	private String device;
	private long clientTime;
	private String osVersion;
	private String appVersion;


	private String category;
	private String action;
	private String label;
	/**
	 * Uses the generated setter with no filter, so zero is stored as given, unlike clientTime.
	 */
	private long value;

	// The setters below ignore empty values and the literal "null".

	public void setId(String id) {
		if (!"null".equals(id) && Validation.isNotEmpty(id)) {
			this.id = id;
		}
	}

	public void setRole(String role) {
		if (!"null".equals(role) && Validation.isNotEmpty(role)) {
			this.role = role;
		}
	}

	public void setIp(String ip) {
		if (!"null".equals(ip) && Validation.isNotEmpty(ip)) {
			this.ip = ip;
		}
	}

	public void setLanguage(String language) {
		if (!"null".equals(language) && Validation.isNotEmpty(language)) {
			this.language = language;
		}
	}

	public void setDevice(String device) {
		if (!"null".equals(device) && Validation.isNotEmpty(device)) {
			this.device = device;
		}
	}

	// A zero time is ignored.
	public void setClientTime(long clientTime) {
		// Any nonzero time, negative included, is stored; a zero call leaves an earlier time, or
		// the default 0, in place.
		if (clientTime != 0L) {
			this.clientTime = clientTime;
		}
	}

	public void setOsVersion(String osVersion) {
		if (!"null".equals(osVersion) && Validation.isNotEmpty(osVersion)) {
			this.osVersion = osVersion;
		}
	}

	public void setAppVersion(String appVersion) {
		if (!"null".equals(appVersion) && Validation.isNotEmpty(appVersion)) {
			this.appVersion = appVersion;
		}
	}

	public void setCategory(String category) {
		if (!"null".equals(category) && Validation.isNotEmpty(category)) {
			this.category = category;
		}
	}

	public void setAction(String action) {
		if (!"null".equals(action) && Validation.isNotEmpty(action)) {
			this.action = action;
		}
	}

	public void setLabel(String label) {
		if (!"null".equals(label) && Validation.isNotEmpty(label)) {
			this.label = label;
		}
	}

	public void setCountry(String country) {
		if (!"null".equals(country) && Validation.isNotEmpty(country)) {
			this.country = country;
		}
	}

}
