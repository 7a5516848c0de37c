package com.obsatro.navui.utilkit;

import com.google.common.hash.Funnels;
import com.google.common.hash.HashCode;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hasher;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides safe methods for closing resources.
 */
public class IOUtils {
    
    private IOUtils() { }

    /**
     * Closes a {@link Closeable}, but guaranteed not to throw an exception.
     * 
     * @param c The {@link Closeable} to be closed, or {@code null}.
     */
    public static void closeSilently(final Closeable c) {
        // A null argument is a no-op. Only IOException is swallowed; runtime exceptions still
        // propagate.
        if (c != null) {
            try {
                c.close();
            } catch (IOException ioe) {
                // Ignore.
            }
        }
    }

    /**
     * Reads an InputStream and hashes it with the supplied
     * {@link l hash function}
     * @param is the input stream.
     * @param hashFunction The hash function to apply.
     * @return hash
     */
    public static HashCode getStreamHash(final InputStream is, final HashFunction hashFunction) {
        final Hasher hashOutputStream = hashFunction.newHasher();
        // copyAndClose closes is in all cases, and read errors surface as IllegalStateException.
        copyAndClose(is, Funnels.asOutputStream(hashOutputStream));
        return hashOutputStream.hash();
    }

    /**
     * Copy data from an input stream to an output stream. Both the input stream and output stream will be closed after
     * copying.
     * 
     * @param in
     *            The stream where the data will be copied from. May not be null.
     * @param out
     *            The stream where to data will be copied to. May not be null.
     * @return The number of bytes copied.
     */
    public static long copyAndClose(final InputStream in, final OutputStream out) {
        long copied = 0;
        final Closer closer = Closer.create();
        final InputStream safeIn = closer.register(in);
        final OutputStream safeOut = closer.register(out);
        try {
            copied = ByteStreams.copy(safeIn, safeOut);
        } catch (final IOException ex) {
            // Wrapped as unchecked, keeping the cause, so callers need no throws clause.
            throw new IllegalStateException("failed to copy stream", ex);
        } finally {
            // Runs after success and after failure; errors raised while closing are swallowed.
            IOUtils.closeSilently(closer);
        }
        return copied;
    }
}
