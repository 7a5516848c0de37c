/*
 * Buffers encoded frame bytes that arrive in arbitrary chunks and decodes them with a
 * FrameDecoder, returning whatever plain bytes each decode pass yields. put copies as much input
 * as fits into the byte array, lets the decoder consume what it can between readPos and writePos,
 * and then either compacts consumed bytes away or grows the array until all input is stored. The
 * array, its ByteBuffer view and both positions persist across calls, so bytes of a partial frame
 * carry over into the next put.
 */
package com.obsatro.navcloud.client.security;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Accepts partial bytes representing encoded frames, and decodes these bytes to the plain byte sequence. The decoded
 * bytes are returned on each invocation.
 *
 */
public final class FrameStreamDecoder {

    private static final Logger LOGGER = LoggerFactory.getLogger(FrameStreamDecoder.class);

    private final FrameDecoder decoder;

    /**
     * Bytes in [readPos, writePos) have been received but not yet consumed by the decoder, and
     * [writePos, length) is free space.
     */
    private byte[] buffer;

    /**
     * View over buffer that the decoder reads through; it is only valid for the array it wraps.
     */
    private transient ByteBuffer cachedByteBuffer;

    private int readPos;
    private int writePos;

    private static final int DEFAULT_CAPACITY = 256;

    /**
     * @param decoder
     *          for processing frames pre data.
     */
    public FrameStreamDecoder(final FrameDecoder decoder) {
        this(decoder, DEFAULT_CAPACITY);
    }

    /**
     * @param decoder
     *          for processing frames pre data.
     * @param initialCapacity
     *          initial size of the buffer.
     */
    public FrameStreamDecoder(final FrameDecoder decoder, final int initialCapacity) {
        Preconditions.checkArgument(initialCapacity > 0);
        this.decoder = Preconditions.checkNotNull(decoder);
        LOGGER.debug("Initial frame buffer size is {} bytes.", initialCapacity);
        setBuffer(new byte[initialCapacity]);
    }

    /**
     * Replaces the array and its view together, so decodeFrames never reads a stale array after
     * growth.
     */
    private void setBuffer(final byte[] buffer) {
        this.buffer = buffer;
        this.cachedByteBuffer = ByteBuffer.wrap(buffer);
    }

    /**
     * Adds the partial frame bytes and decodes the frames if possibly.
     *
     * @param from
     *          data to add
     * @param off
     *          data offset
     * @param len
     *          data length
     * @return
     *          decoded bytes
     * @throws NavCloudFrameEncodingException
     *          if unable to perform decoding.
     */
    public final ImmutableList<byte[]> put(final byte[] from, final int off, final int len) throws NavCloudFrameEncodingException {
        Preconditions.checkNotNull(from);
        Preconditions.checkArgument(off >= 0);
        // With off checked non-negative, this keeps the copied range inside from.
        Preconditions.checkArgument(off + len <= from.length);
        final ImmutableList.Builder<byte[]> result = ImmutableList.builder();

        LOGGER.debug("Received {} frame bytes to decode.", len);
        put(result, from, off, len);

        return result.build();
    }

    private void put(final ImmutableList.Builder<byte[]> result, final byte[] from, final int off, final int len)
            throws NavCloudFrameEncodingException {

        int pos = off;
        int todo = len;
        while (todo > 0) {

            // Only the free tail is filled; input beyond it waits for the compact-or-expand step
            // and the next iteration.
            final int available = buffer.length - writePos;
            int read = todo <= available ? todo : available;

            if (read > 0) {
                LOGGER.debug("Appending {} frame bytes to buffer.", read);
                System.arraycopy(from, pos, buffer, writePos, read);
                writePos += read;
            }

            // Decoding runs after every append, so frames completed mid-input are decoded before
            // any compaction; empty results are not added to the list.
            final byte[] processed = decodeFrames();
            if (processed.length > 0) {
                result.add(processed);
            }

            todo -= read;
            if (todo <= 0) {
                break;
            }

            LOGGER.debug("Pending data to buffer: {} bytes", todo);

            compactOrExpandBuffer(todo);
            // Only reached when input remained, so read equalled available and this advances pos
            // by exactly the bytes copied.
            pos += available;
        }
    }

    private byte[] decodeFrames() throws NavCloudFrameEncodingException {

        // Read from the buffer contained in the decoder, chopping off remaining bytes
        ((Buffer) cachedByteBuffer).limit(writePos).position(readPos);

        final byte[] decoded = decoder.decodeFrames(cachedByteBuffer);

        final int spos = readPos;
        // The decoder's new position marks how much it consumed; bytes from there to writePos stay
        // buffered for the next pass.
        readPos = cachedByteBuffer.position();

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Decoded {} frame bytes to {} bytes of data.", readPos - spos, decoded.length);
        }

        return decoded;
    }

    private void compactOrExpandBuffer(final int pending) {
        // Reclaiming consumed space is tried first; the array only grows when nothing at its front
        // has been consumed.
        if (readPos > 0) {
            LOGGER.debug("Compacting buffer; shifting up {} positions.", readPos);
            writePos -= readPos;
            System.arraycopy(buffer, readPos, buffer, 0, writePos);
            readPos = 0;
        } else {
            final int newSize = calculateNewBufferSize(buffer.length, pending);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Expanding buffer: {} -> {}", buffer.length, newSize);
            }
            final byte[] newBuffer = new byte[newSize];
            System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
            setBuffer(newBuffer);
        }
    }

    /**
     * Doubles until the array fits its current contents plus the pending bytes; for example, size
     * 256 with 300 pending needs 556, giving 512 and then 1024.
     */
    private static int calculateNewBufferSize(final int size, final int pending) {
        int result = size;
        final int requiredSize = size + pending;
        while (result < requiredSize) {
            result *= 2;
        }
        return result;
    }

}
