/*
 * Two constants, INAPP_BROWSER and OUTER_BROWSER, with no fields or behavior.
 */
package com.Lornetor.consts.enums;

public enum AdActionType {
    INAPP_BROWSER,
    OUTER_BROWSER,
}
