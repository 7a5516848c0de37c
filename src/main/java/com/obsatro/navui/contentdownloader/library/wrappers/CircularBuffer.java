package com.obsatro.navui.contentdownloader.library.wrappers;

import com.google.common.base.Preconditions;
import com.obsatro.navui.contentdownloader.library.circularbuffer.CircularBufferControlBlock;
import com.obsatro.navui.contentdownloader.library.circularbuffer.CircularInputStream;
import com.obsatro.navui.contentdownloader.library.circularbuffer.CircularOutputStream;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class provides an implementation of a circular buffer with provided inputStream and outputStream
 * which can be populated or read from.
 */
public class CircularBuffer {

    private final CircularBufferControlBlock controlBlock;
    private final InputStream inputStream;
    private final OutputStream outputStream;

    /**
     * Constructor for a CircularBuffer of the given size.
     * @param size the size of the buffer.
     */
    public CircularBuffer(int size) {
        // Zero and negative sizes are rejected before the control block is built.
        Preconditions.checkArgument(size > 0, "Size must be greater than 0");

        // Both streams share this control block, so bytes written to outputStream are read back
        // from inputStream.
        controlBlock = new CircularBufferControlBlock(size);
        this.inputStream = new CircularInputStream(controlBlock);
        this.outputStream = new CircularOutputStream(controlBlock);
    }

    /**
     * Circularbuffer with default size set.
     */
    public CircularBuffer() {
        // The default capacity is 1 MiB (1048576 bytes).
        this(1048576);
    }

    /**
     * Closed state is tracked in the shared control block, so either side can check it.
     */
    public boolean isOutputStreamClosed() {
        return controlBlock.isOutputStreamClosed();
    }

    public boolean isInputStreamClosed() {
        return controlBlock.isInputStreamClosed();
    }

    /**
     * The OutputStream instance provided by this buffer.
     * @return the outputStream for this buffer.
     */
    public OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * The InputStream instance provided by this buffer.
     * @return the inputStream for this buffer.
     */
    public InputStream getInputStream() {
        return inputStream;
    }

}
