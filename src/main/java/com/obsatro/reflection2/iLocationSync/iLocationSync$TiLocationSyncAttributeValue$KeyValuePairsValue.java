/*
 * Wraps an array of string key-value pairs as an attribute value tagged with the KeyValuePairs
 * code. The array is kept and returned by reference.
 */
package com.obsatro.reflection2.iLocationSync;

/** the container for a key-value pairs value. */
final class iLocationSync$TiLocationSyncAttributeValue$KeyValuePairsValue extends iLocationSync$TiLocationSyncAttributeValue {

    /** the key value pairs. */
    private final iLocationSync.TiLocationSyncKeyValuePair[] keyValuePairs;

    /**
     * Constructor.
     */
    protected iLocationSync$TiLocationSyncAttributeValue$KeyValuePairsValue(final iLocationSync.TiLocationSyncKeyValuePair[] _keyValuePairs) {

        super(iLocationSync$TiLocationSyncAttributeType.EiLocationSyncAttributeTypeKeyValuePairs, (byte) 0);
        // The interface declares at most 255 pairs, but the array length is not checked here.
        this.keyValuePairs = _keyValuePairs;
    }

    @Override
    public final iLocationSync.TiLocationSyncKeyValuePair[] getEiLocationSyncAttributeTypeKeyValuePairs() {

        return this.keyValuePairs;
    }

}
