package com.obsatro.navui.taskkit.contentprovisioning;

import com.obsatro.navui.taskkit.Task;

import java.util.List;

/**
 * This task leases content, such as installed maps, to the navigation engine and revokes those
 * leases.
 */
public interface ContentProvisioningTask extends Task {

    /**
     * Receives, on the adaptation thread, the items the engine holds a lease on.
     */
    interface InitialLeasedListClientListener {
        void onInitialLeasedList(List<ContentProvisioningItem> items);
    }

    /**
     * Adds a listener; it also receives the last list already known.
     */
    void addInitialLeasedListClientListener(InitialLeasedListClientListener listener);

    void removeInitialLeasedListClientListener(InitialLeasedListClientListener listener);

    /**
     * Leases the item to the engine.
     */
    void lease(ContentProvisioningItem item);

    /**
     * Revokes the engine's lease on the item.
     */
    void revokeLease(ContentProvisioningItem item);
}
