/*
 * Adapts the default file synchronization handler to NavKit. It installs a
 * NavKitDirectoryInitializer for the root storage directory and forwards new-file notices and
 * delete-permission requests to a PermissionListener. Each forwarded call resolves the relative
 * path against rootStorageDirectory and wraps it in a ProvisioningRequest of type NAVIGATION_POI.
 */
package com.obsatro.navcloud.connector;

import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.android.DefaultFileSynchronizationHandler;
import com.obsatro.navcloud.client.android.FileSynchronizationHandler;
import com.obsatro.navcloud.reflection.ProvisioningManager;

import java.io.File;

public class NavKitFileSynchronizationHandler extends DefaultFileSynchronizationHandler {

    private final NavKitFileSynchronizationHandler$PermissionListener permissionListener;

    public NavKitFileSynchronizationHandler(final NavKitFileSynchronizationHandler$PermissionListener permissionListener, final File workDirectory, final File rootStorageDirectory,
            final boolean makeExternallyAccessible) {
        super(workDirectory, rootStorageDirectory, new NavKitDirectoryInitializer(rootStorageDirectory, makeExternallyAccessible));
        // A null listener fails here with a NullPointerException instead of at the first callback.
        this.permissionListener = Preconditions.checkNotNull(permissionListener);
    }

    @Override
    public void requestDeletePermission(final FileSynchronizationHandler.PermissionNotifier permissionNotifier, final String relativeFilePath) {
        permissionListener.deletePermissionRequested(new ProvisioningManager.ProvisioningRequest(new File(rootStorageDirectory, relativeFilePath), ProvisioningManager.ContentType.NAVIGATION_POI), permissionNotifier);
    }

    @Override
    public void notifyNewFile(final String relativePathStorageDirectory) {
        permissionListener.fileGrantRequested(new ProvisioningManager.ProvisioningRequest(new File(rootStorageDirectory, relativePathStorageDirectory), ProvisioningManager.ContentType.NAVIGATION_POI));
    }
}
