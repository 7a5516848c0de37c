/*
 * Publishes the licence type and, for free licences, the remaining free driving distance in whole
 * kilometres as analytics properties. startTracking either subscribes to licence changes at once,
 * when the licence context is ready, or first waits for the context-ready callback. Both paths end
 * in updateLicenseProperties, which sets LICENCE_TYPE and passes the distance to
 * updateFreeMileage. updateFreeMileage remembers the last kilometre count it sent, so the property
 * is set again only when the whole-kilometre value changes. stopTracking undoes whichever
 * registrations the two boolean flags record.
 */
package com.obsatro.navui.mobileanalyticskit.trackers;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.analyticskit.Tracker;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ObservableContext;
import com.obsatro.navui.licensekit.LicenseContext;
import com.obsatro.navui.licensekit.LicenseContext$LicenseStateListener;

public class LicensePropertyTracker implements Tracker, ObservableContext.ContextStateListener,
        LicenseContext$LicenseStateListener {

    private AnalyticsContext analyticsContext;
    /**
     * Set when startTracking finds the context not ready. stopTracking uses it to decide whether
     * the context-state listener must be removed.
     */
    private boolean waitingForContext = false;
    /**
     * Guards against adding the licence listener twice and tells stopTracking whether it must be
     * removed.
     */
    private boolean licenseListenerRegistered = false;
    private final LicenseContext licenseContext;
    /**
     * Starts at -1 so the first non-negative kilometre count always differs from it and is sent.
     */
    private long lastFreeKilometers = -1;


    public LicensePropertyTracker(final AppContext appContext) {
        this.licenseContext = (LicenseContext) appContext.getKit("LicenseContext");
    }


    /**
     * Starts this tracker.
     *
     * @param analyticsContext The analytics context to send events to.
     */
    @Override
    public void startTracking(final AnalyticsContext analyticsContext) {
        this.analyticsContext = analyticsContext;

        if (licenseContext.isReady()) {
            // The listener is registered before the first update is published, so later licence
            // changes are not missed.
            this.licenseContext.addLicenseStateListener(this);
            licenseListenerRegistered = true;

            updateLicenseProperties(licenseContext);
        } else {
            waitingForContext = true;
            this.licenseContext.addContextStateListener(this);
        }
    }


    /**
     * Stops this tracker and unregisters its listeners.
     */
    @Override
    public void stopTracking() {
        if (waitingForContext) {
            licenseContext.removeContextStateListener(this);
            waitingForContext = false;
        }

        if (licenseListenerRegistered) {
            licenseContext.removeLicenseStateListener(this);
            licenseListenerRegistered = false;
        }
    }


    @Override
    public void onContextReady() {
        updateLicenseProperties(licenseContext);

        // Prevents a second registration if the ready callback fires more than once.
        if (!licenseListenerRegistered) {
            licenseContext.addLicenseStateListener(this);
            licenseListenerRegistered = true;
        }
    }


    @Override
    public void onContextLost() {
        // Nothing to do.
    }


    @Override
    public void onLicenseChanged() {
        updateLicenseProperties(licenseContext);
    }


    @Override
    public void onAvailableDrivingDistanceChanged(final long totalMeters) {
        // Premium licences never publish a mileage value, so distance updates are ignored for
        // them.
        if (!licenseContext.isPremium()) {
            updateFreeMileage(totalMeters);
        }
    }


    private void updateLicenseProperties(final LicenseContext licenseContext) {
        final boolean isPremium = licenseContext.isPremium();

        final String licenseType = isPremium ? "Paying" : "Free";
        analyticsContext.setProperty("LICENCE_TYPE", licenseType);

        if (!isPremium) {
            final long totalMetersLeft = licenseContext.getAvailableDrivingDistance();
            updateFreeMileage(totalMetersLeft);
        }
    }


    private void updateFreeMileage(final long totalMeters) {
        // Integer division truncates, so 12,999 m gives 12 km. Changes within the same kilometre
        // leave the property untouched.
        final long kilometers = totalMeters / 1000L;
        if (kilometers != lastFreeKilometers) {
            lastFreeKilometers = kilometers;
            final String value = Long.toString(lastFreeKilometers);
            analyticsContext.setProperty("FREE_MILEAGE_LEFT", value);
        }
    }

}
