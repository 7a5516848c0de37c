/*
 * Tracks whether the device has a connected active network and publishes it as CONNECTED in a
 * model. The constructor seeds the flag from the ConnectivityManager, and after initialise
 * registers a receiver for CONNECTIVITY_ACTION, each broadcast queries the state again. Once the
 * reference count is zero, release unregisters the receiver and removes the observable from the
 * system context; forceRelease only unregisters. Registration state is read and changed under a
 * single lock.
 */
package com.obsatro.navui.mobilesystemport;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.stocksystemport.StockSystemContext;
import com.obsatro.navui.stocksystemport.StockSystemObservable;
import com.obsatro.navui.systemport.SystemConnectivityObservable;
import com.obsatro.navui.systemport.SystemConnectivityObservable$Attributes;

public class MobileSystemConnectivityObservable extends StockSystemObservable implements SystemConnectivityObservable {

    /**
     * Guards receiverRegistered together with the register and unregister calls, so registration
     * and unregistration cannot interleave.
     */
    private final Object lock = new Object();

    private final Context context;

    private final StockSystemContext systemContext;

    final Model<SystemConnectivityObservable$Attributes> model;

    private final MobileSystemConnectivityObservable$NetworkStateReceiver networkStateReceiver = new MobileSystemConnectivityObservable$NetworkStateReceiver(this);

    private boolean receiverRegistered = false;

    /**
     * The receiver is registered and unregistered on the application context, and both calls must
     * use this same context.
     */
    private final Context appContext;

    /**
     * Creates an instance of MobileSystemConnectivityObservable.
     * @param cx The context of the system.
     * @param systemContext The SystemContext.
     */
    public MobileSystemConnectivityObservable(final Context cx, final StockSystemContext systemContext) {
        this.context = cx;
        this.systemContext = systemContext;
        this.referenceCount = 1;
        model = new BaseModel<SystemConnectivityObservable$Attributes>(SystemConnectivityObservable$Attributes.class);
        // Seeded at construction, so the model has a value even before initialise registers the
        // receiver.
        model.putBoolean(SystemConnectivityObservable$Attributes.CONNECTED, isNetworkConnected());

        appContext = context.getApplicationContext();
    }

    final boolean isNetworkConnected() {
        final ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        // False both when there is no active network and when that network is not connected.
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    public Model<SystemConnectivityObservable$Attributes> getModel() {
        return model;
    }

    @Override
    public void initialise() {
        synchronized (lock) {
            appContext.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
    }

    @Override
    public void release() {
        releaseReference2();
        if (referenceCount == 0) {
            synchronized (lock) {
                if (receiverRegistered) {
                    appContext.unregisterReceiver(networkStateReceiver);
                    receiverRegistered = false;
                }
            }

            if (systemContext != null) {
                systemContext.removeSystemObservable(SystemConnectivityObservable.class);
            }
        }
    }

    @Override
    public void forceRelease() {
        synchronized (lock) {
            // Leaves referenceCount unchanged; a later release that reaches zero skips the
            // unregister because of the flag.
            if (receiverRegistered) {
                appContext.unregisterReceiver(networkStateReceiver);
                receiverRegistered = false;
            }
        }
    }
}
