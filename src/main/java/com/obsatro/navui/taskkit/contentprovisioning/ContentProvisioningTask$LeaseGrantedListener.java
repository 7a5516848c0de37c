package com.obsatro.navui.taskkit.contentprovisioning;

/**
 * Receives the outcome of a lease.
 */
public interface ContentProvisioningTask$LeaseGrantedListener {
    void onLeaseGranted(ContentProvisioningReturnCodes returnCode);
}
