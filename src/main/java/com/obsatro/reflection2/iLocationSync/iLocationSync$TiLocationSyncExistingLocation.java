package com.obsatro.reflection2.iLocationSync;

/**
 * A location description.
 */
public final class iLocationSync$TiLocationSyncExistingLocation {

    public iLocationSync$TiLocationSyncExistingLocation( final String _uuid, final iLocationSync$TiLocationSyncTime _created, final iLocationSync$TiLocationSyncTime _lastModification,
            final iLocationSync.TiLocationSyncAttribute[] _attributes ) {

        super();
        // Created and lastModification each carry their own reliable flag. The attributes array is
        // kept by reference, and its count is not checked against KiLocationSyncMaxAttributes
        // (255).
        this.uuid = _uuid;
        this.created = _created;
        this.lastModification = _lastModification;
        this.attributes = _attributes;

    }

    /** The UUID of the location. */
    public final String uuid;
    /** The time of when the location was created. */
    public final iLocationSync$TiLocationSyncTime created;
    /** The time of when the location was last modified. */
    public final iLocationSync$TiLocationSyncTime lastModification;
    /** The attributes of the location. */
    public final iLocationSync.TiLocationSyncAttribute[] attributes;

}
