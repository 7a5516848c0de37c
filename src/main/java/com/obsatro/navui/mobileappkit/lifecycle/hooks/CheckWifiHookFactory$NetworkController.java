package com.obsatro.navui.mobileappkit.lifecycle.hooks;
import com.obsatro.navui.systemport.SystemWifiObservable$WifiState;
import com.obsatro.navui.systemport.SystemWifiObservable$Attributes;
import com.obsatro.navui.systemport.SystemConnectivityObservable$Attributes;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemConnectivityObservable;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemWifiObservable;

/**
 * A snapshot of Wi-Fi and connectivity state taken at construction. The getters never refresh it.
 */
public class CheckWifiHookFactory$NetworkController {

    private final boolean wifiEnabled;

    private final boolean networkEnabled;

    /**
     * Constructor
     *
     * @param pSystemContext the system context to use.
     */
    public CheckWifiHookFactory$NetworkController(SystemContext pSystemContext) {
        final SystemWifiObservable wifiObservable = pSystemContext.getSystemObservable(SystemWifiObservable.class);
        final SystemConnectivityObservable data = pSystemContext.getSystemObservable(SystemConnectivityObservable.class);
        final Model<SystemWifiObservable$Attributes> model = wifiObservable.getModel();
        final Model<SystemConnectivityObservable$Attributes> model2 = data.getModel();
        // Only ACTIVE counts as enabled; any other Wi-Fi status reads as false.
        wifiEnabled = (model.getEnum(SystemWifiObservable$Attributes.WIFI_STATUS) == SystemWifiObservable$WifiState.ACTIVE);
        networkEnabled = model2.getBoolean(SystemConnectivityObservable$Attributes.CONNECTED);
        // Both observables are released once they are read. Only the two booleans are kept.
        wifiObservable.release();
        data.release();
    }

    /**
     * Returns true when Wi-Fi is enabled.
     *
     * @return <code>true</code> when Wi-Fi is enabled.
     */
    public boolean isWifiEnabled() {
        return wifiEnabled;
    }

    /**
     * Returns true when a network connection is active.
     *
     * @return <code>true</code> when a network connection is active.
     */
    public boolean isNetworkEnabled() {
        return networkEnabled;
    }
}
