/*
 * Binds from an Activity to the lifeline service in a configurable package and reports connection
 * changes to BaseConnector listeners. connect creates a NavKitServiceConnection and binds with
 * auto-create, asking for foreground mode with an optional title and subtitle. The connection
 * callbacks switch connected and store the binder that getConnectionObject returns. disconnect can
 * stop the service, then unbinds and clears the connection, and onServiceDisconnected also calls
 * it. connect must not be called again until disconnect has cleared the connection.
 */
package com.obsatro.android.sdk.reflectioncontextservice.connectors;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.log.Logger2;

import com.obsatro.reflectioncontext.connection.BaseConnector;

/**
 * Connector that binds to the NavKit lifeline service from an Activity.
 */
public class NavKitLifeLineActivityConnector extends BaseConnector {

    private String packageName;
    private Activity activity;
    private String title;
    private String subtitle;

    // Set by connect() and cleared by disconnect().
    private ServiceConnection serviceConnection;
    // Binder of the current connection, null when not connected.
    IBinder connectionBinder;

    /**
     * Written by the connection callbacks and by disconnect; isConnected reports it.
     */
    boolean connected;
    private boolean keepServiceRunning;

    @Override
    public final Object getConnectionObject() {
        Logger2.verbose("getConnectionObject");
        return connectionBinder;
    }

    /**
     * Construct.
     * @param activity The activity to bind the lifeline from.
     * @param packageName The NavKit package name; "com.obsatro.navkit" is used when null or empty.
     * @param title The foreground title, or null for none.
     * @param subtitle The foreground subtitle, or null for none.
     * @param keepServiceRunning Whether disconnect() leaves the lifeline running.
     */
    public NavKitLifeLineActivityConnector(final Activity activity, final String packageName, final String title,
            final String subtitle, final boolean keepServiceRunning) {
        Logger2.verbose("NavKitLifeLineActivityConnector");
        this.activity = activity;
        // A null or empty package name falls back to the default package, so the explicit intents
        // below always have a package.
        this.packageName = packageName == null || packageName.isEmpty() ? "com.obsatro.navkit" : packageName;
        this.title = title;
        this.subtitle = subtitle;
        this.keepServiceRunning = keepServiceRunning;
    }

    @Override
    public final void connect() {
        Logger2.verbose("connect");
        // A second connect without an intervening disconnect throws, because the earlier
        // connection is still registered.
        if (serviceConnection != null) {
            throw new IllegalStateException("NavKit service is still bound");
        }
        serviceConnection = new NavKitServiceConnection();

        final Intent intent = new Intent();
        // An explicit component (package plus fixed class name), so the bind targets exactly one
        // service.
        intent.setClassName(packageName, "com.obsatro.navkit.NavKitLifeline");
        intent.putExtra("FOREGROUND", true);
        // Title and subtitle extras are added only when non-null; otherwise the service receives
        // no key for them.
        if (title != null) { intent.putExtra("TITLE", title); }
        if (subtitle != null) { intent.putExtra("SUBTITLE", subtitle); }
        // BIND_AUTO_CREATE starts the service if it is not running. connected only becomes true
        // later, when onServiceConnected runs.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void disconnect() {
        Logger2.verbose("disconnect");

        // The intent is rebuilt the same way as in connect, so stopService addresses the same
        // component.
        final Intent intent = new Intent();
        intent.setClassName(packageName, "com.obsatro.navkit.NavKitLifeline");
        // Unless keepServiceRunning is set, the service is stopped before unbinding, so it does
        // not keep running once this binding goes away.
        if (!keepServiceRunning) {
            Logger2.verbose("stopService (%s)", intent);
            activity.stopService(intent);
        }
        // The null check makes repeated disconnect calls harmless. unbindService throws
        // IllegalArgumentException for a connection that is not registered.
        if (serviceConnection != null) {
            activity.unbindService(serviceConnection);
            serviceConnection = null;
        }

        // connectionBinder is not cleared here, so getConnectionObject keeps returning the last
        // binder until onServiceDisconnected clears it.
        connected = false;
    }

    @Override
    public final boolean isConnected() {
        return connected;
    }

    class NavKitServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
            Logger2.verbose("NavKitServiceConnection onServiceConnected ComponentName %s", componentName);
            // Listeners are notified only when connected changes; a repeated connected callback
            // does nothing.
            if (!connected) {
                connected = true;
                connectionBinder = binder;
                notifyListeners();
                Logger2.info("NavKitLifeLine connected");
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName componentName) {
            Logger2.warning("NavKitServiceConnection onServiceDisconnected ComponentName %s", componentName);
            // When the binding is lost, state is cleared and disconnect runs. That stops the
            // service unless keepServiceRunning is set, and it unbinds, so connect can be called
            // again. Listeners are notified after this, and isConnected returns false by then.
            if (connected) {
                connected = false;
                connectionBinder = null;
                disconnect();
                notifyListeners();
                Logger2.warning("NavKitLifeLine disconnected");
            }
        }
    }
}
