/*
 * Attribute variant for an int array tagged 0x0007; every other getter still throws from the base
 * class.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoAttributeValue$ArrayInt32Value extends iLocationInfo$TiLocationInfoAttributeValue {
    private final int[] int32Array;

    protected iLocationInfo$TiLocationInfoAttributeValue$ArrayInt32Value(final int[] int32Array) {
        super(iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeArrayInt32, (byte) 0);
        this.int32Array = int32Array;
    }

    /**
     * No copy is made: the stored reference is returned, and null comes back if null was passed.
     */
    @Override
    public final int[] getEiLocationInfoAttributeTypeArrayInt32() {
        return int32Array;
    }
}
