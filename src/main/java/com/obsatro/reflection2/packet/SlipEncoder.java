package com.obsatro.reflection2.packet;

import com.obsatro.reflection2.log.ReflectionLogger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Converts outgoing SLIP packets to SLIP formatted data.
 * The encoder is written your structured packet data, it is the responsibility of the
 * implementer to be sure that the data packet is not interleaved and is received as one atomic
 * write.
 */
public final class SlipEncoder implements IPacketEncoder {

    private static final String TAG = SlipEncoder.class.getSimpleName();

    /**
     * End of packet byte
     */
    private static byte[] endPacket = new byte[] { -64 };

    /**
     * Internal data buffer
     */
    private byte[] buffer = null;

    /**
     * Number of bytes currently held in the buffer
     */
    private int count = 0;

    /**
     * Size of the fragments to be created
     */
    private int fragmentSize = 0;

    /**
     * Internal state counter. If the OS is pre-empted while encoding a buffer, and other thread
     * uses the same object to encode a packet, the result will be corrupted.
     */
    private AtomicInteger activeEncodes;

    /**
     * Where the encoded data will be sent to
     */
    private IPacketEncodeHandler handler = null;

    /**
     * Basic constructor
     * The basic constructor will create an instance with default buffer settings of 1024 bytes
     * Fragmentation stays off until a fragment size is set
     */
    public SlipEncoder() {
        buffer = new byte[1024];
        activeEncodes = new AtomicInteger(0);
    }

    /**
     * Basic constructor with user defined buffer. Just go with the first instance, and only use
     * this if you very well know your data dynamics.
     * Fragmentation stays off until a fragment size is set
     * 
     * @param size of the buffer to be used.
     */
    public SlipEncoder(final int size) {
        buffer = new byte[size];
        activeEncodes = new AtomicInteger(0);
    }

    @Override
    public final boolean encode(final byte[] packet, final int length) {
        return encode(packet, length, true);
    }

    @Override
    public final boolean encode(final byte[] packetData, int length, boolean flush) {
        boolean processed = false;

        int uses = activeEncodes.getAndIncrement();
        if (uses > 0) {
            ReflectionLogger
                .getLogger()
                .e(
                    TAG,
                    "FATAL CRITICAL CRASH ERROR: Java Reflection2 is written from multiple threads! "
                        + "This will cause random corruption and disconnections, as well as data "
                        + "loss and random behaviour. Please fix this in "
                        + "your code.");
        }

        if (packetData != null && length > 0 && buffer != null && handler != null) {
            // 0 means no fragmentation
            boolean fragmentSizeNotSet = (buffer.length < fragmentSize || fragmentSize == 0);

            if (length * 2 + 2 > (buffer.length - count) && fragmentSizeNotSet) {
                long size = (long) buffer.length + (long) length * 2L + (long) 2;
                if (size > Integer.MAX_VALUE) {
                    size = Integer.MAX_VALUE;
                }

                int transportSize = (int) size;
                transportSize =
                    (transportSize > fragmentSize && fragmentSize != 0) ? fragmentSize
                        : transportSize;

                byte[] newBuffer = new byte[transportSize];
                System.arraycopy(buffer, 0, newBuffer, 0, count);
                buffer = newBuffer;
            }

            // Second byte of a pending escape sequence, 0 if none
            int angle = 0;
            int destination = 0;
            int aFragmentSize = buffer.length;
            // Set once the closing end byte has been written into the buffer
            int aSize = 0;
            // Without a fragment size every call is flushed
            if (fragmentSize > 0) {
                aFragmentSize = fragmentSize;
            } else {
                flush = true;
            }

            buffer[count++] = -64;

            while (true) {
                if (count < aFragmentSize && length > 0) {
                    if (angle != 0) {
                        buffer[count++] = (byte) angle;
                        length--;
                        angle = 0;
                        continue;
                    }
                    byte b = packetData[destination++];
                    switch (b) {
                    case -64: // SLIP end
                        buffer[count++] = -37;
                        angle = -36;
                        continue;
                    case -37: // SLIP escape
                        buffer[count++] = -37;
                        angle = -35;
                        continue;
                    default:
                        length--;
                        buffer[count++] = b;
                        continue;
                    }
                }
                if (length == 0 && flush && count < aFragmentSize) {
                    buffer[count++] = -64;
                    aSize = 1;
                }

                if (count == aFragmentSize || flush) {
                    handler.onPacketEncoded(buffer, count);
                    count = 0;
                }

                // have we processed all data?
                if (length <= 0) {
                    // if the end byte did not fit in the buffer, send it separately.
                    if (aSize == 0 && flush) {
                        handler.onPacketEncoded(endPacket, 1);
                    }
                    processed = true;
                    break;
                }
            }
        }

        activeEncodes.getAndDecrement();

        return processed;
    }

    /**
     * Sets the maximum fragment size for packet transmission.
     * Default is 0 -> no fragmentation
     * 
     * @param size maximum size
     */
    @Override
    public final void setFragmentSize(final int size) {
        this.fragmentSize = size;
        if (buffer.length > fragmentSize) {
            buffer = new byte[fragmentSize];
        }
    }

    /**
     * Sets the packet encoded handler
     * 
     * @param aHandler packet encoded handler
     */
    @Override
    public final void setHandler(final IPacketEncodeHandler aHandler) {
        this.handler = aHandler;
    }
}
