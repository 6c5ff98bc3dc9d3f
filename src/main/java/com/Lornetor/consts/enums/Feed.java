package com.Lornetor.consts.enums;

/**
 * The feed a native ad list belongs to.
 */
public enum Feed {
    NEWSFEED,
    NOTICEFEED,
}
