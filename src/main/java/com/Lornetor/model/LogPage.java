/*
 * Holds one page-view record: the sender (id, role, grade), the move from prevPage to curPage, and
 * the client's environment (ip, language, country, device, OS and app versions, client time).
 * Lombok's @Data supplies getters, equals, hashCode, toString and any setter not written here. A
 * filtered setter never overwrites a field with a blank, "null" or zero input, so setting a field
 * twice keeps the last acceptable value.
 */
package com.Lornetor.model;

import com.Lornetor.utils.validator.Validation;

import lombok.Data;

@Data
public class LogPage {

  private String id;
  private String role;
  private String prevPage;
  private String curPage;
  private String ip;
  /**
   * Only grade gets a plain generated setter, so any int, zero included, is stored directly.
   */
  private int grade;
  private String language;
  private String country;
  private String device;
  private long clientTime;
  private String osVersion;
  private String appVersion;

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

  public void setPrevPage(String prevPage) {
    if (!"null".equals(prevPage) && Validation.isNotEmpty(prevPage)) {
      this.prevPage = prevPage;
    }
  }

  public void setCurPage(String curPage) {
    if (!"null".equals(curPage) && Validation.isNotEmpty(curPage)) {
      this.curPage = curPage;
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
    // For example, setClientTime(5) then setClientTime(0) leaves clientTime at 5.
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

  public void setCountry(String country) {
    if (!"null".equals(country) && Validation.isNotEmpty(country)) {
      this.country = country;
    }
  }
}
