/*
 * Publishes the wifi state and a signal strength from 0 to 100 in the model that getModel returns.
 * initialise computes both once and registers for connectivity, wifi-state and RSSI broadcasts,
 * and each broadcast recomputes both from ConnectivityManager and WifiManager. The instance is
 * shared by reference count: the last release unregisters the receiver and removes the observable
 * from the system context, while forceRelease unregisters at once.
 */
package com.obsatro.navui.stocksystemport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemWifiObservable;
import com.obsatro.navui.systemport.SystemWifiObservable$Attributes;
import com.obsatro.navui.systemport.SystemWifiObservable$WifiState;

/**
 * Observes the wifi connection: ACTIVE while connected, CONNECTION_PROBLEM while wifi is on but
 * not connected, INACTIVE while wifi is off. The signal strength is in percent.
 */
public class StockSystemWifiObservable extends StockSystemObservable implements SystemWifiObservable {

    private final Context context;
    private final StockSystemContext systemContext;
    private final Model<SystemWifiObservable$Attributes> model;
    private boolean receiverRegistered;

    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context receiverContext, final Intent intent) {
            // All three broadcast kinds lead to the same full recomputation, so the intent is not
            // examined.
            updateState();
        }
    };

    public StockSystemWifiObservable(final Context context, final StockSystemContext systemContext) {
        this.context = context;
        this.systemContext = systemContext;
        this.referenceCount = 1;
        this.model = new BaseModel<SystemWifiObservable$Attributes>(SystemWifiObservable$Attributes.class);
    }

    @Override
    public void initialise() {
        // The state is computed first, so the model holds a state and a strength before any
        // broadcast arrives.
        updateState();
        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        context.registerReceiver(wifiReceiver, filter);
        receiverRegistered = true;
    }

    final void updateState() {
        final ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // WifiManager is taken from the application context, so it does not keep the shorter-lived
        // given context alive.
        final WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final NetworkInfo info = (connectivity != null) ? connectivity.getActiveNetworkInfo() : null;
        // Wifi counts as connected only when it is the active network. For example, a phone
        // connected over mobile data while wifi is on falls through to CONNECTION_PROBLEM below.
        final boolean wifiConnected = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        final SystemWifiObservable$WifiState state;
        // The strength stays 0 in every state but ACTIVE, and also when ACTIVE has no connection
        // info.
        int strength = 0;
        if (wifiConnected) {
            state = SystemWifiObservable$WifiState.ACTIVE;
            final WifiInfo wifiInfo = (wifi != null) ? wifi.getConnectionInfo() : null;
            if (wifiInfo != null) {
                // Asking for 101 levels maps the RSSI onto 0 to 100, so the weakest signal gives 0
                // and the strongest gives 100, which reads as a percentage.
                strength = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 101);
            }
        } else if (wifi != null && wifi.isWifiEnabled()) {
            state = SystemWifiObservable$WifiState.CONNECTION_PROBLEM;
        } else {
            state = SystemWifiObservable$WifiState.INACTIVE;
        }
        // The state and the strength are written as two separate puts, so an observer of the model
        // may see the new state before the strength changes.
        model.putEnum(SystemWifiObservable$Attributes.WIFI_STATUS, state);
        model.putInt(SystemWifiObservable$Attributes.WIFI_SIGNAL_STRENGTH, strength);
    }

    @Override
    public Model<SystemWifiObservable$Attributes> getModel() {
        return model;
    }

    @Override
    public void release() {
        releaseReference2();
        // Example: the creator's reference plus one copy gives a count of 2. Two releases bring it
        // to 0, and only the second one unregisters and removes the observable.
        if (referenceCount == 0) {
            forceRelease();
            systemContext.removeSystemObservable(SystemWifiObservable.class);
        }
    }

    @Override
    public void forceRelease() {
        // Clearing the flag first makes repeated calls, from release and from the context,
        // unregister only once.
        if (receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(wifiReceiver);
        }
    }
}
