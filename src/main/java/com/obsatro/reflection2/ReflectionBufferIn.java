package com.obsatro.reflection2;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * Reader for incoming reflection messages, in the format {@link ReflectionBufferOut} writes. It
 * wraps the bytes of a received packet without copying them; reading past their end throws
 * {@link ReflectionOutOfDataException} and leaves the position where it was.
 */
public class ReflectionBufferIn
{
    private byte[] buffer;
    private int length;
    private int position;

    public ReflectionBufferIn()
    {
        wrap(new byte[0], 0);
    }

    public ReflectionBufferIn(byte[] buffer, int length)
    {
        wrap(buffer, length);
    }

    /**
     * Reads the first length bytes of buffer from the start.
     */
    public void wrap(byte[] buffer, int length)
    {
        this.buffer = buffer;
        this.length = length;
        this.position = 0;
    }

    /**
     * @return The read position: the number of bytes read since the start of the buffer.
     */
    public int bytesConsumed()
    {
        return position;
    }

    /**
     * Moves the read position, e.g. back to the start of a message.
     */
    public void setPosition(int position)
    {
        this.position = position;
    }

    private long readBigEndian(int width) throws ReflectionOutOfDataException
    {
        if (position + width > length)
        {
            throw new ReflectionOutOfDataException("need " + width + " bytes at " + position + " of " + length);
        }
        long value = 0;
        for (int i = 0; i < width; i++)
        {
            value = (value << 8) | (buffer[position++] & 0xFF);
        }
        return value;
    }

    /**
     * @return true for any byte other than 0.
     */
    public boolean readBool() throws ReflectionOutOfDataException
    {
        return readBigEndian(1) != 0;
    }

    public byte readInt8() throws ReflectionOutOfDataException
    {
        return (byte) readBigEndian(1);
    }

    public short readUint8() throws ReflectionOutOfDataException
    {
        return (short) readBigEndian(1);
    }

    public short readInt16() throws ReflectionOutOfDataException
    {
        return (short) readBigEndian(2);
    }

    public int readUint16() throws ReflectionOutOfDataException
    {
        return (int) readBigEndian(2);
    }

    public int readInt32() throws ReflectionOutOfDataException
    {
        return (int) readBigEndian(4);
    }

    public long readUint32() throws ReflectionOutOfDataException
    {
        return readBigEndian(4);
    }

    public long readInt64() throws ReflectionOutOfDataException
    {
        return readBigEndian(8);
    }

    /**
     * @return 0 to 2^64-1; a long would turn the upper half negative.
     */
    public BigInteger readUint64() throws ReflectionOutOfDataException
    {
        long value = readBigEndian(8);
        BigInteger result = BigInteger.valueOf(value & Long.MAX_VALUE);
        return value < 0 ? result.setBit(63) : result;
    }

    /**
     * Reads a UTF-8 string up to its closing 0 byte.
     * @param maxLength The most bytes the string may take, without the closing 0.
     * @throws ReflectionMarshalFailureException if no 0 byte follows within maxLength bytes.
     * @throws ReflectionOutOfDataException if the message ends before the closing 0.
     */
    public String readUtf8String(int maxLength) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        int count = terminatedLength(maxLength);
        String value = new String(buffer, position, count, StandardCharsets.UTF_8);
        position += count + 1;
        return value;
    }

    /**
     * Reads an ASCII string up to its closing 0 byte.
     * @param maxLength The most characters the string may hold.
     * @throws ReflectionMarshalFailureException if no 0 byte follows within maxLength bytes or a
     *         byte is outside 1..127.
     * @throws ReflectionOutOfDataException if the message ends before the closing 0.
     */
    public String readAsciiString(int maxLength) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        int count = terminatedLength(maxLength);
        for (int i = position; i < position + count; i++)
        {
            if (buffer[i] < 0)
            {
                throw new ReflectionMarshalFailureException("not an ASCII string");
            }
        }
        String value = new String(buffer, position, count, StandardCharsets.US_ASCII);
        position += count + 1;
        return value;
    }

    /**
     * @return The number of bytes before the 0 byte that closes the string at the read position.
     */
    private int terminatedLength(int maxLength) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        for (int i = position; i < length; i++)
        {
            if (buffer[i] == 0)
            {
                return i - position;
            }
            if (i - position >= maxLength)
            {
                throw new ReflectionMarshalFailureException("string longer than " + maxLength + " bytes");
            }
        }
        throw new ReflectionOutOfDataException("string not closed before the end of the message");
    }
}
