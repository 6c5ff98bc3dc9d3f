package com.Lornetor.utils;

/**
 * Used to describe something in the code.
 */
public @interface Description {
    String value();
}
