/*
 * Type codes for attribute values; each value records one in its type field, and the proxies write
 * and read it as the one-byte tag that comes before the payload.
 */
package com.obsatro.reflection2.iPoiCategoryInfo;

public final class iPoiCategoryInfo$TiPoiCategoryInfoAttributeType {
    public static final short EiPoiCategoryInfoAttributeTypeArrayUnsignedInt32 = 6;
    public static final short EiPoiCategoryInfoAttributeTypeBoolean = 3;
    public static final short EiPoiCategoryInfoAttributeTypeNil = 1;
    public static final short EiPoiCategoryInfoAttributeTypeString = 2;
    public static final short EiPoiCategoryInfoAttributeTypeUnsignedInt16 = 4;
    public static final short EiPoiCategoryInfoAttributeTypeUnsignedInt32 = 5;
}
