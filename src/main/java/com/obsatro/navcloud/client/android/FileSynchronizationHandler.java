/*
 * Declares the storage operations used for file synchronization: the temporary and download
 * directories, plain and MD5-checked file presence, delete permission requests with a callback,
 * and new-file notification.
 */
package com.obsatro.navcloud.client.android;

import java.io.File;

public interface FileSynchronizationHandler {

    public File getTemporaryDirectory();

    public File getDownloadDirectory();

    public void requestDeletePermission(PermissionNotifier permissionNotifier, String filePath);

    public void notifyNewFile(String fileName);

    public boolean createDirectoriesIfAbsent();

    public boolean isFilePresent(String subDirectory, String filePath);

    public boolean isHashedFilePresent(String subDirectory, String filePath, String md5Hash);

    public interface PermissionNotifier {
        void onDeletePermissionGranted(String path);
    }

}
