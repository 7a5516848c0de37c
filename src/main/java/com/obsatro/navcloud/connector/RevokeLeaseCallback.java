package com.obsatro.navcloud.connector;

import com.google.common.util.concurrent.FutureCallback;

import java.io.File;

/**
 * Callback invoked when the lease of a file has been revoked; on success the delete permission is granted.
 *
 */
class RevokeLeaseCallback implements FutureCallback<Void> {

    @SuppressWarnings("FieldCanBeLocal")
    final DeletePermissionTask task;

    /**
     * Instantiates a new revoke lease callback.
     * @param deletePermissionTask the delete permission task
     */
    RevokeLeaseCallback(final DeletePermissionTask deletePermissionTask) {
        task = deletePermissionTask;
    }

    /**
     * A failed revocation is ignored, so delete permission for that file is never granted.
     */
    @Override
    public void onFailure(final Throwable t) {
        /*
         * Do nothing here.
         */
    }

    @Override
    public void onSuccess(final Void result) {
        // The path reported is the absolute path of the file in the original request.
        final File file = task.request.getFile();
        task.permissionNotifier.onDeletePermissionGranted(file.getAbsolutePath());
    }
}
