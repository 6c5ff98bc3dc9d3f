package com.Lornetor.consts.enums;

/**
 * How an action link opens, named by upper-casing the server's type: a deep link, an outside
 * browser, or the in-app browser.
 */
public enum ActionType {
    DEEPLINK,
    OUTER_BROWSER,
    INAPP_BROWSER,
}
