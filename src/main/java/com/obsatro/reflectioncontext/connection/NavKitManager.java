/*
 * Connects in two stages and exposes the reflection framework. connect only opens the NavKit
 * connector; when NavKit reports it is connected, a new ReflectionConnectorListener is registered
 * and the reflection connector is connected. The manager counts as connected only when both flags
 * are true. Its own listeners are notified when reflection comes up or when either side is lost.
 * Losing NavKit tears reflection down; losing reflection also closes NavKit. An optional listener
 * turns later disconnect notifications into a full disconnect and reconnect.
 */
package com.obsatro.reflectioncontext.connection;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionFramework;

public class NavKitManager extends BaseConnector<ReflectionFramework> {
    final Connector<?> navKitConnector;
    final Connector<ReflectionFramework> reflectionConnector;
    boolean navKitConnected;
    boolean reflectionConnected;
    private ConnectorListener navKitListener;
    ConnectorListener reflectionListener;
    /**
     * Trace: it is added while disconnected, so addListener calls onDisconnected with
     * connectedOnce false, and the listener only sets the flag. Every later disconnect
     * notification reconnects.
     */
    ConnectorListener autoReconnectListener = new ConnectorListener() {
        private boolean connectedOnce;

        @Override
        public final void onDisconnected() {
            Logger2.verbose("autoReconnectListener onDisconnected", new Object[0]);
            if(this.connectedOnce) {
                // disconnect first removes both sub-listeners and clears the flags, so connect
                // passes its isConnected guard and starts from a clean state.
                NavKitManager.this.disconnect();
                NavKitManager.this.connect();
            }

            this.connectedOnce = true;
        }

        @Override
        public final void onConnected() {
            Logger2.verbose("autoReconnectListener onConnected", new Object[0]);
            this.connectedOnce = true;
        }
    };

    public NavKitManager(Connector<?> navKitConnector, Connector<ReflectionFramework> reflectionConnector) {
        Logger2.verbose("NavKitManager", new Object[0]);
        this.navKitConnector = navKitConnector;
        this.reflectionConnector = reflectionConnector;
    }

    @Override
    public final void connect() {
        Logger2.verbose("connect", new Object[0]);
        // Only the combined state is checked, so a half-open link (NavKit up, reflection not)
        // still goes on to replace the NavKit listener and connect again.
        if(this.isConnected()) {
            Logger2.info("Trying to connect, but there is already a connection. Ignoring");
        } else {
            // The old listener is removed first, so at most one NavKit listener from this manager
            // stays registered.
            if(this.navKitListener != null) {
                Logger2.warning("navKitConnectorListener is not null. First removing previous listener, then creating a new one");
                this.navKitConnector.removeListener(this.navKitListener);
            }

            this.navKitListener = new NavKitManager.NavKitConnectorListener();
            // Registering delivers the current NavKit state at once. An onDisconnected is ignored
            // because the new listener's flag is false; an onConnected starts reflection straight
            // away.
            this.navKitConnector.addListener(this.navKitListener);
            this.navKitConnector.connect();
        }
    }

    @Override
    public final void disconnect() {
        Logger2.verbose("disconnect", new Object[0]);
        // The listeners are removed before the connectors are closed, so disconnect callbacks that
        // follow no longer reach this manager.
        if(this.reflectionListener != null) {
            this.reflectionConnector.removeListener(this.reflectionListener);
            this.reflectionListener = null;
        }

        if(this.navKitListener != null) {
            this.navKitConnector.removeListener(this.navKitListener);
            this.navKitListener = null;
        }

        this.reflectionConnector.disconnect();
        this.navKitConnector.disconnect();
        // The flags are cleared directly and notifyListeners is not called, so this manager's own
        // listeners hear nothing of an explicit disconnect.
        this.navKitConnected = false;
        this.reflectionConnected = false;
    }

    @Override
    public final ReflectionFramework getConnectionObject() {
        return this.reflectionConnector.getConnectionObject();
    }

    @Override
    public final boolean isConnected() {
        return this.reflectionConnected && this.navKitConnected;
    }

    public final void setAutoReconnect(boolean autoReconnect) {
        Logger2.verbose("setAutoReconnect", new Object[0]);
        if(autoReconnect) {
            this.addListener(this.autoReconnectListener);
        } else {
            this.removeListener(this.autoReconnectListener);
        }

    }

    /**
     * One instance is used per NavKit connection. Its connected field only records that a callback
     * has arrived, so the first onDisconnected, which addListener delivers at registration, is
     * ignored.
     */
    class ReflectionConnectorListener implements ConnectorListener {
        boolean connected;

        private ReflectionConnectorListener() {
            this.connected = false;
        }

        @Override
        public final void onDisconnected() {
            Logger2.verbose("reflectionConnectorListener onDisconnected", new Object[0]);
            if(this.connected) {
                Logger2.error("#############################");
                Logger2.error("## Reflection disconnected ##");
                Logger2.error("##       unexpectedly      ##");
                Logger2.error("#############################");
                // Reflection loss marks the manager down and notifies its listeners, then also
                // closes NavKit if it is still up.
                NavKitManager.this.reflectionConnected = false;
                NavKitManager.this.notifyListeners();
                if(NavKitManager.this.navKitConnected) {
                    NavKitManager.this.navKitConnector.disconnect();
                }
            }

            this.connected = true;
        }

        @Override
        public final void onConnected() {
            Logger2.verbose("reflectionConnectorListener onConnected", new Object[0]);
            // Reflection is only promoted while NavKit is up and not yet counted, so a repeated
            // onConnected sends no second notification.
            if(!NavKitManager.this.reflectionConnected && NavKitManager.this.navKitConnected) {
                NavKitManager.this.reflectionConnected = true;
                NavKitManager.this.notifyListeners();
            }

            this.connected = true;
        }
    }

    class NavKitConnectorListener implements ConnectorListener {
        boolean connected;

        private NavKitConnectorListener() {
            this.connected = false;
        }

        @Override
        public final void onDisconnected() {
            Logger2.verbose("navKitConnectorListener onDisconnected", new Object[0]);
            if(this.connected) {
                Logger2.error("#########################");
                Logger2.error("## NavKit disconnected ##");
                Logger2.error("##      unexpectedly   ##");
                Logger2.error("#########################");
                // Both flags are cleared before notifying, so listeners see isConnected false.
                NavKitManager.this.navKitConnected = false;
                NavKitManager.this.reflectionConnected = false;
                // The reflection listener is removed before reflection is closed, so that close
                // cannot report back into this manager.
                if(NavKitManager.this.reflectionListener != null) {
                    NavKitManager.this.reflectionConnector.removeListener(NavKitManager.this.reflectionListener);
                    NavKitManager.this.reflectionListener = null;
                    NavKitManager.this.reflectionConnector.disconnect();
                }

                NavKitManager.this.notifyListeners();
            }

            this.connected = true;
        }

        @Override
        public final void onConnected() {
            Logger2.verbose("navKitConnectorListener onConnected", new Object[0]);
            // The guard makes a repeated onConnected from NavKit do nothing.
            if(!NavKitManager.this.navKitConnected) {
                NavKitManager.this.navKitConnected = true;
                if(NavKitManager.this.reflectionListener != null) {
                    Logger2.warning("reflectionConnectorListener is not null. First removing previous listener, then creating a new one");
                    NavKitManager.this.reflectionConnector.removeListener(NavKitManager.this.reflectionListener);
                }

                // A fresh listener is made for each NavKit connection, so its first-callback flag
                // starts false.
                NavKitManager.this.reflectionListener = NavKitManager.this.new ReflectionConnectorListener();
                NavKitManager.this.reflectionConnector.addListener(NavKitManager.this.reflectionListener);
                NavKitManager.this.reflectionConnector.connect();
            }

            this.connected = true;
        }
    }
}
