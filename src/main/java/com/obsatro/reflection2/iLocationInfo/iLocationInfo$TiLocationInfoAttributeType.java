/*
 * Tag codes for attribute values: each attribute-value factory stamps one of these sixteen
 * distinct codes, 0x0001 through 0x0010, into the value's type field, and callers compare that
 * field with these codes before calling the matching getter.
 */
package com.obsatro.reflection2.iLocationInfo;

public final class iLocationInfo$TiLocationInfoAttributeType {
    /**
     * Zero is not among these codes, so no shown factory ever produces a type of 0.
     */
    public static final short EiLocationInfoAttributeTypeNil = 0x0001;
    public static final short EiLocationInfoAttributeTypeString = 0x0002;
    public static final short EiLocationInfoAttributeTypeLocationHandle = 0x0003;
    public static final short EiLocationInfoAttributeTypeInt32 = 0x0004;
    public static final short EiLocationInfoAttributeTypeUnsignedInt32 = 0x0005;
    public static final short EiLocationInfoAttributeTypeHyper = 0x0006;
    public static final short EiLocationInfoAttributeTypeArrayInt32 = 0x0007;
    public static final short EiLocationInfoAttributeTypeArrayUnsignedInt32 = 0x0008;
    public static final short EiLocationInfoAttributeTypeArrayHyper = 0x0009;
    public static final short EiLocationInfoAttributeTypeBoolean = 0x000A;
    public static final short EiLocationInfoAttributeTypeCoordinatePair = 0x000B;
    public static final short EiLocationInfoAttributeTypeKeyValuePairs = 0x000C;
    public static final short EiLocationInfoAttributeTypeUnsignedInt8 = 0x000D;
    public static final short EiLocationInfoAttributeTypeUnsignedInt16 = 0x000E;
    public static final short EiLocationInfoAttributeTypeArrayString = 0x000F;
    /**
     * 0x0010 is decimal 16, the last code; a new kind needs a new code here plus a factory, a
     * subclass and a throwing default getter in the value class.
     */
    public static final short EiLocationInfoAttributeTypeRoadShieldInformation = 0x0010;
}
