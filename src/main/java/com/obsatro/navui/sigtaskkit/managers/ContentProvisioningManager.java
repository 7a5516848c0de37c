package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningItem;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningTask$InitialLeasedListListener;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningTask$LeaseGrantedListener;
import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningTask$LeaseRevokedListener;

import java.util.List;

/**
 * The content provisioning task kit allows clients to lease content
 */
public interface ContentProvisioningManager extends TaskKitManager {

    /**
     * Revoke lease for content item
     * 
     * @category Content Provisioning
     * @param item {@link ContentProvisioningItem}
     */
    void revokeContentLease(ContentProvisioningItem item);

    /**
     * Revoke lease for content list
     * 
     * @category Content Provisioning
     * @param itemList List of {@link ContentProvisioningItem}
     */
    void revokeContentLease(List<ContentProvisioningItem> itemList);

    /**
     * Lease content item
     * 
     * @category Content Provisioning
     * @param item {@link ContentProvisioningItem}
     */
    void leaseContent(ContentProvisioningItem item);

    /**
     * Lease content list
     * 
     * @category Content Provisioning
     * @param itemList List of {@link ContentProvisioningItem}
     */
    void leaseContent(List<ContentProvisioningItem> itemList);

    /**
     * @return state of subscription to content provisioning.
     * @category Content Provisioning
     */
    boolean isSubcribed();

    /**
     * add an initial leased list listener
     * 
     * @category Content Provisioning
     * @param listener {@link ContentProvisioningTask$InitialLeasedListListener}
     */
    void addInitialLeasedListListener(ContentProvisioningTask$InitialLeasedListListener listener);

    /**
     * remove an initial leased list listener
     * 
     * @category Content Provisioning
     * @param listener {@link ContentProvisioningTask$InitialLeasedListListener}
     */
    void removeInitialLeasedListListener(ContentProvisioningTask$InitialLeasedListListener listener);

    /**
     * add lease granted listener
     * 
     * @category Content Provisioning
     * @param listener {@link ContentProvisioningTask$LeaseGrantedListener}
     */
    void addLeaseGrantedListener(ContentProvisioningTask$LeaseGrantedListener listener);

    /**
     * remove lease granted listener
     * 
     * @category Content Provisioning
     * @param listener {@link ContentProvisioningTask$LeaseGrantedListener}
     */
    void removeLeaseGrantedListener(ContentProvisioningTask$LeaseGrantedListener listener);

    /**
     * add lease revoked listener
     * 
     * @category Content Provisioning
     * @param listener {@link ContentProvisioningTask$LeaseRevokedListener}
     */
    void addLeaseRevokedListener(ContentProvisioningTask$LeaseRevokedListener listener);

    /**
     * remove lease revoked listener
     * 
     * @category Content Provisioning
     * @param listener {@link ContentProvisioningTask$LeaseRevokedListener}
     */
    void removeLeaseRevokedListener(ContentProvisioningTask$LeaseRevokedListener listener);

}
