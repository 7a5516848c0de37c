package com.obsatro.navui.contentdownloader.library.circularbuffer;

import com.google.common.base.Preconditions;

/**
 * This class implements a circular buffer with a control block. The variables
 * {@link #readPosition} and {@link #writePosition} give the positions
 * where the next read and write operations are done.
 * <p>
 * As an example a 5 byte buffer:
 * <p>
 * <pre>
 *       /---\
 *      |     |
 *     (  W R  ) when readposition == writeposition (or buffer is empty)
 *      |     |  we can write from {@link #writePosition} and read until {@link #buffer}.length -1
 *       \---/   
 *
 *       /-\  
 *      |   |
 *     ( W  R ) in this situation there is 2 bytes in the buffer
 *      |   |  we can only write from {@link #writePosition} up until {@link #readPosition} -1
 *       \-/
 *       
 *                                         /---\
 *                                        (R   W) in this situation the buffer is full 
 *                                         \---/  
 * </pre>
 * <p>
 * <p>
 * To create a class like this, there are differents needs to consider:
 * <ul>
 * <li>Thread safety of the used member variables: volatile or protect with
 * resource locking</li>
 * <li>If you want to block when calling the read or write methods.</li>
 * <li>How to handle the scenarios when the read or write operation can only be
 * done in chunks (reading that past the end of the end, and then continue
 * reading at start of the buffer)?</li>
 * </ul>
 *
 * 
 */
public class CircularBufferControlBlock {

    /**
     * Internal byte array
     */
    private byte[] buffer;

    /**
     * Internal read position
     */
    private volatile int readPosition = 0;

    /**
     * Internal write position
     */
    private volatile int writePosition = 0;

    /**
     * set to true when we close the input stream (reading)
     */
    private volatile boolean inputClosed = false;

    /**
     * set to true when we close the output stream (writing)
     */
    private volatile boolean outputClosed = false;

    /**
     * Create the internal buffer.
     * 
     * @param size
     *            int the size of internal buffer; must be larger than zero
     */
    public CircularBufferControlBlock(int size) {
        Preconditions.checkArgument(size > 0, "Size must be larger than zero");
        // Capacity is size - 1 bytes. One slot always stays free so that a full buffer never has
        // readPosition == writePosition, which means empty. A size of 1 therefore can never hold
        // data. This class does no locking; the streams synchronize on this instance.
        buffer = new byte[size];
    }

    /**
     * Gives back how many bytes available in the stream.
     * 
     * @return int the number of bytes in the stream.
     */
    public int available() {
        // No wrap between read position and write position.
        if (readPosition <= writePosition) {
            // Unwrapped case. With length 8, read 2 and write 5, bytes 2..4 give 3 available.
            return writePosition - readPosition;
        }
        // Wrapped case. With length 8, read 6 and write 2, bytes 6, 7, 0 and 1 give 8 - 4 = 4
        // available.
        return buffer.length - (readPosition - writePosition);
    }

    /**
     * Gives back how many bytes can be written to the stream.
     * 
     * @return int the number of bytes that can be written.
     */
    public int spaceLeft() {
        // When write position passed at read position. This means we can only
        // write to the intervall from writeposition to readposition -1
        if (writePosition < readPosition) {
            // With length 8, read 6 and write 2, this gives 6 - 2 - 1 = 3 free. Together with 4
            // available that makes 7, which is length - 1.
            return readPosition - writePosition - 1;
        }
        // With length 8, read 2 and write 5, this gives 8 - 1 - 3 = 4 free. An empty buffer gives
        // length - 1.
        return buffer.length - 1 - (writePosition - readPosition);
    }

    /**
     * Check if input stream was closed
     * @return true when it is closed
     */
    public boolean isInputStreamClosed() {
        return inputClosed;
    }

    /**
     * close the input stream (reading)
     */
    public void closeInputStream() {
        this.inputClosed = true;
    }

    /**
     * Check if output stream was closed
     * @return true when it is closed
     */
    public boolean isOutputStreamClosed() {
        return outputClosed;
    }

    /**
     * close the output stream (writing)
     */
    public void closeOutputStreamClosed() {
        this.outputClosed = true;
    }

    /**
     * Getting the buffer.
     * 
     * @return byte[] The buffer array
     */
    public byte[] getBuffer() {
        // Returns the live array, not a copy. Access it only while holding this object's monitor.
        return buffer;
    }

    /**
     * Gets the value of readposition.
     * 
     * @return the readPosition The readposition where to read next.
     */
    public int getReadPosition() {
        return readPosition;
    }

    /**
     * Sets the value of readposition.
     * 
     * @param readPosition
     *            int the readPosition to set
     */
    public void setReadPosition(int readPosition) {
        this.readPosition = readPosition;
    }

    /**
     * Increase the value of read position with steps
     * 
     * @param readHead
     *            int steps to increase
     */
    public void increaseReadPosition(int readHead) {
        // Does not wrap. The caller must set the position back to 0 once it reaches buffer.length.
        this.readPosition += readHead;
    }

    /**
     * Gets the value of writeposition.
     * 
     * @return int The writeposition where to write next.
     */
    public int getWritePosition() {
        return writePosition;
    }

    /**
     * Sets the value of writeposition.
     * 
     * @param writePosition
     *            int the writePosition to set.
     */
    public void setWritePosition(int writePosition) {
        this.writePosition = writePosition;
    }

    /**
     * Increases the writeposition with a set number of places.
     * 
     * @param writeHead
     *            int the number of places where the writehead moves.
     */
    public void increaseWritePosition(int writeHead) {
        // Does not wrap. The caller must set the position back to 0 once it reaches buffer.length.
        this.writePosition += writeHead;
    }
}
