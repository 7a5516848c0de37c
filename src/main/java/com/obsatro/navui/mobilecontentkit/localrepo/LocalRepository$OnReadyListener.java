package com.obsatro.navui.mobilecontentkit.localrepo;

/**
 * Listener Interface
 */
public interface LocalRepository$OnReadyListener {

    /**
     * Called when the repository is ready for use.
     */
    void onLocalRepositoryReady();

    /**
     * Called when the repository is no longer available for use.
     */
    void onLocalRepositoryLost();
}
