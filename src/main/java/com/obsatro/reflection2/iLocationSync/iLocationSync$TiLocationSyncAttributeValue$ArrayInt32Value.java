/*
 * Wraps an int array as an attribute value tagged with the ArrayInt32 code. Every getter other
 * than the one overridden here still throws ReflectionBadParameterException from the base class.
 */
package com.obsatro.reflection2.iLocationSync;

/**
 * the container for a array int32 value.
 */
final class iLocationSync$TiLocationSyncAttributeValue$ArrayInt32Value extends iLocationSync$TiLocationSyncAttributeValue {

    /** the int 32values. */
    private final int[] int32Values;

    /**
     * Constructor.
     */
    protected iLocationSync$TiLocationSyncAttributeValue$ArrayInt32Value(final int[] _int32Values) {

        super(iLocationSync$TiLocationSyncAttributeType.EiLocationSyncAttributeTypeArrayInt32, (byte) 0);
        // The array is stored by reference, and a null array is accepted.
        this.int32Values = _int32Values;
    }

    @Override
    public final int[] getEiLocationSyncAttributeTypeArrayInt32() {

        return this.int32Values;
    }

}
