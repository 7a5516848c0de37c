/*
 * Provides a last known device location through a model, read once from the platform location
 * service. initialise must run before anything else, because it obtains the LocationManager that
 * the lookup needs. It then stores the first non-null last known location from the enabled
 * providers under LAST_LOCATION, or null when none has one, and nothing here updates that value
 * afterwards. The instance starts with a reference count of one; release calls releaseReference2
 * and, once the count is zero, removes the observable from the system context.
 */
package com.obsatro.navui.mobilesystemport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.stocksystemport.StockSystemContext;
import com.obsatro.navui.stocksystemport.StockSystemObservable;
import com.obsatro.navui.systemport.SystemApproxLocalizationObservable;
import com.obsatro.navui.util.Log;

import java.util.List;
import com.obsatro.navui.systemport.SystemApproxLocalizationObservable$Attributes;

public class MobileSystemApproxLocalizationObservable extends StockSystemObservable implements SystemApproxLocalizationObservable {

    private LocationManager locationManager;

    private final Context context;

    private final StockSystemContext systemContext;

    private final Model<SystemApproxLocalizationObservable$Attributes> model;

    /**
     * Creates an instance of MobileSystemApproxLocalizationObservable.
     * @param cx The context of the system.
     * @param systemContext The SystemContext.
     */
    public MobileSystemApproxLocalizationObservable(final Context cx, final StockSystemContext systemContext) {
        this.context = cx;
        this.systemContext = systemContext;
        // Counted from one for the creator, unlike the configuration observable, which sets its
        // count in initialise.
        this.referenceCount = 1;
        this.model = new BaseModel<SystemApproxLocalizationObservable$Attributes>(SystemApproxLocalizationObservable$Attributes.class);
    }

    @Override
    public void initialise() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        model.putObject(SystemApproxLocalizationObservable$Attributes.LAST_LOCATION, findLastKnownLocation());
    }

    @SuppressLint("InlinedApi")
    private Location findLastKnownLocation() {
        // Only enabled providers are asked, in the order the LocationManager returns them.
        List<String> providerList = locationManager.getProviders(true);
        Location lastKnownLocation = null;
        if (providerList != null) {
            for (String provider : providerList) {
                try {
                    // A provider that throws leaves lastKnownLocation null, since any earlier
                    // non-null result has already been returned, so the loop moves on to the next
                    // provider.
                    lastKnownLocation = locationManager.getLastKnownLocation(provider);
                } catch (IllegalArgumentException e) {
                    if (Log.errorEnabled) {
                        String.format("location provider: <%s> is null or doesn't exist", provider);
                    }
                } catch (SecurityException e) {
                    // no permission for this provider; try the next one
                }

                // The first provider with a location wins; no comparison of age or accuracy is
                // made between providers.
                if (lastKnownLocation != null) {
                    if (Log.debugEnabled) {
                        String.format("location provider: <%s> will be used", provider);
                    }
                    return lastKnownLocation;
                } else {
                    if (Log.errorEnabled) {
                        String.format("location provider: <%s> couldn't return location", provider);
                    }
                }
            }
        }
        // Reached only when no provider gave a location, so the result is null; it is also null
        // when getProviders returns null.
        return lastKnownLocation;
    }

    @Override
    public void forceRelease() {
        // nothing to release
    }

    @Override
    public Model<SystemApproxLocalizationObservable$Attributes> getModel() {
        return model;
    }

    @Override
    public void release() {
        releaseReference2();
        if (referenceCount == 0) {
            if (systemContext != null) {
                systemContext.removeSystemObservable(SystemApproxLocalizationObservable.class);
            }
        }
    }
}
