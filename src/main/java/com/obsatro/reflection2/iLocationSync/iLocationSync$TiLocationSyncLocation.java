package com.obsatro.reflection2.iLocationSync;

/**
 * A location description.
 */
public final class iLocationSync$TiLocationSyncLocation {

    /**
     * Constructor.
     *
     * @param _uuid
     * @param _created The time of when the location was created.
     * @param _lastModification The time of when the location was last modified.
     * @param _attributes
     */
    public iLocationSync$TiLocationSyncLocation( final String _uuid, final long _created, final long _lastModification,
            final iLocationSync.TiLocationSyncAttribute[] _attributes ) {

        super();
        // Unlike the existing-location form, the times here are bare longs without a reliable
        // flag. The attributes array is stored without a copy or a check against
        // KiLocationSyncMaxAttributes (255).
        this.uuid = _uuid;
        this.created = _created;
        this.lastModification = _lastModification;
        this.attributes = _attributes;
    }

    /** The UUID of the location. */
    public final String uuid;
    /** The time of when the location was created. */
    public final long created;
    /** The time of when the location was last modified. */
    public final long lastModification;
    /** The attributes of the location. */
    public final iLocationSync.TiLocationSyncAttribute[] attributes;

}
