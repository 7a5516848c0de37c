package com.obsatro.navui.sigtaskkit.internals;

/**
 * Interface for listeners that wish to know when the
 * internal provider is ready, or when it is lost.
 */
public interface InternalsProvider$ReadyListener {

    /**
     * Called by the provider when it is ready for use.
     */
    public void onReady();

    /**
     * Called by the provider when it can no longer be used.
     *
     * @param cause The reason why the provider is no longer ready.
     */
    public void onLost(int cause);
}
