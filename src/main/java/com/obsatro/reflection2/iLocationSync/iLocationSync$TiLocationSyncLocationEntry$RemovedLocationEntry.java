/*
 * Wraps a removed-location record, holding its UUID and removal time, as a location entry whose
 * state is Removed. The existing-location getter still throws from the base class.
 */
package com.obsatro.reflection2.iLocationSync;

/** the container for a removed location value. */
final class iLocationSync$TiLocationSyncLocationEntry$RemovedLocationEntry extends iLocationSync$TiLocationSyncLocationEntry {

    /** the removed location. */
    private final iLocationSync$TiLocationSyncRemovedLocation removedLocation;

    /**
     * Constructor.
     */
    protected iLocationSync$TiLocationSyncLocationEntry$RemovedLocationEntry( final iLocationSync$TiLocationSyncRemovedLocation _removedLocation ) {

        super(iLocationSync$TiLocationSyncLocationState.EiLocationSyncLocationStateRemoved, (byte) 0);
        // The state field set above lets callers pick this getter without having to catch the
        // exception.
        this.removedLocation = _removedLocation;
    }

    @Override
    public final iLocationSync$TiLocationSyncRemovedLocation getEiLocationSyncLocationStateRemoved() {

        return this.removedLocation;
    }

}
