package com.obsatro.navui.systemport;

/**
 * Request callback interface used in async system api.
 */
public interface SystemContext$OnReadyListener {
    /**
     * request Callback. This method is called when the request of sys is ready.
     * 
     * @param sys Request SystemContext object
     */
    void onReady(SystemContext sys);
}
