/*
 * Keeps a boolean NETWORK_ACTIVE attribute in a model in step with the device's active network.
 * initialise computes the state once and then registers a receiver for connectivity broadcasts,
 * each of which computes it again through updateState. release drops one reference and, when
 * referenceCount reads zero, unregisters the receiver and removes the observable from the system
 * context under the class getObservableClass returns.
 */
package com.obsatro.navui.mobilesystemport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.stocksystemport.StockSystemContext;
import com.obsatro.navui.stocksystemport.StockSystemObservable;
import com.obsatro.navui.systemport.BaseSystemNetworkObservable;
import com.obsatro.navui.systemport.SystemMobileNetworkObservable;
import com.obsatro.navui.systemport.SystemObservable;
import com.obsatro.navui.systemport.BaseSystemNetworkObservable$Attributes;

/**
 * Observes whether the network of one kind is the connected network of the device. The kind is
 * the one of the observable interface the subclass serves: the mobile network for
 * SystemMobileNetworkObservable, wifi otherwise.
 */
public abstract class BaseNetworkObservable extends StockSystemObservable implements BaseSystemNetworkObservable {

    private final Context context;
    private final StockSystemContext systemContext;
    private final Model<BaseSystemNetworkObservable$Attributes> model;
    /**
     * Guards unregistering so that forceRelease can run more than once, or before initialise,
     * without unregistering a receiver that is not registered.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context receiverContext, final Intent intent) {
            updateState();
        }
    };

    protected BaseNetworkObservable(final Context context, final StockSystemContext systemContext) {
        this.context = context;
        this.systemContext = systemContext;
        this.referenceCount = 1;
        this.model = new BaseModel<BaseSystemNetworkObservable$Attributes>(BaseSystemNetworkObservable$Attributes.class);
    }

    /**
     * @return The observable interface this observable serves, under which the system context
     *         keeps it.
     */
    protected abstract Class<? extends SystemObservable> getObservableClass();

    final void updateState() {
        // The subclass's interface decides the type to match: mobile for
        // SystemMobileNetworkObservable, wifi for any other class.
        final int networkType = SystemMobileNetworkObservable.class.equals(getObservableClass())
                ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI;
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = (manager != null) ? manager.getActiveNetworkInfo() : null;
        // True only when an active network exists, is connected and is of that type. For example,
        // a wifi observer reads false while only mobile data is connected.
        model.putBoolean(BaseSystemNetworkObservable$Attributes.NETWORK_ACTIVE,
                info != null && info.isConnected() && info.getType() == networkType);
    }

    @Override
    public void initialise() {
        // The state is set before the receiver is registered, so the model holds a value even if
        // no broadcast ever arrives.
        updateState();
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receiverRegistered = true;
    }

    @Override
    public Model<BaseSystemNetworkObservable$Attributes> getModel() {
        return model;
    }

    @Override
    public void release() {
        releaseReference2();
        if (referenceCount == 0) {
            // Once the count reaches zero, the receiver is unregistered and the system context no
            // longer keeps this instance under its interface.
            forceRelease();
            systemContext.removeSystemObservable(getObservableClass());
        }
    }

    @Override
    public void forceRelease() {
        if (receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(connectivityReceiver);
        }
    }
}
