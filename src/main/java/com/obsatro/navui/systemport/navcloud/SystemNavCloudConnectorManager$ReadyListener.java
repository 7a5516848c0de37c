package com.obsatro.navui.systemport.navcloud;

/**
 * Callback listener for anyone wanting to know when the manager is ready to work with.
 */
public interface SystemNavCloudConnectorManager$ReadyListener {
    /**
     * Called as soon as the service has been bound and the SDS has become ready. A NavCloud Connector manager can be obtained.
     */
    public void onNavCloudConnectorManagerReady();

    /**
     * Called after the NavCloud Connector manager becomes disconnected. These could be the result of unbinding or the SDS dying.
     */
    public void onNavCloudConnectorManagerDisconnected();
}
