package com.obsatro.reflection2.iLocationSync;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
 * A location state transfer entry.
 */
public class iLocationSync$TiLocationSyncLocationEntry {

    /**
     * Method to read an removed object from this attribute object.
     *
     * @return removed location.
     * @throws ReflectionBadParameterException
     */
    public iLocationSync$TiLocationSyncRemovedLocation getEiLocationSyncLocationStateRemoved() throws ReflectionBadParameterException {

        // Both getters throw by default, and each subclass overrides only the one matching its
        // state, so read state before calling either.
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Method to read an existing object from this attribute object.
     *
     * @return existing location.
     * @throws ReflectionBadParameterException
     */
    public iLocationSync$TiLocationSyncExistingLocation getEiLocationSyncLocationStateExisting() throws ReflectionBadParameterException {

        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Constructor.
     *
     * @param _state
     */
    private iLocationSync$TiLocationSyncLocationEntry( final short _state ) {

        super();
        this.state = _state;
    }

    /**
     * Constructor used by the entry subclasses.
     *
     * @param _state
     * @param _unused Not used.
     */
    iLocationSync$TiLocationSyncLocationEntry( final short _state, final byte _unused ) {

        // The unused byte separates this constructor from the private one, so that subclasses in
        // the same package can call it.
        this(_state);
    }

    /**
     * Get an entry for an existing location.
     *
     * @param _location the existing location.
     * @return the existing location entry.
     */
    public static final iLocationSync$TiLocationSyncLocationEntry EiLocationSyncLocationStateExisting(
            final iLocationSync$TiLocationSyncExistingLocation _location) {

        // Stores the location as given. A null location is accepted and later returned by the
        // getter.
        return new iLocationSync$TiLocationSyncLocationEntry$ExistingLocationEntry(_location);
    }

    /**
     * Get an entry for a removed location.
     *
     * @param _location the removed location.
     * @return the removed location entry.
     */
    public static final iLocationSync$TiLocationSyncLocationEntry EiLocationSyncLocationStateRemoved(final iLocationSync$TiLocationSyncRemovedLocation _location) {

        return new iLocationSync$TiLocationSyncLocationEntry$RemovedLocationEntry(_location);
    }

    /** The state of the entry. */
    public final short state;

}
