package com.obsatro.reflection2.iTrafficFeed;

public final class iTrafficFeed$TiTrafficFeedLocationReference {
    /**
     * Type of location reference. Used to determine how to parse the data
     * field.
     */
    public final short type;

    /**
     * The raw location reference binary buffer.
     */
    public final byte[] data;

    /**
     * data is kept by reference and read according to type. It holds at most
     * KiTrafficFeedLocationReferenceMaxDataSize (1024) bytes.
     */
    public iTrafficFeed$TiTrafficFeedLocationReference(final short type, final byte[] data) {
        super();
        this.type = type;
        this.data = data;
    }
}
