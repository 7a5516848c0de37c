/*
 * Stand-in for the host of the service connectors of the NavKit engine, which can't be had here.
 * The engine names the host class in the "service_connector_class" extra of its lifeline; the
 * host runs as a service of the application and reads its connector settings when it starts.
 */
package com.obsatro.extension.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class ConnectorHost extends Service {

    private String settings;

    /**
     * @return The settings of the connectors.
     */
    protected abstract String readSettings();

    @Override
    public void onCreate() {
        super.onCreate();
        settings = readSettings();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        settings = null;
        super.onDestroy();
    }
}
