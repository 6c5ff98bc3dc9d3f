/*
 * Setters URL-encode each RID and then Base64-encode it. Getters undo these steps in reverse
 * order, so callers read back the plain value.
 */
package com.Lornetor.model;

import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;

import lombok.Data;

/**
 * Holds a current and a new RID, each stored URL-encoded and then Base64-encoded.
 */
@Data
public class RID {
  private String currentRID;
  private String newRID;

  public void setCurrentRID(String rid) {
    this.currentRID = AppUtils.getBase64encode(AppUtils.getURLEncode(rid));
  }

  public void setNewRID(String rid) {
    this.newRID = AppUtils.getBase64encode(AppUtils.getURLEncode(rid));
  }

  public String getCurrentRID() {
    // A null or empty stored value reads back as the empty string and is not decoded.
    return Validation.isNotEmpty(this.currentRID)
        ? AppUtils.getURLDecode(AppUtils.getBase64decode(currentRID)) : "";
  }

  public String getNewRID() {
    return Validation.isNotEmpty(this.newRID) ? AppUtils.getURLDecode(AppUtils.getBase64decode(newRID)) : "";
  }
}
