/*
 * Immutable string key and string value, used as elements of the key-value-pairs attribute
 * variant; neither field is checked for null.
 */
package com.obsatro.reflection2.iLocationInfo;

public final class iLocationInfo$TiLocationInfoKeyValuePair {
    public final String key;
    public final String value;

    public iLocationInfo$TiLocationInfoKeyValuePair(final String key, final String value) {
        this.key = key;
        this.value = value;
    }
}
