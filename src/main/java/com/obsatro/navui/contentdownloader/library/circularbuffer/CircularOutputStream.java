package com.obsatro.navui.contentdownloader.library.circularbuffer;

import com.obsatro.navui.contentdownloader.library.wrappers.WrapperClosedException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Circular output stream. This works as a blocking output stream, wrapping a
 * {@link CircularBufferControlBlock}.
 * <p>
 * <p>
 * This class is <b>Thread safe</b>: The control block is accessed only inside
 * synchronized blocks.
 * 
 * 
 */
public class CircularOutputStream extends OutputStream {

    /**
     * Internal control flow object
     */
    private final CircularBufferControlBlock controlBlock;

    /**
     * Constructor taking in a {@link CircularBufferControlBlock}
     * 
     * @param controlBlock
     */
    public CircularOutputStream(CircularBufferControlBlock controlBlock) {
        // Must be the same control block the matching CircularInputStream uses. Its monitor guards
        // all access.
        this.controlBlock = controlBlock;
    }

    @Override
    public void close() throws IOException {
        synchronized (controlBlock) {
            if (!controlBlock.isOutputStreamClosed()) {
                // flush only checks state here. A second close skips it and therefore does not
                // throw.
                flush();
            }
            controlBlock.closeOutputStreamClosed();
        }
    }

    @Override
    public void flush() throws IOException {
        synchronized (controlBlock) {
            if (controlBlock.isOutputStreamClosed()) {
                throw new IOException("CircularOutputStream has been closed; cannot flush a closed CircularOutputStream.");
            }
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        // Try to write the whole array
        write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // With len of 0 the loop never runs, so nothing is checked and nothing is written.
        int bytesLeftToWrite = len;
        // Loop until all data has been written
        while (bytesLeftToWrite > 0) {
            synchronized (controlBlock) {
                // Both checks repeat on every pass. If the reader closes mid-write, the remainder
                // is dropped after part of the data has already been buffered.
                if (controlBlock.isOutputStreamClosed()) {
                    throw new IOException("CircularOutputStream has been closed; cannot write to a closed CircularOutputStream.");
                }
                if(controlBlock.isInputStreamClosed()) {
                    throw new WrapperClosedException("CircularInputStream stream was closed; Cant write to buffer any more");
                }

                // Find out how many bytes we can write at once
                int nbBytesToWriteAtOnce = controlBlock.spaceLeft();

                // Try to write as much as requested
                int nbBytesToWrite = Math.min(bytesLeftToWrite, nbBytesToWriteAtOnce);

                // Find out how many bytes we can write without writing past the end of the buffer
                // holding the right to turn around to the front and continue writing.
                int nbBytesToWriteBeforeWrapping = Math.min(nbBytesToWrite, controlBlock.getBuffer().length - controlBlock.getWritePosition());

                // The count of bytes we are instead going to write at the beginning of the buffer
                int nbBytesToWriteAfterWrapping = Math.min(nbBytesToWrite - nbBytesToWriteBeforeWrapping, controlBlock.getBuffer().length - controlBlock.getReadPosition() - 1);

                // number of bytes written in this pass
                int nbBytesWritten = nbBytesToWriteBeforeWrapping + nbBytesToWriteAfterWrapping;

                // Do the copying
                // Write before wrapping around
                if (nbBytesToWriteBeforeWrapping > 0) {
                    System.arraycopy(b, // Source
                            off, // Source offset (start from the off the parameter
                            controlBlock.getBuffer(), // Target
                            controlBlock.getWritePosition(), // Destination offset (the write head)
                            nbBytesToWriteBeforeWrapping); // the copy length
                }
                // In case we write past the end of the buffer: write the remainder into te front of the buffer
                if (nbBytesToWriteAfterWrapping > 0) {
                    // Example: length 8, read 3, write 6, so spaceLeft is 4. That writes 2 bytes
                    // to 6..7 and 2 to 0..1. The write position ends at 2, one slot short of read,
                    // so the buffer is full.
                    System.arraycopy(b, // Source (buffer)
                            off + nbBytesToWriteBeforeWrapping, // Source offset(start from the off the parameter)
                            controlBlock.getBuffer(), // Target
                            0, // Destination offset (start of buffer)
                            nbBytesToWriteAfterWrapping // bytes to copy
                            );

                    // Move the writehead to continue writing continue writing at the front of the buffer
                    controlBlock.setWritePosition(nbBytesToWriteAfterWrapping);
                } else {
                    // Move the writehead ahead the amount of bytes written
                    controlBlock.increaseWritePosition(nbBytesWritten);
                }

                // Check if we need to do a circular turnaround
                if (controlBlock.getWritePosition() == controlBlock.getBuffer().length) {
                    // Reached when a write ends exactly at the array end, so the position goes
                    // back to 0.
                    controlBlock.setWritePosition(0);
                }

                // Calculate amount of bytes left to write
                bytesLeftToWrite -= nbBytesWritten;
                // Advances the source offset so the next pass continues where this one stopped.
                off += nbBytesWritten;
            }
            // Wait until more space is available if needed
            if (bytesLeftToWrite > 0) {
                try {
                    // Sleeps outside the lock so the reader can free space. This blocks until the
                    // reader consumes data or closes its stream.
                    Thread.sleep(10);
                } catch (Exception e) {
                    throw new IOException("CircularOutputStream: Waiting for available space in buffer interrupted.");
                }
            }
        }
    }

    @Override
    public void write(int b) throws IOException {
        boolean bytesWritten = false;
        // Loop until all data has been written
        while (bytesWritten == false) {
            synchronized (controlBlock) {
                if (controlBlock.isOutputStreamClosed()) {
                    throw new IOException("CircularOutputStream has been closed; cannot write to a closed OutputStream.");
                }
                
                if(controlBlock.isInputStreamClosed()) {
                    throw new WrapperClosedException("CircularInputStream stream was closed; Cant write to buffer any more");
                }

                // Check whether we can write at all
                if (controlBlock.spaceLeft() > 0) {
                    // Truncate int to byte and do the actual write operation
                    controlBlock.getBuffer()[controlBlock.getWritePosition()] = (byte) (b & 0xFF);

                    // Move the writehead ahead
                    controlBlock.increaseWritePosition(1);

                    // Check if we need to do a circular turnaround
                    if (controlBlock.getWritePosition() == controlBlock.getBuffer().length) {
                        controlBlock.setWritePosition(0);
                    }

                    // Done; ends the loop
                    bytesWritten = true;
                }
            }
            // Wait until more space is available if needed
            if (bytesWritten == false) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    // sleep has cleared the interrupted status before this IOException is thrown.
                    throw new IOException("CircularOutputStream: Waiting for available space in buffer interrupted.");
                }
            }
        }
    }
}
