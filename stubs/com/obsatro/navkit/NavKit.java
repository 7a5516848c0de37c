package com.obsatro.navkit;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * STAND-IN for the NavKit navigation engine, a host program that can't be had here. It listens on
 * the loopback address at the reflection port of {@link AdaptationSettings} and serves each app
 * connection with the project's reflection2 framework (see {@link NavKitConnection}): it
 * authenticates, publishes every interface the app knows and accepts the app's calls, answering
 * those the app's start-up waits for (see {@link NavKitEngine}). It plans, searches and renders
 * nothing.
 */
public class NavKit extends Service {

    private static final String TAG = "NavKit";

    /** The name of the one map the engine holds: an empty map of its own. */
    public static final String MAP_NAME = "NavKit stand-in map";

    private static NavKitServer server;

    /**
     * Starts listening on the given port, a new engine that has received and holds nothing of an
     * earlier run; does nothing if the engine already runs.
     */
    public static synchronized void startEngine(final int port) {
        if (server == null) {
            NavKitEngine.restart();
            try {
                server = new NavKitServer(port);
            } catch (final IOException e) {
                Log.e(TAG, "Can not listen on port " + port, e);
            }
        }
    }

    /**
     * Closes the listening socket and every connection.
     */
    public static synchronized void stopEngine() {
        if (server != null) {
            server.close();
            server = null;
        }
    }

    /**
     * @return each "interface.method" the engine received from the app since it started, sorted
     */
    public static List<String> getReceivedCalls() {
        return NavKitEngine.getInstance().getReceivedCalls();
    }

    /**
     * @return the port the engine listens on, or -1 while it is stopped
     */
    public static synchronized int getPort() {
        return server == null ? -1 : server.getPort();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        startEngine(AdaptationSettings.getInstance().getNavkitPort());
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        startEngine(AdaptationSettings.getInstance().getNavkitPort());
        return null;
    }

    @Override
    public void onDestroy() {
        stopEngine();
        super.onDestroy();
    }
}
