/*
 * Size limits shared by both proxies; each array count travels as one byte, hence 255, while
 * queries get 16383.
 */
package com.obsatro.reflection2.iSearchLogging;

public interface iSearchLogging {

    public static final short KiSearchLoggingMaxActions = 255;
    public static final short KiSearchLoggingMaxQueryString = 16383;
    public static final short KiSearchLoggingMaxSearchResults = 255;
    public static final short KiSearchLoggingMaxString = 255;
}
