/*
 * Shared numeric limits and special values as interface constants, which Java makes implicitly
 * public, static and final.
 */
package com.obsatro.reflection2.iLocationInfo;

/**
 * Interface defining limits and special values of different parameters
 */
public interface iLocationInfo {
    /**
     * Each value fits its declared type: byte holds up to 127 and short up to 32767, so raising a
     * limit past those needs a wider type.
     */
    byte KiLocationInfoUuidLength = 36;
    byte KiLocationInfoQueryHandleInvalid = 0;
    byte KiLocationInfoPageSizeReturnAll = 0;
    short KiLocationInfoMaxKeyValuePairs = 255;
    short KiLocationInfoMaxNumberHandles = 255;
    short KiLocationInfoMaxNumberPolygon = 255;
    short KiLocationInfoMaxAttributes = 255;
    short KiLocationInfoMaxAttributeNameLength = 255;
    short KiLocationInfoMaxQueryPartLength = 16383;
    short KiLocationInfoMaxAttributeString = 16383;
    short KiLocationInfoMaxAttributeArray = 255;
    short KiLocationInfoMaxPoiCategories = 255;
}
