/*
 * Attribute variant tagged 0x000C holding an array of key-value pairs; the length is not checked
 * against KiLocationInfoMaxKeyValuePairs (255) here, and the getter returns the stored array
 * itself.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoAttributeValue$KeyValuePairsValue extends iLocationInfo$TiLocationInfoAttributeValue {
    private final iLocationInfo$TiLocationInfoKeyValuePair[] pairs;

    protected iLocationInfo$TiLocationInfoAttributeValue$KeyValuePairsValue(final iLocationInfo$TiLocationInfoKeyValuePair[] pairs) {
        super(iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeKeyValuePairs, (byte) 0);
        this.pairs = pairs;
    }

    @Override
    public final iLocationInfo$TiLocationInfoKeyValuePair[] getEiLocationInfoAttributeTypeKeyValuePairs() {
        return pairs;
    }
}
