package com.obsatro.navui.mirrorkit;

import com.obsatro.navui.appkit.ObservableContext;

/**
 * The Mirror context interface.
 */
public interface MirrorContext extends ObservableContext {

    /**
     * The interface Connection listener.
     */
    interface ConnectionListener {

        /**
         * Will be called when the connection status changes.
         *
         * @param isConnected true if the device is connected, false otherwise.
         */
        void onConnectionStatusChanges(boolean isConnected);
    }

    /**
     * Adds the connection listener.
     *
     * @param connectionListener the connection listener
     */
    void addConnectionListener(ConnectionListener connectionListener);

    /**
     * Checks if the device is connected.
     *
     * @return true, if the device is connected.
     */
    boolean isDeviceConnected();

    /**
     * Removes the connection listener.
     *
     * @param connectionListener the connection listener
     */
    void removeConnectionListener(ConnectionListener connectionListener);

    /**
     * Sets the apps is ready state for mirroring
     */
    void setAppReadyForMirroring();

    /**
     * Gets the mirror action name.
     *
     * @return the mirror action name
     */
    String getMirrorActionName();

}
