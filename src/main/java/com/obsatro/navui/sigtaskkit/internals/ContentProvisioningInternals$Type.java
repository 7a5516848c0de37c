package com.obsatro.navui.sigtaskkit.internals;

/**
 * Lease or revoke
 */
public enum ContentProvisioningInternals$Type {
    /**
     * Kind of content provisioning request: grant a lease or revoke one.
     */
    LEASE,
    REVOKE
}
