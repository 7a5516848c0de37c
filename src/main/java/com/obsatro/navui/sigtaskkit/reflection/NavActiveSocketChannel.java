/*
 * Connects to a reflection endpoint through a SocketManager, sends outgoing messages through a
 * PacketEncodeHandler and decodes incoming packets on the executor thread. connect, disconnect and
 * startReading must run on that thread. The callbacks onPacketReceived and onConnectionError do no
 * decoding themselves but hand the work to the executor. Each received packet goes into a
 * four-slot queue, and one DecodeIncoming run is scheduled for it. A connection error schedules
 * disconnect, which drops the socket manager, so the next connect builds a new one with a fresh
 * encode handler.
 */
package com.obsatro.navui.sigtaskkit.reflection;

import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBufferOut;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * The socket channel responsible for connecting to Reflection.
 */
final class NavActiveSocketChannel extends ReflectionActiveSocketChannel implements SocketManager$SocketManagerCallback {

    /**
     * With 90 attempts and a one-second sleep after each failure, a connect that never succeeds
     * blocks the executor thread for about 90 seconds.
     */
    private static final int SOCKET_CONNECTION_ATTEMPTS = 90;
    private static final int MILLIS_BETWEEN_CONNECTION_ATTEMPTS = 1000;
    private static final int CONNECTION_ATTEMPTS_BETWEEN_LOGS = 10;

    final PacketDecodeHandler decodeHandler;
    private volatile PacketEncodeHandler encodeHandler;
    private final NavActiveSocketChannel$DecodeIncoming decodeIncoming = new NavActiveSocketChannel$DecodeIncoming(this, (byte) 0);
    /**
     * Capacity 4: while four packets wait to be decoded, put in onPacketReceived blocks its caller
     * until DecodeIncoming removes one.
     */
    final BlockingQueue<SocketManager$PacketOfData> packetQueue = new ArrayBlockingQueue<SocketManager$PacketOfData>(4);

    private final ReflectionExecutor executor;

    private volatile SocketManager socketManager;

    /**
     * Read and written only in connect and disconnect, and both assert that they run on the
     * executor thread.
     */
    private boolean connected;

    final SocketBufferSource bufferSource = new SocketBufferSource();

    /**
     * Construct ActiveSocketChannel
     * @param framework - reflection framework - mediated via interface
     * @param socketThreadExecutor executor that handles this class and the socket manager.
     */
    NavActiveSocketChannel(final ReflectionFrameworkInterface framework, final ReflectionExecutor socketThreadExecutor) {
        assert socketThreadExecutor.currentThreadIsExecutorThread();
        this.executor = socketThreadExecutor;
        decodeHandler = new PacketDecodeHandler(framework);
        decodeHandler.initialize();
        encodeHandler = new PacketEncodeHandler();
    }

    @Override
    public final boolean connect(final String theHostname, final int thePortNumber, final boolean encrypted) {
        assert this.executor.currentThreadIsExecutorThread();

        // A second connect without a disconnect in between is rejected. A connect after a failed
        // one tries again with the socket manager that one made.
        if (connected) {
            throw new IllegalStateException("Connecting NavActiveSocketChannel without disconnecting first!");
        }

        boolean connectionSucceeded = false;
        if (socketManager == null) {
            // encrypted takes effect only here, when a new socket manager is made. A retry after a
            // failed connect reuses the old manager and keeps its earlier setting.
            this.socketManager = new SocketManager(this, encrypted);
            // An encode handler takes only one socket manager, so each new one gets a new handler.
            encodeHandler = new PacketEncodeHandler();
            encodeHandler.setSocketManager(socketManager);
        }
        int attempt = 0;
        while (!connected && attempt < SOCKET_CONNECTION_ATTEMPTS) {
            if (socketManager.connect(theHostname, thePortNumber)) {
                connected = true;
                setChannelAvailable();
            } else {

                try {
                    Thread.sleep(MILLIS_BETWEEN_CONNECTION_ATTEMPTS);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    // On interrupt the flag is restored and false is returned. connected stays
                    // false and the socket manager is kept for a later connect.
                    return connectionSucceeded;
                }

                if (Log.infoEnabled) {
                    if (Log.logWithBackoff(attempt, CONNECTION_ATTEMPTS_BETWEEN_LOGS, 100)) {
                        new StringBuilder("Connection failed. Retry attempt ").append(attempt).append(" of ")
                                .append(SOCKET_CONNECTION_ATTEMPTS);
                    }
                }
                attempt++;
            }
        }

        // attempt stays below 90 only when a connect succeeded. For example, success on the third
        // try leaves attempt at 2 and returns true, while 90 failures leave it at 90 and return
        // false.
        if (attempt < SOCKET_CONNECTION_ATTEMPTS) {
            connectionSucceeded = true;
        }

        return connectionSucceeded;
    }

    @Override
    public final void startReading() {
        assert this.executor.currentThreadIsExecutorThread();
        // Requires a successful connect first, because socketManager is null before the first
        // connect and after disconnect.
        socketManager.startReceiving();
    }

    @Override
    public final boolean disconnect() {
        assert this.executor.currentThreadIsExecutorThread();

        boolean disconnected = false;
        // When not connected this returns false and leaves any socket manager from a failed
        // connect in place.
        if (connected) {
            socketManager.disconnect();
            socketManager = null;
            setChannelUnavailable();
            connected = false;
            disconnected = true;
        }
        return disconnected;
    }

    @Override
    public final void handleMessage(final ReflectionBufferOut buffer, final int messageSize) {
        encodeHandler.encode(buffer, messageSize);
    }

    @Override
    public final boolean isValid() {
        // The volatile field is copied once into a local, so a concurrent disconnect that sets it
        // to null cannot null the reference between the check and the call.
        final SocketManager manager = socketManager;
        return manager != null && manager.isSocketValid();
    }

    @Override
    public final boolean onPacketReceived(final SocketManager$PacketOfData packet) {
        boolean dispatched = false;
        try {
            // If put is interrupted, the packet is neither queued nor scheduled, false is returned
            // and the interrupt flag is restored.
            packetQueue.put(packet);
            // The same DecodeIncoming instance is scheduled once per queued packet, which matches
            // its single remove per run.
            this.executor.execute(decodeIncoming);
            dispatched = true;
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
        return dispatched;
    }

    @Override
    public final void onConnectionError() {
        // Once the executor has been shut down it takes no new tasks, so no disconnect is
        // scheduled.
        if (!executor.hasBeenShutdown()) {
            executor.execute(new NavActiveSocketChannel$1(this));
        }
    }

    @Override
    public final byte[] getBuffer() {
        // DecodeIncoming hands these buffers back through releaseBuffer after their packet is
        // decoded.
        return bufferSource.getBuffer();
    }

}
