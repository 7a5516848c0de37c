package com.obsatro.reflection2;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * Writer for outgoing reflection messages. Values are written in network byte order (big endian);
 * an unsigned or signed integer takes exactly its width, and only its low bytes are written.
 * A boolean is one byte (0 or 1). A string is its UTF-8 bytes followed by a 0 byte. The buffer
 * grows as needed; {@link #resetPosition} starts the next message at the front again.
 */
public class ReflectionBufferOut
{
    private static final int INITIAL_SIZE = 256;

    private byte[] buffer;
    private int position;

    public ReflectionBufferOut()
    {
        this(INITIAL_SIZE);
    }

    public ReflectionBufferOut(int initialSize)
    {
        buffer = new byte[initialSize > 0 ? initialSize : INITIAL_SIZE];
        position = 0;
    }

    /**
     * @return The backing array; the message is its first {@link #getSize} bytes.
     */
    public byte[] getBuffer()
    {
        return buffer;
    }

    /**
     * @return The number of bytes written since the last reset.
     */
    public int getSize()
    {
        return position;
    }

    /**
     * Starts a new message: the next write goes to the front of the buffer.
     */
    public void resetPosition()
    {
        position = 0;
    }

    private void ensure(int count)
    {
        if (position + count > buffer.length)
        {
            int size = buffer.length * 2;
            while (size < position + count)
            {
                size *= 2;
            }
            byte[] grown = new byte[size];
            System.arraycopy(buffer, 0, grown, 0, position);
            buffer = grown;
        }
    }

    private void writeBigEndian(long value, int width)
    {
        ensure(width);
        for (int shift = (width - 1) * 8; shift >= 0; shift -= 8)
        {
            buffer[position++] = (byte) (value >>> shift);
        }
    }

    public void writeBool(boolean value)
    {
        writeBigEndian(value ? 1 : 0, 1);
    }

    public void writeInt8(int value)
    {
        writeBigEndian(value, 1);
    }

    public void writeUint8(int value)
    {
        writeBigEndian(value, 1);
    }

    public void writeInt16(int value)
    {
        writeBigEndian(value, 2);
    }

    public void writeUint16(int value)
    {
        writeBigEndian(value, 2);
    }

    public void writeInt32(int value)
    {
        writeBigEndian(value, 4);
    }

    public void writeUint32(long value)
    {
        writeBigEndian(value, 4);
    }

    public void writeInt64(long value)
    {
        writeBigEndian(value, 8);
    }

    /**
     * Writes the low 64 bits of value, so 0 to 2^64-1 go out unchanged.
     */
    public void writeUint64(BigInteger value)
    {
        writeBigEndian(value.longValue(), 8);
    }

    /**
     * Writes a string as UTF-8 bytes and a closing 0 byte.
     * @param maxLength The most bytes the string may take, without the closing 0.
     * @throws ReflectionMarshalFailureException if the string is null, holds a 0 character or is
     *         longer than maxLength bytes.
     */
    public void writeUtf8String(String value, int maxLength) throws ReflectionMarshalFailureException
    {
        if (value == null)
        {
            throw new ReflectionMarshalFailureException("null string");
        }
        writeTerminated(value.getBytes(StandardCharsets.UTF_8), maxLength);
    }

    /**
     * Writes a string of ASCII characters and a closing 0 byte.
     * @param maxLength The most characters the string may hold.
     * @throws ReflectionMarshalFailureException if the string is null, is longer than maxLength
     *         or holds a character outside 1..127.
     */
    public void writeAsciiString(String value, int maxLength) throws ReflectionMarshalFailureException
    {
        if (value == null)
        {
            throw new ReflectionMarshalFailureException("null string");
        }
        for (int i = 0; i < value.length(); i++)
        {
            if (value.charAt(i) > 127)
            {
                throw new ReflectionMarshalFailureException("not an ASCII string");
            }
        }
        writeTerminated(value.getBytes(StandardCharsets.US_ASCII), maxLength);
    }

    private void writeTerminated(byte[] bytes, int maxLength) throws ReflectionMarshalFailureException
    {
        if (bytes.length > maxLength)
        {
            throw new ReflectionMarshalFailureException("string longer than " + maxLength + " bytes");
        }
        for (int i = 0; i < bytes.length; i++)
        {
            if (bytes[i] == 0)
            {
                throw new ReflectionMarshalFailureException("string holds a 0 character");
            }
        }
        ensure(bytes.length + 1);
        System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
        buffer[position++] = 0;
    }
}
