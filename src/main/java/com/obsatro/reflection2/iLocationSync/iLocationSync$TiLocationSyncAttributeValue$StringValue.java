/*
 * Wraps a String as an attribute value tagged with the String code. The one overridden getter
 * returns it unchanged.
 */
package com.obsatro.reflection2.iLocationSync;

/**
 * the container for a string value.
 */
final class iLocationSync$TiLocationSyncAttributeValue$StringValue extends iLocationSync$TiLocationSyncAttributeValue {

    /** the string value. */
    private final String stringValue;

    /**
     * Constructor.
     */
    protected iLocationSync$TiLocationSyncAttributeValue$StringValue( final String _stringValue ) {

        super(iLocationSync$TiLocationSyncAttributeType.EiLocationSyncAttributeTypeString, (byte) 0);
        // The interface's 16383 limit for string attributes is not enforced here, and null is
        // accepted.
        this.stringValue = _stringValue;
    }

    @Override
    public final String getEiLocationSyncAttributeTypeString() {

        return this.stringValue;
    }
}
