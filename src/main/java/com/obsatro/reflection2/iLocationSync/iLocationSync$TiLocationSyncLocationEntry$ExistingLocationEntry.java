/*
 * Wraps an existing-location record as a location entry whose state is Existing. Only the
 * existing-location getter is overridden, so asking this entry for a removed location throws
 * ReflectionBadParameterException from the base class.
 */
package com.obsatro.reflection2.iLocationSync;

/** the container for a existing location value. */
final class iLocationSync$TiLocationSyncLocationEntry$ExistingLocationEntry extends iLocationSync$TiLocationSyncLocationEntry {

    /** the existing location. */
    private final iLocationSync$TiLocationSyncExistingLocation existingLocation;

    /**
     * Constructor.
     */
    protected iLocationSync$TiLocationSyncLocationEntry$ExistingLocationEntry( final iLocationSync$TiLocationSyncExistingLocation _existingLocation ) {

        super(iLocationSync$TiLocationSyncLocationState.EiLocationSyncLocationStateExisting, (byte) 0);
        // The location is stored by reference, and a null location is accepted and returned as
        // null.
        this.existingLocation = _existingLocation;
    }

    @Override
    public final iLocationSync$TiLocationSyncExistingLocation getEiLocationSyncLocationStateExisting() {

        return this.existingLocation;
    }

}
