/*
 * Wraps a signed 64-bit long as an attribute value tagged with the Hyper code. The single
 * overridden getter returns it unchanged.
 */
package com.obsatro.reflection2.iLocationSync;

/** the container for a hyper value. */
final class iLocationSync$TiLocationSyncAttributeValue$HyperValue extends iLocationSync$TiLocationSyncAttributeValue {

    /** the hyper value. */
    private final long hyperValue;

    /**
     * Constructor.
     */
    protected iLocationSync$TiLocationSyncAttributeValue$HyperValue(final long _hyperValue) {

        super(iLocationSync$TiLocationSyncAttributeType.EiLocationSyncAttributeTypeHyper, (byte) 0);
        this.hyperValue = _hyperValue;
    }

    /**
     * Other getters still throw for this object, including the UnsignedInt32 getter that also
     * returns a long.
     */
    @Override
    public final long getEiLocationSyncAttributeTypeHyper() {

        return this.hyperValue;
    }

}
