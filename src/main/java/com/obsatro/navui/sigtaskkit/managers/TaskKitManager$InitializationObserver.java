package com.obsatro.navui.sigtaskkit.managers;

/**
 * Signals when the manager is initialized or shut down.
 */

public interface TaskKitManager$InitializationObserver {
    /**
     * Called when the manager has been initialized.
     * 
     * @param manager the {@link TaskKitManager} that was initialized.
     */
    void onInitialized(TaskKitManager manager);

    /**
     * Called when the manager has been shut down.
     * 
     * @param manager the {@link TaskKitManager} that was shut down.
     */
    void onShutdown(TaskKitManager manager);
}
