package com.obsatro.navui.util;

import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemObservable;
import com.obsatro.navui.systemport.SystemWifiObservable;
import com.obsatro.navui.systemport.SystemWifiObservable$Attributes;
import com.obsatro.navui.systemport.SystemWifiObservable$WifiState;

/**
 * Accesses the local analytics implementation to send events.
 */
public final class SystemAnalyticsProvider {

    enum TransmitPolicy {
        /**
         * Never dispatch analytics.
         */
        NEVER,
        
        /**
         * Dispatch analytics only when WiFi is available.
         */
        ON_WIFI_CONNECTION,
        
        /** 
         * Dispatch analytics regardless of connectivity. 
         */
        ALWAYS;
    }
    
    /**
     * Null until first use or after a failed setAnalytics; getAnalytics then supplies a discarding
     * implementation.
     */
    private static SystemAnalytics analytics = null;
    /**
     * With the default NEVER, setAnalytics does not start dispatch.
     */
    static TransmitPolicy transmitPolicy = TransmitPolicy.NEVER;
    /**
     * One shared listener so that remove and add always refer to the same object.
     */
    private static final WifiChangeLister wifiChangeListener = new WifiChangeLister();
    static SystemObservable<SystemWifiObservable$Attributes> wifiObservable = null;
    
    private SystemAnalyticsProvider() {
        
    }
    
    /**
     * Get a temporary system analytics interface.
     * This call will never return null. It will instead
     * return an implementation that discards all messages sent to it.
     * @return The analytics interface. Use it like this:
     * SystemAnalyticsProvider.getAnalytics().sendEvent(event, action, value);
     */
    public static synchronized SystemAnalytics getAnalytics() {
        if (analytics == null) {
            // This placeholder is later released by setAnalytics like any other implementation.
            analytics = new VoidSystemAnalytics();
        }
        
        return analytics;
    }
    
    /**
     * Set an analytics implementation that will process all analytics. 
     * The previous implementation, if any, is released. The new implementation
     * is only used if it initializes successfully with the given context.
     * @param newAnalytics The new analytics implementation to use.
     * @param systemContext Context of the running system.
     */
    public static synchronized void setAnalytics(final SystemAnalytics newAnalytics, final SystemContext systemContext) {
        // The old implementation is released even when the new one then fails to initialize.
        if (analytics != null) {
            analytics.release();
        }

        if (newAnalytics != null && newAnalytics.initialize(systemContext)) {
            analytics = newAnalytics;
            // A new implementation starts in the dispatch state the current policy calls for.
            if (transmitPolicy == TransmitPolicy.ON_WIFI_CONNECTION) {
                // wifiObservable is set before the policy becomes ON_WIFI_CONNECTION, so it is
                // non-null here.
                updateDispatchForWifiState(wifiObservable);
            } else if (transmitPolicy == TransmitPolicy.ALWAYS) {
                analytics.startAnalyticsDispatch();
            }
        } else {
            // Dropped so the next getAnalytics call supplies a fresh discarding implementation.
            analytics = null;
        }
    }

    /**
    * Configure analytics to be sent only on wifi.
    * If connection is available analytics dispatching will be started directly, otherwise it is stopped.
    * @param systemWifiObservable source to listen to wifi state change so on wifi upload can be triggered.
    */
    public static void transmitOnlyOnWifi(final SystemWifiObservable systemWifiObservable) {
        ComparisonUtil.checkNotNull(systemWifiObservable, "systemWifiObservable cannot be null.");
        // Detaches from the previous observable so only one source drives dispatch.
        if (wifiObservable != null) {
            wifiObservable.getModel().removeModelChangedListener(SystemWifiObservable$Attributes.WIFI_STATUS, wifiChangeListener);
        }
        wifiObservable = systemWifiObservable;
        transmitPolicy = TransmitPolicy.ON_WIFI_CONNECTION;
        wifiObservable.getModel().addModelChangedListener(SystemWifiObservable$Attributes.WIFI_STATUS, wifiChangeListener);
        // Applies the current WiFi state at once instead of waiting for the next change.
        updateDispatchForWifiState(wifiObservable);
    }
    
    /**
     * Always allow dispatching analytics.
     */
    public static void alwaysTransmit() {
        // The observable reference is kept, but the listener no longer fires for it.
        if (wifiObservable != null) {
            wifiObservable.getModel().removeModelChangedListener(SystemWifiObservable$Attributes.WIFI_STATUS, wifiChangeListener);
        }
        transmitPolicy = TransmitPolicy.ALWAYS;
        // May create the discarding implementation if none is set yet.
        getAnalytics().startAnalyticsDispatch();
    }

    /**
     * Start dispatching if Wifi is ACTIVE and stop dispatching otherwise.
     * @param actualWifiObservable observable that contains wifi states.
     */
    static void updateDispatchForWifiState(final SystemObservable<SystemWifiObservable$Attributes> actualWifiObservable) {
        // Any state other than ACTIVE stops dispatch.
        if (actualWifiObservable.getModel().getEnum(SystemWifiObservable$Attributes.WIFI_STATUS) == SystemWifiObservable$WifiState.ACTIVE) {
            getAnalytics().startAnalyticsDispatch();
        } else {
            getAnalytics().stopAnalyticsDispatch();
        }
    }

    static class WifiChangeLister implements ModelChangedListener {

        private WifiChangeLister() {
        }

        @Override
        public void onModelChanged() {
            // Changes are ignored once the policy is no longer WiFi-only.
            if (transmitPolicy == TransmitPolicy.ON_WIFI_CONNECTION) {
                updateDispatchForWifiState(wifiObservable);
            }
        }
    }
}
