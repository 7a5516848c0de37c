package com.obsatro.navui.contentdownloader.library.unarchivers;

import com.google.common.base.Splitter;
import com.google.common.base.CharMatcher;
import com.google.common.io.Closeables;
import com.google.common.io.Closer;
import com.obsatro.navui.contentdownloader.library.StreamWrapper;
import com.obsatro.navui.contentdownloader.library.streams.InterleavedSHA1InputStream;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.StreamCorruptedException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Unarchiver implementation for ttpkg files. When creating the unarchiver you have to make sure
 * that the stream has not read any data yet. The reason for this is that the
 * {@link TtpkgUnarchiver#unarchive()} expects the first data that will be read from the stream
 * is the start of a ttpkg header.
 * This unarchiver can handle 2 types of input data:
 * <ul>
 * <li>Data stream that starts with the protected ttpkg header </li>
 * <li>Data stream that starts with a magic value and a header with a set of unprotected
 * parameters, after which the above stream follows
 * </li>
 * </ul>
 */
public class TtpkgUnarchiver extends AbstractUnarchiver {

    /**
     * Filled only when the stream starts with the magic value. putAll means a key repeated in a
     * later entry replaces the earlier value.
     */
    private final Map<String, String> unprotectedParams = new HashMap<String, String>();
    /**
     * Filled from the protected header, which is read through the hashing stream. Both maps are
     * exposed only as unmodifiable views.
     */
    private final Map<String, String> protectedParams = new HashMap<String, String>();

    /**
     * The count is range-checked before any entry is read, so a corrupt count fails at once
     * instead of driving the loop.
     */
    private static final int MAX_UNPROTECTED_PARAMETER_COUNT = 10;
    private static final int MAX_PROTECTED_PARAMETER_COUNT = 10;

    /**
     * Caps the total byte size of all protected entries, which also caps the array allocated for
     * them at 255 bytes.
     */
    private static final int MAX_PROTECTED_PARAMETER_LENGTH = 255;

    /**
     * This value is located at the begin of
     * a ttpkg file if it has an unprotected header
     */
    private static final long HEADER_MAGIC_VALUE = 6878245068204832095L;

    /**
     * Constructs a new unarchiver instance. To start the unarchiving process
     * you must call the {@link TtpkgUnarchiver#unarchive()} method
     * @param result StreamWrapper instance which owns this unarchiver.
     * @param stream InputStream which points to the start of a ttpkg file.
     * @param buffer Byte array which will be used to read data into.
     */
    public TtpkgUnarchiver(final StreamWrapper result, final InputStream stream, final byte[] buffer) {
        super(result, stream, buffer);
    }

    /**
     * Reads the optional unprotected header first. The protected header and the tar data then pass
     * through InterleavedSHA1InputStream, and the unprotected part does not.
     */
    @Override
    public void unarchive() throws IOException, InterruptedException {
        DataInputStream dataStream = null;
        try {
            final PushbackInputStream pushbackStream = new PushbackInputStream(getInputStream(), 8);
            dataStream = new DataInputStream(pushbackStream);

            // Header numbers are stored little-endian, so reverseBytes turns the big-endian
            // readLong result into the stored value.
            final long magicValue = Long.reverseBytes(dataStream.readLong());
            if (magicValue == TtpkgUnarchiver.HEADER_MAGIC_VALUE) {
                // This runs before the hashing stream is created, so these header bytes are not
                // fed to InterleavedSHA1InputStream.
                readUnprotectedHeader(dataStream);
            } else {
                pushbackStream.unread(ByteBuffer.allocate(8).putLong(Long.reverseBytes(magicValue)).array());
            }

            // Streams registered with closer are closed in the finally below, before dataStream
            // itself is closed.
            final Closer closer = Closer.create();
            try {
                final InterleavedSHA1InputStream hashed =
                        closer.register(new InterleavedSHA1InputStream(dataStream));
                final DataInputStream hashedStream = closer.register(new DataInputStream(hashed));

                // The protected header sits directly before the tar data, so it must be consumed
                // first. Its bytes pass through the hashing stream.
                readProtectedHeader(hashedStream);

                final TtpkgFilePathController pathController = new TtpkgFilePathController();
                // The tar unarchiver reads the rest of hashedStream, using this unarchiver's
                // parent and buffer.
                new TarUnarchiver(getParent(), hashedStream, getBuffer(), pathController)
                        .unarchive();

            } finally {
                Closeables.close(closer, true);
            }
        } finally {
            // dataStream is still null only if getInputStream() or the DataInputStream constructor
            // threw.
            if (dataStream != null) {
                try {
                    dataStream.close();
                } catch (IOException e) {
                    // Closing is best effort.
                }
            }
        }
    }

    /**
     * Parses an unprotected header of a ttpkg package. If any part of the header can't be parsed or read
     * a {@link IOException} will be thrown. The follow fields can be found in the header, using
     * the BigEndian byte order in combination with the {@link Long#reverseBytes(long)}
     * or {@link Integer#reverseBytes(int)} methods:
     * <p>
     *     <ul>
     *         <li>int - The parameter count. Must be smaller or equal to
     *         {@value MAX_UNPROTECTED_PARAMETER_COUNT} and not negative.</li>
     *         <li>n*
     *             <ul>
     *                 <li>int - The size of a entry</li>
     *                 <li>String - The entry contents. Comma separated key/value pairs encoded using UTF8,
     *                 followed by a terminating byte</li>
     *             </ul>
     *         </li>
     *         <li>long - The length of the unprotected header in the byte count</li>
     *     </ul>
     * </p>
     * @param dataStream The data stream which will be used to read the headers from.
     * @return The long value which ends the unprotected header.
     * @throws IOException If the data stream could not be parsed.
     */
    private long readUnprotectedHeader(final DataInputStream dataStream) throws IOException {
        try {
            // A count of 0 to 10 is accepted. Zero is allowed here, unlike in the protected
            // header.
            final int unprotectedParamCount = Integer.reverseBytes(dataStream.readInt());
            if (unprotectedParamCount < 0 || unprotectedParamCount > MAX_UNPROTECTED_PARAMETER_COUNT) {
                throw new IOException("Invalid number of unprotected parameters read: " +
                        unprotectedParamCount);
            }

            for (int i = 0; i < unprotectedParamCount; i++) {
                final int length = Integer.reverseBytes(dataStream.readInt());
                // Zero is rejected too, because the last byte of every entry is a terminator that
                // is dropped below.
                if (length <= 0) {
                    throw new IOException("Invalid unprotected parameter size read: " + length);
                }
                // readBytes grows in chunks of at most 4096 bytes, so a large declared length only
                // costs memory as bytes actually arrive.
                final byte[] paramBytes = readBytes(dataStream, length);

                // length - 1 drops the terminating byte; for example, length 8 decodes bytes 0 to
                // 6.
                String params = new String(paramBytes, 0, length - 1, "UTF8");
                parseHeaderParams(params, unprotectedParams);
            }

            // The header always closes with a little-endian long.
            return Long.reverseBytes(dataStream.readLong());
        } catch (final IOException ioException) {
            // Every read or parse failure, including end of stream, surfaces as this one
            // IOException with the cause attached.
            throw new IOException("Could not read unprotected header of ttpkg file", ioException);
        }
    }

    /**
     * Parses an protected header of a ttpkg package. If any part of the header can't be parsed or read
     * a {@link IOException} will be thrown. The follow fields can be found in the header, using
     * the BigEndian byte order in combination with the {@link Integer#reverseBytes(int)} method:
     * <p>
     *     <ul>
     *         <li>int - The parameter count. Must be smaller or equal to
     *         {@value MAX_PROTECTED_PARAMETER_COUNT} and larger than 0.</li>
     *         <li>int - The size of the following entries. Must be smaller or equal to
     *         {@value MAX_PROTECTED_PARAMETER_LENGTH}.</li>
     *         <li>The entries. Each entry contains comma separated key/value pairs encoded using UTF8
     *         and ends with a zero byte.</li>
     *         <li>After this header the data will follow.</li>
     *     </ul>
     * </p>
     * @param dataStream The data stream which will be used to read headers from
     * @throws IOException If something went wrong reading or parsing the stream.
     */
    private void readProtectedHeader(final DataInputStream dataStream) throws IOException {

        try {
            //number of protected params
            final int entryCount = Integer.reverseBytes(dataStream.readInt());
            // At least one protected entry is required, unlike in the unprotected header.
            if (entryCount <= 0 || entryCount > MAX_PROTECTED_PARAMETER_COUNT) {
                throw new StreamCorruptedException("invalid number of protected params parsed = " + entryCount);
            }

            //length of following protected params
            final int protectedParamLength = Integer.reverseBytes(dataStream.readInt());
            // Bounding the length keeps the allocation below from being sized by an arbitrary
            // stream value.
            if (protectedParamLength < 0 || protectedParamLength > MAX_PROTECTED_PARAMETER_LENGTH) {
                throw new StreamCorruptedException("invalid protected param header size parsed = " + protectedParamLength);
            }

            final byte[] protectedParams = new byte[protectedParamLength];
            readFully(dataStream, protectedParams, protectedParamLength);

            // index is where the current entry starts and length is its byte count so far. A zero
            // byte closes the entry.
            int index = 0;
            int length = 0;
            for (int i = 0; i < protectedParamLength; i++) {
                if (protectedParams[i] == 0) {//if string end found
                    // A leading zero byte or two zero bytes in a row would give an empty entry, so
                    // they fail.
                    if (length == 0) {
                        throw new IOException("Invalid protected size of 0");
                    }
                    parseHeaderParams(new String(protectedParams, index, length, "UTF8"), this.protectedParams);
                    // The next entry starts after the terminator; for example, bytes "ab\0cd\0"
                    // give two entries of length 2, at offsets 0 and 3.
                    index = i + 1;
                    length = 0;
                } else {
                    length++;
                }
            }
        } catch (final IOException ioException) {
            // StreamCorruptedException is an IOException, so it is wrapped here as well.
            throw new IOException("Could not read protected header of ttpkg file", ioException);
        }
    }

    /**
     * Parses a set of header parameters into a map.
     * Throws {@link java.io.IOException } if there went something wrong.
     * @param headerParameter The string which contains the parameter key/value pairs.
     * @param paramOutput The map which will be filled with the produced key/value pairs
     * @throws IOException Is there is something wrong with the headerParameter string.
     */
    private static void parseHeaderParams(final String headerParameter, final Map<String, String> paramOutput)
            throws IOException {
        try {
            Map<String, String> parameters = Splitter.on(',').trimResults(CharMatcher.whitespace()).omitEmptyStrings().withKeyValueSeparator('=').split(headerParameter);
            // Pairs are merged before the empty check, so a repeated key across entries keeps the
            // last value.
            paramOutput.putAll(parameters);

            // A string that yields no pairs at all is an error.
            if (parameters.isEmpty()) {
                throw new IOException("Could not parse any header params");
            }
        } catch (final IllegalArgumentException argumentException) {
            throw new IOException("Problem with parsing/splitting header parameters", argumentException);
        }
    }

    /**
     * Fully reads the buffer with data read from the given {@code inputStream}.
     * This method blocks within the inputStream.
     * @param inputStream The stream which will be used to read data from
     * @param buffer The buffer which will be filled with data from the given input stream
     * @param readCount The amount of data in the buffer which will be filled
     * @throws IOException If the given stream can't be read from.
     */
    private static void readFully(final InputStream inputStream, final byte[] buffer, final int readCount)
            throws IOException {
        // A readCount larger than the buffer would overrun it, so this is checked before any read.
        if (buffer.length + 0 < readCount) {
            throw new IOException("Input buffer is too small");
        }

        int result;
        int offset = 0;
        int remainder = readCount;
        while (remainder > 0) {
            // read may return fewer bytes than requested, so the loop runs until readCount bytes
            // have arrived. End of stream throws rather than leaving the buffer short.
            result = inputStream.read(buffer, offset, remainder);
            if (result == -1) {
                throw new IOException("There are no more bytes to read");
            }
            remainder -= result;
            offset += result;
        }
    }

    /**
     * Reads {@code count} bytes from the given stream, growing the result only as data arrives.
     * @param inputStream The stream which will be used to read data from
     * @param count The amount of bytes to read
     * @return The bytes read from the stream
     * @throws IOException If the given stream can't be read from.
     */
    private static byte[] readBytes(final InputStream inputStream, final int count) throws IOException {
        // The chunk is at most 4096 bytes; for example, count 10000 reads 4096, 4096 and then
        // 1808.
        final byte[] chunk = new byte[Math.min(count, 4096)];
        final ByteArrayOutputStream output = new ByteArrayOutputStream(chunk.length);
        int remainder = count;
        while (remainder > 0) {
            final int toRead = Math.min(remainder, chunk.length);
            readFully(inputStream, chunk, toRead);
            output.write(chunk, 0, toRead);
            remainder -= toRead;
        }
        return output.toByteArray();
    }

    /**
     * The protected parameters retrieved when a package is unpacked.
     * @return Produces an unmodifiable map containing the parameters or an empty one.
     */
    public Map<String, String> getProtectedParams() {
        // The view is live and reflects parameters added by a later unarchive() call.
        return Collections.unmodifiableMap(protectedParams);
    }

    /**
     * The unprotected parameters retrieved when a package is unpacked.
     * @return Produces an unmodifiable map containing the parameters or an empty one.
     */
    public Map<String, String> getUnprotectedParams() {
        return Collections.unmodifiableMap(unprotectedParams);
    }
}
