package com.obsatro.navcloud.connector;

import com.obsatro.navcloud.client.android.FileSynchronizationHandler;
import com.obsatro.navcloud.reflection.ProvisioningManager;

/**
 * Listener for the file permission requests of the NavKit file synchronization.
 *
 */
class NavKitPermissionListener implements NavKitFileSynchronizationHandler$PermissionListener {
    /**
     * Posts each request to the service's main handler, the same thread that sets and clears
     * navKitContext.
     */
    final NavCloudConnectorService service;

    /**
     * Instantiates a new navKit permission listener.
     * @param navCloudConnectorService the NavCloudConnectorService
     */
    NavKitPermissionListener(final NavCloudConnectorService navCloudConnectorService) {
        service = navCloudConnectorService;
    }

    /**
     * Handled on the main thread, where navKitContext is read by DeletePermissionTask.
     */
    @Override
    public void deletePermissionRequested(final ProvisioningManager.ProvisioningRequest request, final FileSynchronizationHandler.PermissionNotifier permissionNotifier) {
        /*
         * A permission to delete a file is requested.
         */
            service.mainHandler.post(new DeletePermissionTask(this, request, permissionNotifier));
    }

    /**
     * Handled on the main thread, where navKitContext is read by GrantLeaseTask.
     */
    @Override
    public void fileGrantRequested(final ProvisioningManager.ProvisioningRequest request) {
        /*
         * NavKit now requests a file.
         */
            service.mainHandler.post(new GrantLeaseTask(this, request));
    }

}
