package com.obsatro.reflection2.iLocationSync;

/** An attribute of a location. */
public final class iLocationSync$TiLocationSyncAttribute {

    /**
     * Constructor.
     *
     * @param _key
     * @param _value
     */
    public iLocationSync$TiLocationSyncAttribute( final short _key, final iLocationSync$TiLocationSyncAttributeValue _value ) {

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
