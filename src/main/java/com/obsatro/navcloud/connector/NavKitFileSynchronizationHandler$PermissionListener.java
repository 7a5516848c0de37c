/*
 * Declares the callbacks through which NavKitFileSynchronizationHandler passes provisioning
 * requests to another component, for new files and for delete permission, the latter together with
 * a PermissionNotifier.
 */
package com.obsatro.navcloud.connector;

import com.obsatro.navcloud.client.android.FileSynchronizationHandler;
import com.obsatro.navcloud.reflection.ProvisioningManager;

/**
 * Listens for permission related events from the file synchronization handler.
 */
interface NavKitFileSynchronizationHandler$PermissionListener {

	void fileGrantRequested(ProvisioningManager.ProvisioningRequest provisioningRequest);

	void deletePermissionRequested(ProvisioningManager.ProvisioningRequest provisioningRequest,
			FileSynchronizationHandler.PermissionNotifier permissionNotifier);

}
