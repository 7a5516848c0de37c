package com.obsatro.navui.mobilecontentkit.voice;

import com.google.common.base.Preconditions;

/**
 * <p>
 * Holds individual bytes of a voice sample.
 * </p>
 */
public class VoiceSample {

    private final byte[] bytes;

    private VoiceSample(final byte[] _bytes) {
        // The caller's array is kept, not copied.
        bytes = _bytes;
    }

    /**
     * Gets a byte at a certain index.
     * 
     * @param _index The index of the byte.
     * @return The byte.
     */
    public byte get(final int _index) {
        // Valid range is 0 to size() - 1; an empty sample has no valid index.
        Preconditions.checkArgument(_index >= 0 && _index < bytes.length, "Cannot retrieve byte outside of index range.");
        return bytes[_index];
    }

    /**
     * Gets all bytes for this sound sample.
     * 
     * @return All bytes for this sound sample.
     */
    public byte[] getAll() {
        // The internal array itself; writes to it change this sample.
        return bytes;
    }

    /**
     * Gets the amount of bytes in this sound sample.
     * 
     * @return The amount of bytes in this sound sample.
     */
    public int size() {
        return bytes.length;
    }

    /**
     * Creates an empty {@link VoiceSample}.
     * 
     * @return A {@link VoiceSample} with no bytes.
     */
    public static VoiceSample createEmpty() {

        // The only way to obtain a zero-length sample, since create() rejects empty arrays.
        byte[] empty = new byte[0];
        return new VoiceSample(empty);
    }

    /**
     * Creates a {@link VoiceSample} from a given byte array.
     * 
     * @param _bytes the byte array to use.
     * @return A {@link VoiceSample} instance wrapping the given byte array.
     * 
     * @throws IllegalArgumentException when _bytes is empty.
     */
    public static VoiceSample create(final byte[] _bytes) {

        Preconditions.checkNotNull(_bytes, "Cannot create voice sample from null byte array.");
        Preconditions.checkArgument(_bytes.length > 0, "Cannot create voice sample from empty byte array.");

        return new VoiceSample(_bytes);
    }
}
