/*
 * Broadcast receiver that refreshes the owning connectivity observable's CONNECTED flag whenever
 * it receives a broadcast.
 */
package com.obsatro.navui.mobilesystemport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obsatro.navui.systemport.SystemConnectivityObservable;
import com.obsatro.navui.systemport.SystemConnectivityObservable$Attributes;

class MobileSystemConnectivityObservable$NetworkStateReceiver extends BroadcastReceiver {

    final MobileSystemConnectivityObservable observable;

    MobileSystemConnectivityObservable$NetworkStateReceiver(MobileSystemConnectivityObservable mobileSystemConnectivityObservable) {
        super();
        this.observable = mobileSystemConnectivityObservable;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not inspected; the state is queried from the ConnectivityManager again, so
        // any delivered broadcast brings the flag back in line.
        boolean isNetworkConnected = this.observable.isNetworkConnected();
        this.observable.model.putBoolean(SystemConnectivityObservable$Attributes.CONNECTED, isNetworkConnected);
    }
}
