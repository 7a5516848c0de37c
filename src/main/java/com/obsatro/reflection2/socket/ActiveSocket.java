package com.obsatro.reflection2.socket;

import com.obsatro.reflection2.log.ReflectionLogger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;

/**
 * Wraps a blocking TCP socket together with its data streams.
 */
public final class ActiveSocket {

    private static boolean loggingEnabled     = false;

    private static final String TAG     = ActiveSocket.class.getSimpleName();

    private Socket               socket          = null;

    private DataInputStream      input           = null;
    private DataOutputStream     output          = null;

    private boolean              connected       = false;
    
    private boolean              tcpNoDelay      = false;

    /**
     * Basic constructor
     * 
     * @param tcpNoDelay whether TCP_NODELAY is set on the socket
     */
    public ActiveSocket(final boolean tcpNoDelay) {
        this.tcpNoDelay = tcpNoDelay;
    }

    /**
     * Dumps a byte array to the log as hexadecimal values.
     * 
     * @param data bytes to dump
     * @param size number of bytes
     */
    private static void dumpBytes(final byte[] data, final int size) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < size; i++) {
            builder.append(Integer.toHexString(data[i] & 0xFF)).append(" ");
        }
        ReflectionLogger.getLogger().v(TAG, "Socket.write: " + builder.toString());
    }

    /**
     * Attempts to make a TCP connection to specified host at specified port
     * 
     * @param host host address
     * @param port host port
     * @return connection established
     * @throws IOException if connect fails
     */
    public final boolean connect(final String host, final int port) throws IOException {
        try {
            socket = new Socket(host, port);
        } catch (ConnectException e) {
            ReflectionLogger.getLogger().i(TAG, "ConnectException: " + e.getMessage());
            ReflectionLogger.getLogger().v(TAG, "ConnectException ignored");
            return false;
        }

        output = new DataOutputStream(socket.getOutputStream());
        input = new DataInputStream(socket.getInputStream());

        connected = socket.isConnected();
        
        socket.setTcpNoDelay(this.tcpNoDelay);
        
        if (connected) {
            ReflectionLogger.getLogger().d(TAG, "Connected to " + host + " at port " + port);
        }
        return connected;
    }

    /**
     * Disconnects the active socket
     * 
     * @return disconnection was successful
     */
    public final boolean disconnect() {
        if (socket != null) {
            try {
                try {
                    if (!socket.isInputShutdown()) {
                        socket.shutdownInput();
                    }
                } catch (IOException e) {
                    ReflectionLogger.getLogger().w(TAG, "Exception while shutdownInput on disconnecting", e);
                }
                try {
                    if (!socket.isOutputShutdown()) {
                        socket.shutdownOutput();
                    }
                } catch (IOException e) {
                    ReflectionLogger.getLogger().w(TAG, "Exception while shutdownOutput on disconnecting", e);
                }
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                    ReflectionLogger.getLogger().w(TAG, "Exception while closing socket on disconnecting", e);
                }
                socket = null;
            }
        }
        connected = false;
        return true;

    }

    /**
     * Checks if the socket is still connected
     * 
     * @return true if it is still connected
     */
    public final boolean isValid() {
        return connected;
    }

    /**
     * Reads up to a maximum of 'size' bytes into the buffer.
     * 
     * @param buffer where the incoming data will go to
     * @param offset of the buffer to read to
     * @param size bytes to read
     * @return is the number of bytes actually read.
     */
    public final int read(final byte[] buffer, final int offset, final int size) {
        int available = -1;
        boolean disconnectRequested = false;

        try {
            // Blocking call; returns once data is available or the socket is closed.
            available = input.read(buffer, offset, size);

            // End of stream means the connection is gone
            if (available < 0) {
                ReflectionLogger.getLogger().w(TAG, "Read result = -1, disconnecting....");
                disconnectRequested = true;
            }

        } catch (IOException e) {
            if (connected) {
                ReflectionLogger.getLogger().w(TAG, "Exception during read, disconnecting....." + e);
                disconnectRequested = true;
            }
        }

        if (disconnectRequested) {
            connected = false;
        }

        return available;
    }

    /**
     * Write raw data to the socket.
     * 
     * @param data bytes to write to socket
     * @param size number of bytes
     * @return true if the data was written
     */
    public final boolean write(final byte[] data, final int size) {
        try {
            output.write(data, 0, size);
        } catch (IOException e) {
            ReflectionLogger.getLogger().e(TAG, "IOException in Write(): " + e.getMessage(), e);
            dumpBytes(data, size);
            return false;
        }

        return true;
    }
}
