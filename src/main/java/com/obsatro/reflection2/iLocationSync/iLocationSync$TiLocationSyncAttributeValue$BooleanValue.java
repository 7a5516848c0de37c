/*
 * Wraps a boolean as an attribute value tagged with the Boolean code. Reading it through any other
 * typed getter throws ReflectionBadParameterException from the base class.
 */
package com.obsatro.reflection2.iLocationSync;

/** the container for a boolean value. */
final class iLocationSync$TiLocationSyncAttributeValue$BooleanValue extends iLocationSync$TiLocationSyncAttributeValue {

    /** the boolean value. */
    private final boolean booleanValue;

    /**
     * Constructor.
     */
    protected iLocationSync$TiLocationSyncAttributeValue$BooleanValue(final boolean _booleanValue) {

        super(iLocationSync$TiLocationSyncAttributeType.EiLocationSyncAttributeTypeBoolean, (byte) 0);
        this.booleanValue = _booleanValue;
    }

    /**
     * This replaces the base getter, which would throw, so boolean reads succeed only on this
     * subclass.
     */
    @Override
    public final boolean getEiLocationSyncAttributeTypeBoolean() {

        return this.booleanValue;
    }

}
