/*
 * Publishes whether the device has a connected network, as an enum in the model that getModel
 * returns. initialise sets the status once and registers for connectivity broadcasts, and each
 * broadcast sets it again from ConnectivityManager. The instance is shared by reference count:
 * release gives one reference back, and the last one unregisters the receiver and removes the
 * observable from the system context.
 */
package com.obsatro.navui.stocksystemport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemNetworkObservable;
import com.obsatro.navui.systemport.SystemNetworkObservable$Attributes;

/**
 * Observes whether the device has a connected network.
 */
public class StockSystemNetworkObservable extends StockSystemObservable implements SystemNetworkObservable {

    private final Context context;
    private final StockSystemContext systemContext;
    private final Model<SystemNetworkObservable$Attributes> model;
    private boolean receiverRegistered;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context receiverContext, final Intent intent) {
            // The intent is ignored, because the status is always read again from the system
            // service.
            updateStatus();
        }
    };

    public StockSystemNetworkObservable(final Context context, final StockSystemContext systemContext) {
        this.context = context;
        this.systemContext = systemContext;
        this.referenceCount = 1;
        this.model = new BaseModel<SystemNetworkObservable$Attributes>(SystemNetworkObservable$Attributes.class);
    }

    @Override
    public void initialise() {
        // The status is set before registering, so the model holds a value even if no broadcast
        // ever arrives.
        updateStatus();
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receiverRegistered = true;
    }

    final void updateStatus() {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = (manager != null) ? manager.getActiveNetworkInfo() : null;
        // A missing service or no active network gives DISCONNECTED, and so does an active network
        // that is not yet connected.
        final boolean connected = info != null && info.isConnected();
        model.putEnum(SystemNetworkObservable$Attributes.NETWORK_CONNECTION_STATUS,
                connected ? SystemNetworkObservable.NetworkConnectionStatus.CONNECTED
                        : SystemNetworkObservable.NetworkConnectionStatus.DISCONNECTED);
    }

    @Override
    public Model<SystemNetworkObservable$Attributes> getModel() {
        return model;
    }

    @Override
    public void release() {
        releaseReference2();
        // Example: with two references, the first release leaves 1 and changes nothing, and the
        // second leaves 0, stops the receiver and removes the observable.
        if (referenceCount == 0) {
            forceRelease();
            systemContext.removeSystemObservable(SystemNetworkObservable.class);
        }
    }

    @Override
    public void forceRelease() {
        // The flag makes a second call do nothing, because unregistering a receiver that is not
        // registered throws.
        if (receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(connectivityReceiver);
        }
    }
}
