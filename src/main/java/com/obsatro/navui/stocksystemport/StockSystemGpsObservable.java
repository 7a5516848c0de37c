/*
 * Reports which location provider is enabled as a single enum attribute in a model, giving GPS
 * priority over network and network over passive. initialise obtains the LocationManager,
 * registers the receiver for provider changes and computes the first status. Each later broadcast
 * reaches refreshGpsStatus through that receiver. release unregisters and leaves the system
 * context only when the count moves from positive to zero. forceRelease does the same at once
 * while references remain and sets the count to zero, so neither path unregisters after the other
 * has already done so.
 */
package com.obsatro.navui.stocksystemport;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemGpsObservable;
import com.obsatro.navui.systemport.SystemGpsObservable$Attributes;
import com.obsatro.navui.systemport.SystemGpsObservable$LocationServiceState;
import com.obsatro.navui.util.Log;

/**
 * A stock system GPS observable implementation.
 * <p>
 * Listens to location provider changes and reports which location provider is enabled.
 */
public class StockSystemGpsObservable extends StockSystemObservable implements SystemGpsObservable {
    private final Context context;
    private final StockSystemContext systemContext;
    private final Model<SystemGpsObservable$Attributes> model;
    /**
     * Stays null until initialise runs, and stays null afterwards if the service lookup returns
     * nothing.
     */
    private LocationManager locationManager;

    /**
     * The field initialiser passes this before the constructor body runs, which works because the
     * receiver only stores the reference.
     */
    private StockSystemGpsObservable$GpsLocationReceiver locationReceiver =
            new StockSystemGpsObservable$GpsLocationReceiver(this);

    public StockSystemGpsObservable(final Context context, final StockSystemContext systemContext) {
        super();
        this.context = context;
        this.systemContext = systemContext;
        this.referenceCount = 1;
        this.model = new BaseModel<SystemGpsObservable$Attributes>(SystemGpsObservable$Attributes.class);
    }

    @Override
    public void initialise() {
        IntentFilter intentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Register for location provider changes.
        context.registerReceiver(locationReceiver, intentFilter);

        // Seeds the status right away, because a provider-change broadcast may never arrive.
        refreshGpsStatus();
    }

    @Override
    public Model<SystemGpsObservable$Attributes> getModel() {
        return model;
    }

    /*package*/final void refreshGpsStatus() {
        // A null manager reports NONE rather than STATE_OFF, keeping "no location service"
        // distinct from "all providers off".
        if (locationManager == null) {
            model.putEnum(SystemGpsObservable$Attributes.GPS_STATUS, SystemGpsObservable$LocationServiceState.NONE);
            if (Log.debugEnabled) {
            }

        } else {
            // The first enabled provider wins, so with GPS and network both on the status is
            // STATE_GPS_ON, and STATE_OFF is written only when all three are off.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                model.putEnum(SystemGpsObservable$Attributes.GPS_STATUS,
                        SystemGpsObservable$LocationServiceState.STATE_GPS_ON);
                if (Log.debugEnabled) {
                }
            } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                model.putEnum(SystemGpsObservable$Attributes.GPS_STATUS,
                        SystemGpsObservable$LocationServiceState.STATE_WIFI_GSM_ON);
                if (Log.debugEnabled) {
                }
            } else if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                model.putEnum(SystemGpsObservable$Attributes.GPS_STATUS,
                        SystemGpsObservable$LocationServiceState.STATE_PASSIVE_ON);
                if (Log.debugEnabled) {
                }
            } else {
                model.putEnum(SystemGpsObservable$Attributes.GPS_STATUS,
                        SystemGpsObservable$LocationServiceState.STATE_OFF);
            }
        }
    }

    @Override
    public void release() {
        if (Log.debugEnabled) {
            new StringBuilder("release() [").append(System.identityHashCode(this)).append("]");
        }
        // Capturing the count first means that a release arriving after it has already reached
        // zero does not unregister again, which would throw.
        final int previousCount = referenceCount;
        releaseReference2();
        if (previousCount > 0 && referenceCount == 0) {
            context.unregisterReceiver(locationReceiver);
            if (systemContext != null) {
                systemContext.removeSystemObservable(SystemGpsObservable.class);
            }
        }
    }

    @Override
    public void forceRelease() {
        if (Log.debugEnabled) {
            new StringBuilder("forceRelease() [").append(System.identityHashCode(this)).append("]");
        }
        // Unregisters only while references remain, then drops the count to zero and leaves the
        // system context.
        if (referenceCount > 0) {
            context.unregisterReceiver(locationReceiver);
            // A later release then sees previousCount as zero and skips its own unregister.
            referenceCount = 0;
            if (systemContext != null) {
                systemContext.removeSystemObservable(SystemGpsObservable.class);
            }
        }
    }
}
