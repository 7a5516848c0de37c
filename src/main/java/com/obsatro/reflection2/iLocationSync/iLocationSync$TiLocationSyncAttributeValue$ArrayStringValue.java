/*
 * Wraps a String array as an attribute value tagged with the ArrayString code. The one overridden
 * getter returns it as is, while all other getters throw.
 */
package com.obsatro.reflection2.iLocationSync;

/** the container for a array string value. */
final class iLocationSync$TiLocationSyncAttributeValue$ArrayStringValue extends iLocationSync$TiLocationSyncAttributeValue {

    /** the string values. */
    private final String[] stringValues;

    /**
     * Constructor.
     */
    protected iLocationSync$TiLocationSyncAttributeValue$ArrayStringValue(final String[] _stringValues) {

        super(iLocationSync$TiLocationSyncAttributeType.EiLocationSyncAttributeTypeArrayString, (byte) 0);
        // There is no copy or null check, so both the array and its elements pass through
        // unchanged.
        this.stringValues = _stringValues;
    }

    @Override
    public final String [] getEiLocationSyncAttributeTypeArrayString() {

        return this.stringValues;
    }

}
