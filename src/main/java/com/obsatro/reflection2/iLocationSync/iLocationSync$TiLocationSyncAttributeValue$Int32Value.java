/*
 * Wraps a signed int as an attribute value tagged with the Int32 code. Only
 * getEiLocationSyncAttributeTypeInt32 is overridden.
 */
package com.obsatro.reflection2.iLocationSync;

/**
 * the container for a int32 value.
 */
final class iLocationSync$TiLocationSyncAttributeValue$Int32Value extends iLocationSync$TiLocationSyncAttributeValue {

    /** the int32 value. */
    private final int int32Value;

    /**
     * Constructor.
     */
    protected iLocationSync$TiLocationSyncAttributeValue$Int32Value( final int _int32Value ) {

        super(iLocationSync$TiLocationSyncAttributeType.EiLocationSyncAttributeTypeInt32, (byte) 0);
        this.int32Value = _int32Value;
    }

    /**
     * getEiLocationSyncAttributeTypeUnsignedInt16 also returns an int but still throws here,
     * because only this getter is overridden.
     */
    @Override
    public final int getEiLocationSyncAttributeTypeInt32() {

        return this.int32Value;
    }

}
