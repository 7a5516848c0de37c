/*
 * Shared limits for the interface: the proxies use 16383 as the largest UTF-8 string length, and
 * 255 as the largest count a one-byte length prefix may carry.
 */
package com.obsatro.reflection2.iPoiCategoryInfo;

public interface iPoiCategoryInfo {
    public static final short KiPoiCategoryInfoMaxQueryPartLength = 16383;
    public static final short KiPoiCategoryInfoMaxStringLength = 16383;
    public static final short KiPoiCategoryInfoMaxRows = 255;
    public static final short KiPoiCategoryInfoMaxAttributeArray = 255;
    public static final short KiPoiCategoryInfoMaxAttributes = 255;
    public static final byte KiPoiCategoryInfoAllResults = 0;
}
