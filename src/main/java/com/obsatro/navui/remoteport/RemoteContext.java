package com.obsatro.navui.remoteport;

import android.content.Intent;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Parcelable;

import com.obsatro.navui.appkit.ObservableContext;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.remoteport.device.ProductType;
import com.obsatro.navui.remoteport.device.RemoteBatteryLevel;
import com.obsatro.navui.util.Version;
import com.obsatro.navui.util.functional.Try;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maintains information about and services required by the remoteport library.
 */
public interface RemoteContext extends ObservableContext {

    /**
     * Tag identifying the remote context.
     */
    String TAG = RemoteContext.class.getName();

    /** Information regarding the state of a remote device connection */
    enum RemoteDeviceConnectionState {
        /** The device is not currently connected to or connecting to another device */
        NOT_CONNECTED,
        /** The device is currently establishing a new connection */
        CONNECTING,
        /** The device is currently connected to another one */
        CONNECTED,
        /** The device is attempting to disconnect from another */
        DISCONNECTING
    }

    /**
     * Observer for remote device connection state changes.
     * <p>
     * Implementers of this interface must add themselves as observers to an
     * <code>RemoteContext</code> by calling
     * {@link RemoteContext#registerRemoteDeviceConnectionStateObserver(RemoteDeviceConnectionStateObserver)
     * registerRemoteDeviceConnectionStateObserver}. Once the observer is added to an
     * <code>RemoteContext</code>, the
     * {@link #onStateChange(RemoteDeviceConnectionState) onStateChange} method of
     * the observer will be called whenever the connection state changes.
     */
    interface RemoteDeviceConnectionStateObserver {
        /**
         * The device's connection state has changed.
         *
         * @param newState the new connection state of the device
         */
        void onStateChange(RemoteDeviceConnectionState newState);
    }

    /** Information regarding the connection between the system and the remote device. */
    enum RemoteDeviceConnectionSystemState {
        /** The system device is capable of attempting to connect to a remote device. */
        ON,
        /** The system device is no longer capable of attempting to connect to a remote device. */
        OFF
    }

    /**
     * Observer for remote device connection system state changes.
     * <p>
     * Implementers of this interface must add themselves as observers to an
     * <code>RemoteContext</code> by calling
     * {@link RemoteContext#registerRemoteDeviceConnectionSystemStateObserver(RemoteDeviceConnectionSystemStateObserver)
     * registerRemoteDeviceConnectionSystemStateObserver}. Once the observer is added to an
     * <code>RemoteContext</code>, the
     * {@link #onStateChange(RemoteDeviceConnectionSystemState) onStateChange} method of
     * the observer will be called whenever the connection system state changes.
     */
    interface RemoteDeviceConnectionSystemStateObserver {
        /**
         * The system's connection state has changed.
         *
         * @param newState the new connection system state
         */
        void onStateChange(RemoteDeviceConnectionSystemState newState);
    }

    /** Represents the device or profile of a remote product. */
    interface RemoteDevice extends Parcelable {
        /**
         * Retrieves the device address of the remote product.
         * @return the device address of the remote product.
         */
        String getAddress();

        /**
         * Retrieves a description of the remote product.
         * @return the name of the remote product.
         */
        String getName();
    }

    /**
     * Attempts to connect to the given remote device.
     *
     * @param remoteDevice The device to connect to.
     *
     * @return {@code true} if the context will attempt to connect to the given device,
     *         {@code false} otherwise. A return value of {@code true} does not imply a
     *         successful connection, success can be tracked with the
     *         {@link RemoteContext#registerRemoteDeviceConnectionStateObserver(RemoteDeviceConnectionStateObserver)}
     *         <code>RemoteDeviceConnectionStateObserver</code>.
     */
    boolean connectTo(RemoteDevice remoteDevice);

    /**
     * Attempts to bond with the given remote device.
     *
     * @param remoteDevice The device to bond with.
     *
     * @return {@code true} if the context will attempt to bond with the given device,
     *          {@code false} otherwise. A return value of {@code true} does not imply a
     *          successful bond.
     */
    boolean bondWith(RemoteDevice remoteDevice);

    /**
     * Observer for remote device bond state changes.
     */
    interface RemoteDeviceBondStateObserver {
        /**
         * The bond state of a device has changed.
         *
         * @param remoteDevice the device whose bond state changed
         * @param bonded whether the device is now bonded
         */
        void onStateChange(RemoteDevice remoteDevice, boolean bonded);
    }

    /**
     * Attaches an observer for devices that are (no longer) bonded to this <code>RemoteContext</code>.
     * @param remoteDeviceBondStateObserver The <code>RemoteDeviceBondStateObserver</code> to attach.
     * @see RemoteDeviceBondStateObserver
     */
    void registerRemoteDeviceBondStateObserver(RemoteDeviceBondStateObserver remoteDeviceBondStateObserver);

    /**
     * Detaches an observer for devices that are (no longer) bonded from this
     * <code>RemoteContext</code>.
     *
     * @param remoteDeviceBondStateObserver The <code>RemoteDeviceBondStateObserver</code> to detach.
     * @see RemoteDeviceBondStateObserver
     */
    void unregisterRemoteDeviceBondStateObserver(RemoteDeviceBondStateObserver remoteDeviceBondStateObserver);

    /**
     * Attaches an observer for devices that are (no longer) connected to this <code>RemoteContext</code>.
     * @param remoteDeviceConnectionStateObserver The <code>RemoteDeviceConnectionStateObserver</code> to attach.
     * @see RemoteDeviceConnectionStateObserver
     */
    void registerRemoteDeviceConnectionStateObserver(RemoteDeviceConnectionStateObserver remoteDeviceConnectionStateObserver);

    /**
     * Detaches an observer for devices that are (no longer) connected to this
     * <code>RemoteContext</code>.
     *
     * @param remoteDeviceConnectionStateObserver The <code>RemoteDeviceConnectionStateObserver</code> to detach.
     * @see RemoteDeviceConnectionStateObserver
     */
    void unregisterRemoteDeviceConnectionStateObserver(RemoteDeviceConnectionStateObserver remoteDeviceConnectionStateObserver);

    /**
     * Returns the current state of the remote device connection.
     *
     * @return the current <code>RemoteDeviceConnectionState</code>
     */
    RemoteDeviceConnectionState getRemoteDeviceConnectionState();

    /**
     * Attaches an observer for connection system state changes to this <code>RemoteContext</code>.
     *
     * @param remoteDeviceConnectionSystemStateObserver The observer to attach.
     * @see RemoteDeviceConnectionSystemStateObserver
     */
    void registerRemoteDeviceConnectionSystemStateObserver(
            RemoteDeviceConnectionSystemStateObserver remoteDeviceConnectionSystemStateObserver);

    /**
     * Detaches an observer for connection system state changes from this <code>RemoteContext</code>.
     *
     * @param remoteDeviceConnectionSystemStateObserver The observer to detach.
     * @see RemoteDeviceConnectionSystemStateObserver
     */
    void unregisterRemoteDeviceConnectionSystemStateObserver(
            RemoteDeviceConnectionSystemStateObserver remoteDeviceConnectionSystemStateObserver);

    /**
     * Returns the current connection system state.
     *
     * @return the current <code>RemoteDeviceConnectionSystemState</code>
     */
    RemoteDeviceConnectionSystemState getRemoteDeviceConnectionSystemState();

    /**
     * Returns the {@link RemoteDevice}s that are bonded.
     *
     * @return the set of bonded <code>RemoteDevice</code>s
     */
    Set<RemoteDevice> getBondedDevices();

    /**
     * Creates a new {@link Action} that launches the remote connection
     * settings of the system.
     * @return a <code>Action</code> that launches the remote connection
     * settings of the system.
     */
    Action getRemoteConnectionSettingsAction();

    /**
     * Processes the battery level status changes of the remote device.
     *
     * The observer of this interface will be notified on battery level status changes.
     */
    interface RemoteBatteryLevelListener {

        /**
         * The battery level of remote device has changed.
         *
         * @param remoteBatteryLevel the new battery level status of the device
         */
        void onBatteryLevelChange(RemoteBatteryLevel remoteBatteryLevel);
    }

    /**
     * Processes the battery level status retrieval feedback of the remote device.
     *
     * The listener of this interface will be notified either of battery level or of the fact
     * that it is not known.
     */
    interface RemoteBatteryLevelRetrievalListener {

        /**
         * Callback that gets called when the remote device battery level is retrieved.
         *
         * @param remoteBatteryLevel the battery level from the retrieved status
         */
        void onBatteryLevelRetrieved(RemoteBatteryLevel remoteBatteryLevel);

        /**
         * Callback that gets called when the current battery level status is not known.
         */
        void onBatteryLevelUnavailable();
    }

    /**
     * Retrieves the remote device battery level.
     *
     * @param batteryLevelRetrievalListener The {@link RemoteBatteryLevelRetrievalListener} that
     * receives the battery level or not awailability feedback.
     *
     * @return Reference to interface that handles cancelation of the asynchronous battery level retrievel.
     */
    BatteryLevelRetriever retrieveBatteryLevel(RemoteBatteryLevelRetrievalListener batteryLevelRetrievalListener);

    /**
     * Listeners added here receive onBatteryLevelChange whenever the level changes. By contrast,
     * retrieveBatteryLevel answers one request through its own listener and can be cancelled.
     */
    void registerBatteryLevelListener(RemoteBatteryLevelListener remoteBatteryLevelListener);

    /**
     * Detaches a listener previously attached with registerBatteryLevelListener.
     */
    void unregisterBatteryLevelListener(RemoteBatteryLevelListener remoteBatteryLevelListener);

    /** Asynchronous battery level retrievel canceler. */
    interface BatteryLevelRetriever {
        /**
         * Cancels the asynchronous retrieval started by the retrieveBatteryLevel call that
         * returned this object.
         */
        void cancel();
    }

    /** Listener for locations of the remote device. */
    interface RemoteLocationListener extends LocationListener {
    }

    /** Register a listener concerned with location updates. */
    void registerRemoteLocationListener(RemoteLocationListener listener,
            android.os.Bundle parameters);

    /** Unregister the listener. */
    void unregisterRemoteLocationListener(RemoteLocationListener listener);

    /** Represents the type of the given software component */
    enum RemoteVersionType {
        /** Version of the bootloader running on the remote product. */
        BOOTLOADER,
        /** Version of the complete software running on the remote product. */
        OPERATIONAL_SOFTWARE,
        /** Version of the touch panel running on the remote product. */
        TOUCH_PANEL,
        /** Version of the GNSS running on the remote product. */
        GNSS,
        /**  Version of the Bluetooth running on the remote product.*/
        BLUETOOTH
    }

    /**
     * Retrieves the version of the given type running on the remote product.
     *
     * @param type the software type you want to retrieve the version for
     *
     * @return the requested version, or <code>null</code> if the given type is not
     * applicable (for the current remote product) and thus has no software version.
     */
    Version getRemoteVersion(RemoteVersionType type);

    /** Receives the status of an upgrade of the remote device. */
    interface UpgradeStatusListener {
        /** The upgrade has completed. */
        void onUpgradeCompleted();

        /** The upgrade has failed. */
        void onUpgradeFailed();

        /**
         * The upgrade has progressed.
         *
         * @param progress the current progress of the upgrade
         */
        void onUpgradeProgress(int progress);
    }

    /**
     * Start an upgrade of the specified software versions on the remote device that is currently connected.
     *
     * @param listOfVersionTypesToUpgrade the set of versions that need to be upgraded
     * @param upgradeStatusListener The implementation of the interface must update the
     * initiating process on the upgrade status.
     *
     * @return <code>true</code> if the upgrade is started; <code>false</code> otherwise.
     */
    boolean startUpgrade(List<RemoteVersionType> listOfVersionTypesToUpgrade,
            RemoteContext.UpgradeStatusListener upgradeStatusListener);

    /**
     * Cancel an upgrade of the remote device that is currently going on.
     *
     * @return <code>true</code> if the upgrade was canceled by the request, meaning
     * that the request was valid for the current state; <code>false</code> otherwise.
     */
    boolean cancelUpgrade();

    /**
     * Retrieve the current versions of the available software components as the application knows them.
     *
     * @return the map of versions the applicaion knows about for the available software components.
     */
    Map<RemoteVersionType, Version> getAvailableLocalVersions();

    /** Receives power events of the remote device. */
    interface RemoteDevicePowerEventsListener {
        /**
         * Each callback names why the remote device powers down or stops: off at user request, off
         * due to low battery, reboot at user request, or suspend at user request. Only one
         * listener is held, set through setRemoteDevicePowerEventsListener.
         */
        void onPowerOffAtUserRequest();

        void onPowerOffDueToLowBattery();

        void onRebootAtUserRequest();

        void onSuspendAtUserRequest();
    }

    /**
     * Sets a {@link RemoteDevicePowerEventsListener}.
     *
     * @param remoteDevicePowerEventsListener a power events listener
     */
    void setRemoteDevicePowerEventsListener(RemoteDevicePowerEventsListener remoteDevicePowerEventsListener);

    /**
     * Observer for remote device discovery.
     * <p>
     * Implementers of this interface must add themselves as observers to an
     * <code>RemoteContext</code> by calling
     * {@link RemoteContext#registerRemoteDeviceDiscoveryObserver(RemoteDeviceDiscoveryObserver)
     * registerRemoteDeviceDiscoveryObserver}. Once the observer is added to an <code>RemoteContext</code>,
     * the {@link #onRemoteDeviceDiscovered(RemoteDevice)} method of the
     * observer will be called whenever a remote device gets discovered.
     */
    interface RemoteDeviceDiscoveryObserver {
        /**
         * A device is discovered by the remote provider.
         *
         * @param remoteDevice the device that is discovered
         */
        void onRemoteDeviceDiscovered(RemoteDevice remoteDevice);
    }

    /**
     * Attaches an observer for devices that are to be discovered by this <code>RemoteContext</code>.
     *
     * @param remoteDeviceDiscoveryObserver the new <code>RemoteDeviceDiscoveryObserver</code> to attach.
     * @see RemoteDeviceDiscoveryObserver
     */
    void registerRemoteDeviceDiscoveryObserver(RemoteDeviceDiscoveryObserver remoteDeviceDiscoveryObserver);

    /**
     * Detaches an observer for devices that are to be discovered from this
     * <code>RemoteContext</code>.
     *
     * @param remoteDeviceDiscoveryObserver the <code>RemoteDeviceDiscoveryObserver</code> to detach.
     * @see RemoteDeviceDiscoveryObserver
     */
    void unregisterRemoteDeviceDiscoveryObserver(RemoteDeviceDiscoveryObserver remoteDeviceDiscoveryObserver);

    /**
     * Starts listening for remote devices. The discovered devices are to be notified in
     * {@link RemoteDeviceDiscoveryObserver#onRemoteDeviceDiscovered(RemoteDevice)}.
     *
     * @return {@code true} if the listen request was successfull, {@code false} otherwise.
     */
    boolean listen();

    /**
     * Returns the current remote screen.
     *
     * @return the current <code>RemoteScreen</code>.
     */
    RemoteScreen getCurrentScreen();
    
    /**
     * Instantiate a new {@link RemoteView} using the given parameters.
     *
     * @param <T> The type of the View
     * @param remoteViewInterface The View interface
     *
     * @return the View instantiated
     */
    <T extends RemoteView<?>> T newView(Class<T> remoteViewInterface);

    /**
     * Start a new screen.
     *
     * @param screenIntent the intent describing the screen to start
     */
    void startScreen(Intent screenIntent);

    /**
     * Starts a new screen from which a result is expected.
     *
     * @param screenIntent the intent describing the screen to start
     * @param requestCode the request code identifying the result
     */
    void startScreenForResult(Intent screenIntent,
            int requestCode);

    /**
     * Finishes the current screen.
     */
    void finishScreen();

    /**
     * Finishes the current screen with a result code.
     *
     * @param resultCode result code to be passed to the other screen
     */
    void finishScreenWithResult(int resultCode);

    /**
     * Returns the product type of the remote product this remote context connects with.
     *
     * @return A <code>Try&lt;ProductType&gt;</code> that will be successful if a product type has been set
     *     and will be empty if not.
     */
    Try<ProductType> getProductType();

    /**
     * Returns the current window.
     *
     * @return an interface to the current window.
     */
    RemoteWindow getWindow();
}
