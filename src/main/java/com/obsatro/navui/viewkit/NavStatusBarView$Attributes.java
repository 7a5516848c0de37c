package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.systemport.SystemBatteryObservable$BatteryStatus;
import com.obsatro.navui.systemport.SystemPhoneConnectedObservable$PhoneConnectedStatus;

/**
 * The list of attributes for the {@link NavStatusBarView}.
 */
public enum NavStatusBarView$Attributes implements Model$Attributes {

    /**
     * Battery level as percent left [0-100].
     */
    BATTERY_LEVEL(Integer.class),

    /**
     * Battery state: ok, low or warning.
     */
    BATTERY_VIEW_STATE(SystemBatteryObservable$BatteryStatus.class),

    /**
     * Bluetooth connection state.
     */
    BLUETOOTH_VIEW_STATE(NavStatusBarView$BluetoothViewState.class),

    /**
     * Phone connection state.
     */
    PHONE_CONNECTED_STATUS(SystemPhoneConnectedObservable$PhoneConnectedStatus.class),

    /**
     * Traffic service status.
     */
    TRAFFIC_SERVICE_STATUS(TrafficServiceStatus.class),

    /**
     * Cloud service status.
     */
    CLOUD_SERVICE_STATUS(NavStatusBarView$CloudServiceStatus.class),

    /**
     * Details the download status for map updates.
     */
    DOWNLOAD_STATUS(NavStatusBarView$DownloadStatus.class),

    /** Whether we are recording probe data or not. */
    RECORD_STATUS(Boolean.class),

    /**
     * Offset for the top of the page buttons.
     */
    PAGE_BUTTONS_TOP_OFFSET(Integer.class),

    /**
     * Wi-Fi status. (expressed as an enum)
     */
    WIFI_STATUS(NavStatusBarView$WifiViewState.class),

    /**
     * Wi-Fi signal strength.
     */
    WIFI_SIGNAL_STRENGTH(Integer.class);

    /**
     * Declared value type per key. BATTERY_LEVEL is an Integer percentage documented as 0 to 100,
     * for example 15, and nothing here clamps it.
     */
    private final Class<?> valueType;

    /**
     * Enum constructors are implicitly private, so package access changes nothing. WIFI_STATUS is
     * an enum while WIFI_SIGNAL_STRENGTH is a bare Integer with no declared range.
     */
    NavStatusBarView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Returns the class given at construction.
     */
    @Override
    public final Class<?> getType() {
        return this.valueType;
    }
}
