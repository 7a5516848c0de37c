/*
 * Forwards location-provider change broadcasts to the GPS observable that created it, and that
 * observable then re-reads every provider. Other actions cause no model update.
 */
package com.obsatro.navui.stocksystemport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.obsatro.navui.util.Log;

public class StockSystemGpsObservable$GpsLocationReceiver extends BroadcastReceiver
{
	final StockSystemGpsObservable observable;

	public StockSystemGpsObservable$GpsLocationReceiver(StockSystemGpsObservable obs)
	{
		super();
		// Only stores the reference, so it is safe to receive an observable whose constructor has
		// not finished.
		this.observable = obs;
	}


	@Override
    public void onReceive(Context context, Intent intent) {
        if (Log.debugEnabled) {
            new StringBuilder("GpsLocationReceiver Receive ").append(intent.getAction());
        }
        if (intent.getAction().matches( LocationManager.PROVIDERS_CHANGED_ACTION) ) {
            // All providers are re-queried instead of reading any extras from the intent.
            this.observable.refreshGpsStatus();
        }
    }
}
