/*
 * Lists the short type codes that each attribute value carries in its public type field. Each
 * typed value subclass passes its own code to the base constructor. The Nil code is set directly
 * by the base factory, because no subclass holds a nil value.
 */
package com.obsatro.reflection2.iLocationSync;

/** The available attribute types. */
public final class iLocationSync$TiLocationSyncAttributeType {

    public static final short EiLocationSyncAttributeTypeNil = 0x0001;
    public static final short EiLocationSyncAttributeTypeString = 0x0002;

    /**
     * No code here uses 0x0003, so the numbering jumps from String to Int32.
     */
    public static final short EiLocationSyncAttributeTypeInt32 = 0x0004;
    public static final short EiLocationSyncAttributeTypeUnsignedInt32 = 0x0005;
    public static final short EiLocationSyncAttributeTypeHyper = 0x0006;

    public static final short EiLocationSyncAttributeTypeArrayInt32 = 0x0007;
    public static final short EiLocationSyncAttributeTypeArrayUnsignedInt32 = 0x0008;
    public static final short EiLocationSyncAttributeTypeArrayHyper = 0x0009;

    public static final short EiLocationSyncAttributeTypeBoolean = 0x000A;

    public static final short EiLocationSyncAttributeTypeCoordinatePair = 0x000B;

    public static final short EiLocationSyncAttributeTypeKeyValuePairs = 0x000C;

    public static final short EiLocationSyncAttributeTypeUnsignedInt8 = 0x000D;
    public static final short EiLocationSyncAttributeTypeUnsignedInt16 = 0x000E;

    public static final short EiLocationSyncAttributeTypeArrayString = 0x000F;
}
