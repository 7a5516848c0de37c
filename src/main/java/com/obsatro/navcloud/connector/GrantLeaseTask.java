package com.obsatro.navcloud.connector;

import com.obsatro.navcloud.reflection.ProvisioningManager;

/**
 * Class extending {@link Runnable} triggering granting of files to a NavKit.
 *
 */
class GrantLeaseTask implements Runnable {

    final NavKitPermissionListener listener;

    /**
     * Instantiates a new grant lease task.
     * @param navKitPermissionListener the navKit permission listener
     * @param request the provisioning request
     */
    GrantLeaseTask(final NavKitPermissionListener navKitPermissionListener, final ProvisioningManager.ProvisioningRequest request) {
        listener = navKitPermissionListener;
        this.request = request;
    }

    final ProvisioningManager.ProvisioningRequest request;

    @Override
    public void run() {
        // Without a NavKit context or provisioning manager the grant request is dropped.
        if (listener.service.navKitContext != null) {
            final ProvisioningManager manager = listener.service.navKitContext.getProvisioningManager();
            if (manager != null) {
                // The listener is run on callbackExecutor once the grant completes.
                manager.grantLease(request).addListener(new GrantLeaseCallback(GrantLeaseTask.this), listener.service.callbackExecutor);
            }
        }
    }
}
