package com.obsatro.reflection2.iLocationSync;

/**
 * A key value pair.
 */
public final class iLocationSync$TiLocationSyncKeyValuePair {

    /**
     * Constructor.
     *
     * @param _key
     * @param _value
     */
    public iLocationSync$TiLocationSyncKeyValuePair( final String _key, final String _value ) {

        super();
        // Both key and value are plain strings. Null is accepted and stored as given.
        this.key = _key;
        this.value = _value;
    }

    /** The key of the pair. */
    public final String key;
    /** The value of the pair. */
    public final String value;

}
