/*
 * Wraps unsigned 32-bit values in a long array tagged with the ArrayUnsignedInt32 code. Long is
 * used because a Java int cannot hold values above 2147483647.
 */
package com.obsatro.reflection2.iLocationSync;

/** the container for a array unsigned int32 value. */
final class iLocationSync$TiLocationSyncAttributeValue$ArrayUnsignedInt32Value extends iLocationSync$TiLocationSyncAttributeValue {

    /** the unsigned int 32 values. */
    private final long[] unsignedInt32Values;

    /**
     * Constructor.
     */
    protected iLocationSync$TiLocationSyncAttributeValue$ArrayUnsignedInt32Value(final long[] _unsignedInt32Values) {

        super(iLocationSync$TiLocationSyncAttributeType.EiLocationSyncAttributeTypeArrayUnsignedInt32, (byte) 0);
        // Elements are not range-checked, so negative values or values over 4294967295 pass
        // through unchanged.
        this.unsignedInt32Values = _unsignedInt32Values;
    }

    @Override
    public final long[] getEiLocationSyncAttributeTypeArrayUnsignedInt32() {

        return this.unsignedInt32Values;
    }

}
