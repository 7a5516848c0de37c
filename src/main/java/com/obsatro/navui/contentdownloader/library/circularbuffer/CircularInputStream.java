package com.obsatro.navui.contentdownloader.library.circularbuffer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Circular input stream. THis works as a normal (blocking) input stream,
 * Wrapping {@link CircularBufferControlBlock}. This stream support only one
 * thread writing and one thread reading. The circular buffer automatically
 * wraps when reading to the end. Reading blocks until data is available or
 * the output stream is closed.
 * <p>
 * This class is <b>Thread safe</b>: The control block is accessed only inside
 * synchronized blocks.
 * 
 */
public class CircularInputStream extends InputStream {

    /**
     * Internal control wrapper
     */
    private final CircularBufferControlBlock controlBlock;

    /**
     * Constructor for a normal input stream wrapping this circularbuffer.
     * 
     * @param controlBlock
     */
    public CircularInputStream(CircularBufferControlBlock controlBlock) {
        // Reader and writer must share this control block, because its monitor is the only lock
        // guarding the positions and flags.
        this.controlBlock = controlBlock;
    }

    @Override
    public int available() throws IOException {
        // After close this throws rather than returning 0.
        synchronized (controlBlock) {
            if (controlBlock.isInputStreamClosed()) {
                throw new IOException("CircularInputStream has been closed, it is not ready.");
            }
            return controlBlock.available();
        }
    }

    @Override
    public void close() {
        synchronized (controlBlock) {
            // Closing the reader also makes every later write on CircularOutputStream throw
            // WrapperClosedException.
            controlBlock.closeInputStream();
        }
    }

    @Override
    public void mark(int limit) {
        // Marking of the stream is not supported
        if (limit == 0) {
            super.mark(0);
        }
    }

    @Override
    public boolean markSupported() {
        // we can not support marking
        return false;
    }

    @Override
    public int read() throws IOException {
        int bytesRead = 0;
        // 1 byte read operation
        byte[] readByte = new byte[1];
        bytesRead = read(readByte);
        // Return read value if we have read a byte, otherwise we return the EOS
        // indicator as defined by the JavaDoc
        if (bytesRead == 1) {
            // Masking gives 0..255, so a byte of 0xFF is not confused with the -1 end-of-stream
            // value.
            return readByte[0] & 0xFF;
        }
        // Only reached with -1. A one-byte read that finds data always returns 1.
        return bytesRead;
    }

    @Override
    public int read(byte[] b) throws IOException {
        // Check whether we have a valid byte array as input
        if (b == null) {
            throw new IOException("CircularInputStream: read() buffer is null");
        }

        // Try to read as much bytes as the given buffer allows
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Loop until data is available
        while (true) {
            synchronized (controlBlock) {
				if (controlBlock.isInputStreamClosed()) {
					throw new IOException("CircularInputStream has been closed; cannot read from a closed CircularInputStream.");
				}

				// Find out how many bytes we can read at once
				int bytesAvailable = controlBlock.available();
				// If data is buffered, len == 0 returns 0 at once. With an empty buffer it still
				// waits for data or close.
				if (bytesAvailable > 0) {
					// Try to read as much as requested
					int nbBytesToRead = Math.min(len, bytesAvailable);

					// Find out how many bytes we can read without reading past the end of the
					// buffer, holding the right to turn around to the front and continue reading.
					int nbBytesToReadBeforeWrapping = Math.min(nbBytesToRead,
							controlBlock.getBuffer().length - controlBlock.getReadPosition());

					// The he count of bytes we are instead going to read from the beginning of the buffer.
					int nbBytesToReadAfterWrapping = nbBytesToRead - nbBytesToReadBeforeWrapping;

					// Do the copying
					System.arraycopy(controlBlock.getBuffer(), // Source
							controlBlock.getReadPosition(), // Source offset
							b, // Target
							off, // Destination offset
							nbBytesToReadBeforeWrapping); // bytes to copy

					// In case we read past the end of the buffer
					if (nbBytesToReadAfterWrapping > 0) {
						// Example: length 8, read 6, 5 available and len 10. That reads 2 bytes
						// from 6..7 and 3 from 0..2, and readPosition becomes 3.
						System.arraycopy(controlBlock.getBuffer(), // Source
								0, // Source offset (start of buffer)
								b, // Target
								off + nbBytesToReadBeforeWrapping, // Destination offset: use the previous as off set
								nbBytesToReadAfterWrapping // bytes to copy
								);

						// Move the readpointer to continue reading at the front of the buffer
						controlBlock.setReadPosition(nbBytesToReadAfterWrapping);
					} else {
						// Move read pointer ahead
						controlBlock.increaseReadPosition(nbBytesToRead);
					}

					// Check if we need to do a circular turnaround
					if (controlBlock.getReadPosition() == controlBlock.getBuffer().length) {
						// Reached when a read ends exactly at the array end. For example, read 6
						// plus 2 bytes gives 8 with length 8, so the position goes back to 0.
						controlBlock.setReadPosition(0);
					}
					// Done - return result
					return nbBytesToRead;
				} else {
					// If the stream is closed, then return a EOS indicator
					if (controlBlock.isOutputStreamClosed()) {
						// -1 only once the writer has closed and every buffered byte has been
						// consumed. Data written before close is still delivered.
						return -1;
					}
				}
			}
            try {
                // Sleeps outside the lock so the writer can add data, polling every 10 ms.
                Thread.sleep(10);
            } catch (Exception e) {
                // The interrupt is reported as IOException. sleep has cleared the thread's
                // interrupted status, and it is not set again here.
                throw new IOException("CircularInputStream: Blocking read operation interrupted.");
            }
        }
    }

    @Override
    public void reset() {
        // Always throws, in line with markSupported returning false.
        throw new UnsupportedOperationException("CircularInputStream does not support mark/reset");
    }

    @Override
    public long skip(long n) throws IOException {
        // Loop until data is available
        while (true) {
            synchronized (controlBlock) {
                if (controlBlock.isInputStreamClosed()) {
                    throw new IOException("CircularInputStream has been closed; cannot skip bytes on a closed CircularInputStream.");
                }

                // Find out how many bytes we can read at once
                int bytesAvailable = controlBlock.available();
                // Same wrap arithmetic as read, but only the read position moves and no bytes are
                // copied.
                if (bytesAvailable > 0) {
                    // Try to skip as much bytes as requested
                    int nbBytesToSkip = (int) Math.max(0L, Math.min(n, (long) bytesAvailable));

                    // Find out how many bytes we can skip before reaching the end of the buffer;
                    // the rest is skipped after wrapping to the start again
                    int nbBytesToSkipBeforeWrapping = Math.min(nbBytesToSkip, controlBlock.getBuffer().length - controlBlock.getReadPosition());
                    // The he count of bytes we are going to skip after wrapping
                    int nbBytesToSkipAfterWrapping = nbBytesToSkip - nbBytesToSkipBeforeWrapping;

                    // In case we skip past the end of then buffer
                    if (nbBytesToSkipAfterWrapping > 0) {
                        // Move the readpointer to continue reading at the front of the buffer
                        controlBlock.setReadPosition(nbBytesToSkipAfterWrapping);
                    } else {
                        // Move read pointer ahead
                        controlBlock.increaseReadPosition(nbBytesToSkip);
                    }

                    // Check if we need to do a circular turnaround
                    if (controlBlock.getReadPosition() == controlBlock.getBuffer().length) {
                        controlBlock.setReadPosition(0);
                    }
                    // Done - return result
                    return nbBytesToSkip;
                } else {
                    // If the stream is closed, then nothing can be skipped
                    if (controlBlock.isOutputStreamClosed()) {
                        // Returns 0 rather than -1 at end of stream, as InputStream.skip reports
                        // no bytes skipped.
                        return 0;
                    }
                }
            }
            try {
                Thread.sleep(10);
            } catch (Exception e) {
                throw new IOException("CircularInputStream: Blocking read operation interrupted.");
            }
        }
    }
}
