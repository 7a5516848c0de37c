package com.obsatro.navcloud.client.android;

/**
 * What an incoming update changes compared with the last one seen.
 */
public enum ChangeType {
    /** Nothing; the update was seen already or suppressed. */
    NONE,
    /** Only the tag or timestamp. */
    METADATA,
    /** The value too. */
    METADATA_AND_VALUE
}
