package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * Attributes that can be observed of this class.
 */
public enum SystemWifiObservable$Attributes implements Model$Attributes {
    /**
     * The wifi status.
     *
     * @see SystemWifiObservable$WifiState
     */
    WIFI_STATUS(SystemWifiObservable$WifiState.class),

    /**
     * The wifi signal strength.
     */
    WIFI_SIGNAL_STRENGTH(Integer.class);

    /**
     * The class of the value observed under this attribute: WIFI_STATUS carries a
     * SystemWifiObservable$WifiState, WIFI_SIGNAL_STRENGTH an Integer.
     */
    private final Class<?> type;

    private SystemWifiObservable$Attributes(Class<?> t) {
        type = t;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Class<?> getType() {
        return type;
    }

}
