/*
 * Listens on loopback with a backlog of four on a daemon thread the constructor starts; close()
 * shuts the socket, which ends that loop, then closes each connection it holds.
 */
package com.obsatro.navkit;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the NavKit STAND-IN: accepts the app's connections on the loopback address and serves
 * each on its own {@link NavKitConnection} thread.
 */
final class NavKitServer implements Runnable {

    private static final String TAG = "NavKitServer";

    private final ServerSocket serverSocket;
    private final List<NavKitConnection> connections = new ArrayList<NavKitConnection>();

    NavKitServer(final int port) throws IOException {
        serverSocket = new ServerSocket(port, 4, InetAddress.getLoopbackAddress());
        final Thread acceptor = new Thread(this, "NavKitServer@port=" + getPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int getPort() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                final NavKitConnection connection = new NavKitConnection(socket);
                synchronized (connections) {
                    connections.add(connection);
                }
                connection.start();
            } catch (final IOException e) {
                if (!serverSocket.isClosed()) {
                    Log.w(TAG, "accept failed", e);
                }
            }
        }
    }

    void close() {
        try {
            serverSocket.close();
        } catch (final IOException e) {
            Log.w(TAG, "close failed", e);
        }
        synchronized (connections) {
            for (final NavKitConnection connection : connections) {
                connection.close();
            }
            connections.clear();
        }
    }
}
