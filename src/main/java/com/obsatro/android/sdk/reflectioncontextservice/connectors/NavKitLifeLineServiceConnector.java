/*
 * Binds from a Service to the lifeline service in a configurable package, without asking it to go
 * to the foreground, and reports connection changes to BaseConnector listeners. connect registers
 * a NavKitServiceConnection. Its callbacks switch connected and store the binder that
 * getConnectionObject returns. disconnect only unbinds; it never stops the lifeline service.
 * connect must not be called again until disconnect has cleared the connection.
 */
package com.obsatro.android.sdk.reflectioncontextservice.connectors;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.log.Logger2;

import com.obsatro.reflectioncontext.connection.BaseConnector;

/**
 * Connector that binds to the NavKit lifeline service from a Service.
 */
public class NavKitLifeLineServiceConnector extends BaseConnector {

    /**
     * Null and empty values are replaced with the default package in the constructor, so this
     * field is always a usable package name.
     */
    private final String packageName;
    private final Service service;

    // Set by connect() and cleared by disconnect().
    private ServiceConnection serviceConnection;
    // Binder of the current connection, null when not connected.
    IBinder binder;

    boolean connected;

    @Override
    public final Object getConnectionObject() {
        Logger2.verbose("getConnectionObject");
        return binder;
    }

    /**
     * Construct.
     * @param service The service to create the lifeline with.
     * @param packageName The NavKit package name; "com.obsatro.navkit" is used when null or empty.
     */
    public NavKitLifeLineServiceConnector(final Service service, final String packageName) {
        Logger2.verbose("NavKitLifeLineServiceConnector");
        this.service = service;
        if (packageName == null || packageName.isEmpty()) {
            this.packageName = "com.obsatro.navkit";
        } else {
            this.packageName = packageName;
        }
    }

    @Override
    public final void connect() {
        Logger2.verbose("connect");
        // Calling connect twice without disconnect throws, because a registered connection is
        // still held.
        if (serviceConnection != null) {
            throw new IllegalStateException("NavKit service is still bound");
        }
        serviceConnection = new NavKitServiceConnection();

        final Intent intent = new Intent();
        intent.setClassName(packageName, "com.obsatro.navkit.NavKitLifeline");
        // FOREGROUND is false here, unlike the Activity variant, and no title or subtitle extras
        // are sent.
        intent.putExtra("FOREGROUND", false);
        service.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void disconnect() {
        Logger2.verbose("disconnect");
        // The null check keeps repeated disconnect calls from passing an unregistered connection
        // to unbindService. binder is left as it is; only onServiceDisconnected clears it.
        if (serviceConnection != null) {
            service.unbindService(serviceConnection);
            serviceConnection = null;
        }
        connected = false;
    }

    @Override
    public final boolean isConnected() {
        return connected;
    }

    class NavKitServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
            Logger2.verbose("NavKitServiceConnection onServiceConnected ComponentName  %s", componentName);
            // A repeated connected callback is ignored, so listeners hear each transition once.
            if (!connected) {
                connected = true;
                // The qualified this is needed because the parameter named binder shadows the
                // outer field.
                NavKitLifeLineServiceConnector.this.binder = binder;
                notifyListeners();
                Logger2.info("NavKitLifeLine connected");
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName componentName) {
            Logger2.warning("NavKitServiceConnection onServiceDisconnected ComponentName %s", componentName);
            // With no parameter named binder in this method, the plain name below refers to the
            // outer field. disconnect then unbinds so that a new connect can succeed.
            if (connected) {
                connected = false;
                binder = null;
                disconnect();
                notifyListeners();
                Logger2.warning("NavKitLifeLine disconnected");
            }
        }
    }
}
