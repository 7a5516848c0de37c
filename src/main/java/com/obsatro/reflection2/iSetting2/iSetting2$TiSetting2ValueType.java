package com.obsatro.reflection2.iSetting2;

/**
 * Discriminator describing the actual type contained in the
 * tagged union TiSetting2Value.
 */
public final class iSetting2$TiSetting2ValueType {

    /**
     * Each value goes on the wire as one unsigned byte. Declaration order differs from numeric
     * order, which runs from None = 0 to ArrayUnsignedInt8 = 4.
     */
    public static final short EiSetting2ValueTypeArrayUnsignedInt8 = 4;
    public static final short EiSetting2ValueTypeBool = 1;
    public static final short EiSetting2ValueTypeInt = 2;
    public static final short EiSetting2ValueTypeNone = 0;
    public static final short EiSetting2ValueTypeString = 3;

}
