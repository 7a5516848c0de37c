package com.obsatro.reflection2.packet;

/**
 * Converts incoming data packets from SLIP format into unescaped packet data
 */
public final class SlipDecoder implements IPacketDecoder {

    private byte[]              buffer  = null;
    private int                 count   = 0;
    private IPacketDecodeHandler handler = null;
    private boolean             escaped = false;

    /**
     * Basic constructor
     * The basic constructor will create an instance with default buffer settings of 1024 bytes
     */
    public SlipDecoder() {
        buffer = new byte[1024];
    }

    /**
     * Basic constructor with user defined buffer. Just go with the first instance, and only use
     * this if you very well know your data dynamics.
     * 
     * @param size of the buffer to be used.
     */
    public SlipDecoder(final int size) {
        buffer = new byte[size];
    }

    @Override
    public final int decode(final byte[] sourceBuffer, final int index, final int length) {
        int result = 0;

        if (sourceBuffer != null && length > 0 && buffer != null && handler != null) {
            int offset = index;

            // If the buffer is too small, make it bigger.
            if (length > buffer.length - count) {
                long newsize = (long) buffer.length + (long) length;
                if (newsize > Integer.MAX_VALUE) {
                    newsize = Integer.MAX_VALUE;
                }

                byte[] newBuffer = new byte[(int) newsize];
                System.arraycopy(buffer, 0, newBuffer, 0, count);
                buffer = newBuffer;
            }

            // Decode the incoming packet
            for (int i = 0; i < length; i++) {
                byte b = sourceBuffer[offset++];

                switch (b) {
                case -64: // SLIP end
                    // Ignore empty and single-byte packets
                    if (count > 1) {
                        handler.onPacketDecoded(buffer, count);
                    }
                    count = 0;
                    break;
                case -37: // SLIP escape
                    escaped = true;
                    break;
                default:
                    // If the previous byte was an escape, make sure that we get the real value
                    if (escaped) {
                        // Now act on the escaped bytes
                        switch (b) {
                        case -36: // escaped end
                            buffer[count++] = -64;
                            break;
                        case -35: // escaped escape
                            buffer[count++] = -37;
                            break;
                        }
                        escaped = false;
                    } else {
                        // If we're currently building up a packet, then add the byte to the buffer
                        buffer[count++] = b;
                    }
                    break;
                }
            }

            result = offset - index;
        } else {
            result = -index;
        }
        return result;
    }

    @Override
    public final void setHandler(final IPacketDecodeHandler aHandler) {
        this.handler = aHandler;
    }
}
