package com.obsatro.reflection2.iLocationSync;


/**
 * This file contains the constants related to the iLocationSync
 * interface.
 *
 */
public interface iLocationSync {

    /** Maximum number of key-value pairs as a request parameter of locations. */
    short KiLocationSyncMaxKeyValuePairs = 255;
    /** Maximum number of attributes of a location. */
    short KiLocationSyncMaxAttributes = 255;
    /** Maximum length of a string attribute in total. */
    short KiLocationSyncMaxAttributeString = 16383;
    /** Maximum number of elements in an array. */
    short KiLocationSyncMaxAttributeArray = 255;
    /** Maximum number of locations in any request or reply. */
    int KiLocationSyncMaxLocations = 65535;
    /** Length of a uuid. */
    byte KiLocationSyncUuidLength = 36;
    /** Invalid timeinterval. */
    byte KiLocationSyncTimeIntervalUnavailable = 0;
    /** Offset for a valid time interval since the time epoch. */
    byte KiLocationSyncTimeIntervalSinceEpoch = 0;

    /**
     * A key value pair.
     */
    public final class TiLocationSyncKeyValuePair {

        /**
         * Constructor.
         *
         * @param _key
         * @param _value
         */
        public TiLocationSyncKeyValuePair( final String _key, final String _value ) {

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

    /** An attribute of a location. */
    public final class TiLocationSyncAttribute {

        /**
         * Constructor.
         *
         * @param _key
         * @param _value
         */
        public TiLocationSyncAttribute( final short _key, final iLocationSync$TiLocationSyncAttributeValue _value ) {

            // The key is a short and the value may be any attribute value, including null; neither is
            // checked.
            super();
            // The attribute stores both parts exactly as passed in.
            this.key = _key;
            this.value = _value;
        }

        /** The key of the Location attribute. */
        public final short key;
        /** The value of the Location attribute. */
        public final iLocationSync$TiLocationSyncAttributeValue value;

    }
}
