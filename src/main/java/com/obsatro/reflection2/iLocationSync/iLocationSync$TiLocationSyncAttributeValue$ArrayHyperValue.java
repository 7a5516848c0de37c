/*
 * Wraps a long array as an attribute value tagged with the ArrayHyper code. Only the matching
 * getter is overridden, so every other getter still throws.
 */
package com.obsatro.reflection2.iLocationSync;

/** the container for a array hyper value. */
final class iLocationSync$TiLocationSyncAttributeValue$ArrayHyperValue extends iLocationSync$TiLocationSyncAttributeValue {

    /** the hyperValues. */
    private final long[] hyperValues;

    /**
     * Constructor.
     */
    protected iLocationSync$TiLocationSyncAttributeValue$ArrayHyperValue(final long[] _hyperValues) {

        super(iLocationSync$TiLocationSyncAttributeType.EiLocationSyncAttributeTypeArrayHyper, (byte) 0);
        // Keeps the caller's array reference, so later changes to that array show through the
        // getter.
        this.hyperValues = _hyperValues;
    }

    @Override
    public final long[] getEiLocationSyncAttributeTypeArrayHyper() {

        return this.hyperValues;
    }
}
