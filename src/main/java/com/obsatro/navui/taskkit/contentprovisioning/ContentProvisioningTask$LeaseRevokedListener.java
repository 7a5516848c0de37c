package com.obsatro.navui.taskkit.contentprovisioning;

/**
 * Receives the completion of a revocation of a lease.
 */
public interface ContentProvisioningTask$LeaseRevokedListener {
    void onLeaseRevoked();
}
