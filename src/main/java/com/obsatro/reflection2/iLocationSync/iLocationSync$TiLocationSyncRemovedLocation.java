package com.obsatro.reflection2.iLocationSync;

/**
 * A removed location description.
 */
public final class iLocationSync$TiLocationSyncRemovedLocation {

    /**
     * Constructor.
     *
     * @param _uuid
     * @param _removed
     */
    public iLocationSync$TiLocationSyncRemovedLocation( final String _uuid, final iLocationSync$TiLocationSyncTime _removed ) {

        super();
        this.uuid = _uuid;
        // The removal time carries its own reliable flag, so a removal can be reported with a time
        // that is not trusted.
        this.removed = _removed;
    }

    /** The UUID of the location. */
    public final String uuid;
    /** The time of when the location was removed. */
    public final iLocationSync$TiLocationSyncTime removed;

}
