package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningItem;

import java.util.List;

/**
 * Internal equivalent of Content Provisioning Task
 */
public interface ContentProvisioningInternals extends Internal {

    /**
     * Lease content
     * @param items the content items to lease
     */
    public void leaseContent(final List<ContentProvisioningItem> items);

    /**
     * Lease content
     * @param item the content item to lease
     */
    public void leaseContent(final ContentProvisioningItem item);

    /**
     * Transfer content
     */
    public void transferContent();

    /**
     * Revoke lease of the list of items.
     * @param items the content items to revoke the lease of
     */
    public void revokeContentLease(final List<ContentProvisioningItem> items);

    /**
     * Revoke lease of the provided item.
     * @param item the content item to revoke the lease of
     */
    public void revokeContentLease(final ContentProvisioningItem item);

    /**
     * Add Listener interface for Content Provisioning Task
     * @param contentProvisioningState the content provisioning state to add
     */
    public void addContentProvisioningState(
            final ContentProvisioningInternals$ContentProvisioningState contentProvisioningState);

    /**
     * Remove Listener interface for Content Provisioning Task
     * @param contentProvisioningState the content provisioning state to remove
     */
    public void removeContentProvisioningState(
            final ContentProvisioningInternals$ContentProvisioningState contentProvisioningState);
}
