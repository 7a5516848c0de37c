package com.obsatro.reflection2.iLocationSync;

/**
 * The possible states a location can have.
 */
public final class iLocationSync$TiLocationSyncLocationState {

    /**
     * Each value is used as the state of exactly one entry subclass.
     */
    public static final short EiLocationSyncLocationStateExisting = 0x0001;
    public static final short EiLocationSyncLocationStateRemoved = 0x0002;
}
