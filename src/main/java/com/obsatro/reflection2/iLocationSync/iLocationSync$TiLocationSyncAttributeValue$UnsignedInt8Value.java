/*
 * Holds an unsigned 8-bit value in a short, which avoids the bit masking a signed byte would need
 * for 128..255. The value is tagged with the UnsignedInt8 code.
 */
package com.obsatro.reflection2.iLocationSync;

/** the container for a unsigned byte value. */
final class iLocationSync$TiLocationSyncAttributeValue$UnsignedInt8Value extends iLocationSync$TiLocationSyncAttributeValue {

    /** the unsigned int 8 value. */
    private final short unsignedInt8Value;

    /**
     * Constructor.
     */
    protected iLocationSync$TiLocationSyncAttributeValue$UnsignedInt8Value(final short _unsignedInt8Value) {

        super(iLocationSync$TiLocationSyncAttributeType.EiLocationSyncAttributeTypeUnsignedInt8, (byte) 0);
        // Values outside 0..255 are stored unchanged, because no check is made.
        this.unsignedInt8Value = _unsignedInt8Value;
    }

    @Override
    public final short getEiLocationSyncAttributeTypeUnsignedInt8() {

        return this.unsignedInt8Value;
    }

}
