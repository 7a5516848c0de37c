package com.obsatro.navui.mobileappkit.blocker;

/**
 * Blocks and unblocks the application.
 */
public interface AppBlocker {
    /**
     * AppBlockerImpl makes this a no-op when the context cannot block.
     */
    void blockApp();

    void unblockApp();
}
