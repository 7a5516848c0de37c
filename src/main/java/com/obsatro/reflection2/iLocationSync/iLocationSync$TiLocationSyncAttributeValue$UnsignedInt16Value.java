/*
 * Holds an unsigned 16-bit value in an int, since a Java short tops out at 32767. The value is
 * tagged with the UnsignedInt16 code.
 */
package com.obsatro.reflection2.iLocationSync;

/** the container for a unsigned short value. */
final class iLocationSync$TiLocationSyncAttributeValue$UnsignedInt16Value extends iLocationSync$TiLocationSyncAttributeValue {

    /** the unsigned int 16 value. */
    private final int unsignedInt16Value;

    /**
     * Constructor.
     */
    protected iLocationSync$TiLocationSyncAttributeValue$UnsignedInt16Value(final int _unsignedInt16Value) {

        super(iLocationSync$TiLocationSyncAttributeType.EiLocationSyncAttributeTypeUnsignedInt16, (byte) 0);
        // There is no range check, so a value such as 70000 or -1 is stored and returned as given.
        this.unsignedInt16Value = _unsignedInt16Value;
    }

    @Override
    public final int getEiLocationSyncAttributeTypeUnsignedInt16() {

        return this.unsignedInt16Value;
    }

}
