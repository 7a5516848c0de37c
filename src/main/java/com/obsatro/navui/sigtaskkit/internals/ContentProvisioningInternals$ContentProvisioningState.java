/*
 * Callbacks a content provisioning internal uses to report lease grants with their result code,
 * lease revocation, the initial leased item list, and subscribe and unsubscribe events; instances
 * are registered through addContentProvisioningState.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningItem;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningReturnCodes;

import java.util.List;

/**
 * Interface content provisioning state
 */
public interface ContentProvisioningInternals$ContentProvisioningState {
    public void onLeaseGranted(ContentProvisioningReturnCodes result);
    public void onLeaseRevoked();
    public void onInitialLeasedList(List<ContentProvisioningItem> items);
    public void onSubscribe();
    public void onUnsubscribe();
}
