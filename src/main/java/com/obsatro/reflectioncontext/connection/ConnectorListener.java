/*
 * Callbacks a connector uses to report that it is connected or disconnected.
 */
package com.obsatro.reflectioncontext.connection;

public interface ConnectorListener {
    void onConnected();

    void onDisconnected();
}
