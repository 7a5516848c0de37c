/*
 * Opens a socket obtained from the reflection factory to the engine and reads it on a daemon
 * thread of its own. Each loop of run asks the callback for a buffer, reads into it and hands the
 * bytes on as a packet. Reading ends when a read returns zero or less, or when the callback
 * refuses a packet. startReceiving is meant to follow a successful connect. disconnect clears the
 * receiving flag before closing the socket, so a read that fails because of disconnect is not
 * reported as a connection error.
 */
package com.obsatro.navui.sigtaskkit.reflection;

import com.obsatro.navui.util.Log;

import java.io.IOException;

/**
 * Owns the socket to the engine: connects it, reads it on its own thread and writes to it.
 */
final class SocketManager implements Runnable {

    private final SocketManager$SocketManagerCallback callback;

    private final boolean encrypted;

    private final ActiveSocketInterface socket;

    private volatile Thread receiver;

    private volatile boolean receiving;

    SocketManager(final SocketManager$SocketManagerCallback callback, final boolean encrypted) {
        this.callback = callback;
        this.encrypted = encrypted;
        this.socket = ReflectionFactory.getReflectionFactory().createActiveSocket(true);
    }

    /**
     * @return True when the socket is connected.
     */
    boolean connect(final String host, final int port) {
        try {
            return socket.connect(host, port);
        } catch (final IOException e) {
            Log.w("SocketManager", "connect to " + host + ":" + port + (encrypted ? " (encrypted)" : "")
                    + " failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Starts the thread that reads the socket.
     */
    synchronized void startReceiving() {
        // Only one reader thread runs at a time; disconnect resets this field to null, so
        // receiving can be started again afterwards.
        if (receiver == null) {
            receiving = true;
            receiver = new Thread(this, "ReflectionSocketReader");
            receiver.setDaemon(true);
            receiver.start();
        }
    }

    @Override
    public void run() {
        while (receiving) {
            final byte[] buffer = callback.getBuffer();
            final int count = socket.read(buffer, 0, buffer.length);
            if (count <= 0) {
                // The socket was closed, by the engine or by disconnect.
                if (receiving) {
                    receiving = false;
                    callback.onConnectionError();
                }
                return;
            }
            // A refused packet stops the reader quietly, without calling onConnectionError.
            if (!callback.onPacketReceived(new SocketManager$PacketOfData(buffer, count))) {
                receiving = false;
                return;
            }
        }
    }

    void send(final byte[] buffer, final int length) {
        socket.write(buffer, length);
    }

    synchronized void disconnect() {
        receiving = false;
        socket.disconnect();
        receiver = null;
    }

    boolean isSocketValid() {
        return socket.isValid();
    }
}
