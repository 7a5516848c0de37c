package com.obsatro.navcloud.connector;

import com.google.common.util.concurrent.Futures;
import com.obsatro.navcloud.client.android.FileSynchronizationHandler;
import com.obsatro.navcloud.reflection.ProvisioningManager;

/**
 * Class extending {@link Runnable} triggering the revocation of the lease of a file, after which the delete permission is granted.
 *
 */
class DeletePermissionTask implements Runnable {

    final NavKitPermissionListener listener;

    /**
     * Instantiates a new delete permission task.
     * @param navKitPermissionListener the navKit permission listener
     * @param request the provisioning request
     * @param permissionNotifier the permission notifier
     */
    DeletePermissionTask(final NavKitPermissionListener navKitPermissionListener, final ProvisioningManager.ProvisioningRequest request, final FileSynchronizationHandler.PermissionNotifier permissionNotifier) {
        listener = navKitPermissionListener;
        this.request = request;
        this.permissionNotifier = permissionNotifier;
    }

    final ProvisioningManager.ProvisioningRequest request;

    final FileSynchronizationHandler.PermissionNotifier permissionNotifier;

    @Override
    public void run() {
        // Without a NavKit context or provisioning manager the request is dropped and the notifier
        // is never called, so no delete permission is granted.
        if (listener.service.navKitContext != null) {
            final ProvisioningManager provisioningManager = listener.service.navKitContext.getProvisioningManager();
            if (provisioningManager != null) {
                // callbackExecutor is handed over for RevokeLeaseCallback, so it does not run on
                // the main thread.
                Futures.addCallback(provisioningManager.revokeLease(request), new RevokeLeaseCallback(DeletePermissionTask.this), listener.service.callbackExecutor);
            }
        }
    }
}
