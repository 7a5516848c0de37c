/*
 * Round-trips values through ReflectionBufferOut and ReflectionBufferIn, then checks how each side
 * refuses bad input. A writer fills a buffer, and a reader is built over that buffer and the
 * writer's size. Reads must return the values in the order they were written. The failure cases
 * check which exception type each refusal raises, and that a refused read leaves bytesConsumed
 * where it was so the same bytes can be read again.
 */
package com.obsatro.reflection2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigInteger;

import org.junit.Test;

/**
 * The limits of the message format: what a reader refuses and where it leaves its position.
 */
public class ReflectionBufferTest {

    @Test
    public void valuesOfEveryWidthComeBackAsWritten() throws ReflectionException {
        // Constructed with 4 although the writes below take far more than four bytes, so the
        // writer must accept data past that number.
        ReflectionBufferOut out = new ReflectionBufferOut(4);
        out.writeUint8(255);
        out.writeInt8(-2);
        out.writeUint16(65535);
        out.writeInt16(-300);
        out.writeUint32(4294967295L);
        out.writeInt32(Integer.MIN_VALUE);
        out.writeInt64(Long.MIN_VALUE);
        // The largest unsigned 64-bit value, 2^64 − 1, does not fit in a Java long, hence the
        // BigInteger on both the writing and the reading side.
        out.writeUint64(new BigInteger("18446744073709551615"));
        out.writeBool(true);
        out.writeAsciiString("id-42", 64);

        ReflectionBufferIn in = new ReflectionBufferIn(out.getBuffer(), out.getSize());
        assertEquals(255, in.readUint8());
        assertEquals(-2, in.readInt8());
        assertEquals(65535, in.readUint16());
        assertEquals(-300, in.readInt16());
        assertEquals(4294967295L, in.readUint32());
        assertEquals(Integer.MIN_VALUE, in.readInt32());
        assertEquals(Long.MIN_VALUE, in.readInt64());
        assertEquals(new BigInteger("18446744073709551615"), in.readUint64());
        assertEquals(true, in.readBool());
        assertEquals("id-42", in.readAsciiString(64));
        // Every written byte has been read back, none is left over and no read ran past the end.
        assertEquals(out.getSize(), in.bytesConsumed());
    }

    @Test
    public void readingPastTheEndFailsAndKeepsThePosition() throws ReflectionException {
        ReflectionBufferOut out = new ReflectionBufferOut();
        // Given the byte order that the last assertion of this test proves, the buffer holds 00 07
        // 01: the 16-bit 7 high byte first, then the 1.
        out.writeUint16(7);
        out.writeUint8(1);
        ReflectionBufferIn in = new ReflectionBufferIn(out.getBuffer(), out.getSize());
        in.readUint8();
        try {
            // Needs four bytes, but after the first read only 07 01 remain.
            in.readUint32();
            fail("only two bytes are left");
        } catch (ReflectionOutOfDataException expected) {
            assertEquals(ReflectionFramework.REFLECTION_ERROR_HANDLER_FAILURE, expected.getErrorCode());
        }
        // The failed read consumed nothing, so the position is still 1.
        assertEquals(1, in.bytesConsumed());
        // Reading from position 1 gives 07 then 01, high byte first, which is 0x0701; this shows
        // both that the position held and that values are written big-endian.
        assertEquals(0x0701, in.readUint16());
    }

    @Test
    public void stringsAreBoundedByTheirLimit() throws ReflectionException {
        ReflectionBufferOut out = new ReflectionBufferOut();
        // ä takes two bytes in UTF-8, so "äbc" is 2 + 1 + 1 = 4 bytes, exactly the limit.
        out.writeUtf8String("äbc", 4);
        ReflectionBufferIn in = new ReflectionBufferIn(out.getBuffer(), out.getSize());
        try {
            in.readUtf8String(3);
            fail("\"äbc\" takes four bytes");
        } catch (ReflectionMarshalFailureException expected) {
            // A string over its limit is refused without moving the position, which lets the retry
            // below read it from the start.
            assertEquals(0, in.bytesConsumed());
        }
        assertEquals("äbc", in.readUtf8String(4));

        try {
            // The writer checks the same byte count and refuses a limit of 3.
            out.writeUtf8String("äbc", 3);
            fail("\"äbc\" takes four bytes");
        } catch (ReflectionMarshalFailureException expected) {
            // refused before anything is written
        }
        try {
            // ASCII strings refuse any character outside ASCII, whatever the limit.
            out.writeAsciiString("ä", 8);
            fail("ä is not ASCII");
        } catch (ReflectionMarshalFailureException expected) {
            // refused
        }

        // Two bytes with no terminating 0. Running out of data is reported as
        // ReflectionOutOfDataException, not as a marshal failure, and the position again stays at
        // 0.
        ReflectionBufferIn unterminated = new ReflectionBufferIn(new byte[] {'a', 'b'}, 2);
        try {
            unterminated.readUtf8String(10);
            fail("the message ends before the closing 0");
        } catch (ReflectionOutOfDataException expected) {
            assertEquals(0, unterminated.bytesConsumed());
        }
    }
}
