/*
 * Holds an unsigned 32-bit value in a long, since a Java int cannot hold 4294967295. The value is
 * tagged with the UnsignedInt32 code.
 */
package com.obsatro.reflection2.iLocationSync;

/** the container for a unsigned integer value. */
final class iLocationSync$TiLocationSyncAttributeValue$UnsignedInt32Value extends iLocationSync$TiLocationSyncAttributeValue {

    /** the unsigned int 32 value. */
    private final long unsignedInt32Value;

    /**
     * Constructor.
     */
    protected iLocationSync$TiLocationSyncAttributeValue$UnsignedInt32Value(final long _unsignedInt32Value) {

        super(iLocationSync$TiLocationSyncAttributeType.EiLocationSyncAttributeTypeUnsignedInt32, (byte) 0);
        // The value is not limited to 0..4294967295, so any long is stored as given.
        this.unsignedInt32Value = _unsignedInt32Value;
    }

    @Override
    public final long getEiLocationSyncAttributeTypeUnsignedInt32() {

        return this.unsignedInt32Value;
    }

}
