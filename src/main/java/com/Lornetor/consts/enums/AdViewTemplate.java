package com.Lornetor.consts.enums;

/**
 * An ad's view_template upper-cased: a post in the news feed, or a notice or banner in the notice
 * feed.
 */
public enum AdViewTemplate {
    POST,
    NOTICE,
    BANNER,
}
