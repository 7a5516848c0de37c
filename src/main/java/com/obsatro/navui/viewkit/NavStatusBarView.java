package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemBatteryObservable;
import com.obsatro.navui.systemport.SystemPhoneConnectedObservable$PhoneConnectedStatus;

/**
 * Marker interface to access the status bar view.
 *
 */
public interface NavStatusBarView extends NavView<NavStatusBarView.Attributes> {

    /**
     * The list of attributes for the {@link NavStatusBarView}.
     */
    public enum Attributes implements Model$Attributes {

        /**
         * Battery level as percent left [0-100].
         */
        BATTERY_LEVEL(Integer.class),

        /**
         * Battery state: ok, low or warning.
         */
        BATTERY_VIEW_STATE(SystemBatteryObservable.BatteryStatus.class),

        /**
         * Bluetooth connection state.
         */
        BLUETOOTH_VIEW_STATE(NavStatusBarView.BluetoothViewState.class),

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
        CLOUD_SERVICE_STATUS(NavStatusBarView.CloudServiceStatus.class),

        /**
         * Details the download status for map updates.
         */
        DOWNLOAD_STATUS(NavStatusBarView.DownloadStatus.class),

        /** Whether we are recording probe data or not. */
        RECORD_STATUS(Boolean.class),

        /**
         * Offset for the top of the page buttons.
         */
        PAGE_BUTTONS_TOP_OFFSET(Integer.class),

        /**
         * Wi-Fi status. (expressed as an enum)
         */
        WIFI_STATUS(NavStatusBarView.WifiViewState.class),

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
        Attributes(final Class<?> valueType) {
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

    /**
     * Bluetooth icon state. SEEKING and CONNECTING are the steps between ON and CONNECTED.
     */
    public enum BluetoothViewState {

        /**
         * Bluetooth is enabled.
         */
        ON,

        /**
         * Bluetooth is trying to find the device.
         */
        SEEKING,

        /**
         * Bluetooth is trying to connect with the device.
         */
        CONNECTING,

        /**
         * Bluetooth is connected.
         */
        CONNECTED,

        /**
         * Bluetooth is disabled.
         */
        OFF
    }

    /**
     * Cloud icon state. SERVER_UNAVAILABLE differs from UNAVAILABLE in that consent and network are
     * already in place.
     */
    public enum CloudServiceStatus {
        /**
         * The cloud service is unavailable (consent is given, network is available)
         * but needs server side resolve.
         */
        SERVER_UNAVAILABLE,

        /**
         * The cloud service is available and needs user's agreement to be used.
         */
        NEED_CONSENT,

        /**
         * The cloud service is available.
         */
        AVAILABLE,

        /**
         * The cloud service is unavailable (may not be needed).
         */
        UNAVAILABLE
    }

    /**
     * Map update download indicator. It has only two states and no failure state.
     */
    public enum DownloadStatus {
        /**
         * There is currently no download in progress.
         */
        NONE,

        /**
         * A map update download is currently in progress.
         */
        IN_PROGRESS
    }

    /**
     * Wi-Fi icon state. NONE means no connection, which is distinct from INACTIVE meaning Wi-Fi is
     * disabled.
     */
    public enum WifiViewState {
        /**
         * There is no active Wi-Fi connection with some network.
         */
        NONE,

        /**
         * There is Wi-Fi connected, the internet is working.
         */
        ACTIVE,

        /**
         * Wi-Fi is disabled - nothing is shown in status bar.
         */
        INACTIVE,

        /**
         * Wi-Fi is enabled but there is no internet connection.
         */
        CONNECTION_PROBLEM
    }
}
