package com.obsatro.reflection2.iLocationSync;

/**
 * Representation of a changed location with the time since its last change.
 */
public final class iLocationSync$TiLocationSyncChangedLocation {

    /**
     * Constructor.
     *
     * @param _uuid
     * @param _timeAgo
     */
    public iLocationSync$TiLocationSyncChangedLocation( final String _uuid, final long _timeAgo ) {

        super();
        this.uuid = _uuid;
        // timeAgo is a duration counted back from now, not an absolute time like the other
        // location types carry.
        this.timeAgo = _timeAgo;
    }

    /** The UUID of the location. */
    public final String uuid;

    /** Time since this location was last changed. */
    public final long timeAgo;

}
