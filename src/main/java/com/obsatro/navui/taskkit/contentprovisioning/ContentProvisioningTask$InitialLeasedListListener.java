package com.obsatro.navui.taskkit.contentprovisioning;

import java.util.List;

/**
 * Receives the items the engine holds a lease on, as the engine reports them.
 */
public interface ContentProvisioningTask$InitialLeasedListListener {
    void onInitialLeasedList(List<ContentProvisioningItem> itemList);
}
