/*
 * Resolves and checks files under a root storage directory, alongside a separate temporary
 * directory, for file synchronization. Both constructors store the two directories and then create
 * them through a DirectoryInitializer, throwing NavCloudStorageUnavailableException when either
 * cannot be created, so construction fails unless both paths exist or can be made. Presence checks
 * resolve root/subDirectory/fileName, and the hash check streams the file through an MD5 digest
 * and compares the result as lowercase hex. Delete permission requests are granted at once with
 * the absolute path under the download directory.
 */
package com.obsatro.navcloud.client.android;

import com.google.common.base.Preconditions;
import com.google.common.io.BaseEncoding;
import com.google.common.io.Closer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class DefaultFileSynchronizationHandler implements FileSynchronizationHandler {

    private final File tempDirectory;
    protected final File rootStorageDirectory;
    private final DirectoryInitializer directoryInitializer;

    /**
     * The fields must be assigned before initializeDirectories runs, because it reads them through
     * createDirectoriesIfAbsent.
     */
    public DefaultFileSynchronizationHandler(File tempDirectory, File rootStorageDirectory) {
        this.tempDirectory = Preconditions.checkNotNull(tempDirectory);
        this.rootStorageDirectory = Preconditions.checkNotNull(rootStorageDirectory);
        directoryInitializer = new DirectoryInitializer();
        initializeDirectories();
    }

    public DefaultFileSynchronizationHandler(File tempDirectory, File rootStorageDirectory, DirectoryInitializer directoryInitializer) {
        this.tempDirectory = Preconditions.checkNotNull(tempDirectory);
        this.rootStorageDirectory = Preconditions.checkNotNull(rootStorageDirectory);
        // Must be non-null, because initializeDirectories calls it straight away.
        this.directoryInitializer = directoryInitializer;
        initializeDirectories();
    }

    private void initializeDirectories() {
        if (!createDirectoriesIfAbsent()) {
            throw new NavCloudStorageUnavailableException("The directories (" + tempDirectory + ", and " + rootStorageDirectory
                    + ") specified in the FileSynchronizationHandler couldn't be initialized");
        }
    }

    @Override
    public boolean isFilePresent(String subDirectoryName, String fileName) {
        File categoryDir = new File(rootStorageDirectory, subDirectoryName);
        File file = new File(categoryDir, fileName);
        // Returns true for a directory as well as for a regular file at that path.
        return file.exists();
    }

    @Override
    public boolean isHashedFilePresent(String subDirectoryName, String fileName, String md5Hash) {
        try {
            // The short-circuit matters: the hash is only read when the file exists, so a missing
            // file returns false rather than failing with FileNotFoundException. Other read errors
            // surface as IllegalStateException.
            return isFilePresent(subDirectoryName, fileName) && isFileHashCorrect(subDirectoryName, fileName, md5Hash);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isFileHashCorrect(String subDirectoryName, String fileName, String md5Hash) throws IOException {
        File categoryDir = new File(rootStorageDirectory, subDirectoryName);
        File file = new File(categoryDir, fileName);

        Closer closer = Closer.create();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            DigestInputStream in = closer.register(new DigestInputStream(new FileInputStream(file), md));
            while (in.read() != -1) {
                // consume the stream to feed the digest
            }
            // A 16-byte MD5 digest becomes 32 lowercase hex characters, so md5Hash must be
            // lowercase hex to match. An uppercase value compares unequal, and a null md5Hash
            // throws NullPointerException.
            String localMd5 = BaseEncoding.base16().encode(md.digest()).toLowerCase(Locale.US);
            return md5Hash.equals(localMd5);
        } catch (NoSuchAlgorithmException e) {
            // Should never happen
            throw new IllegalStateException(e);
        } finally {
            // Closes the registered stream whether the read succeeded or threw.
            closer.close();
        }
    }

    @Override
    public File getTemporaryDirectory() {
        return tempDirectory;
    }

    @Override
    public File getDownloadDirectory() {
        return rootStorageDirectory;
    }

    @Override
    public void requestDeletePermission(PermissionNotifier permissionNotifier, String filePath) {
        // Grants the request immediately, passing filePath resolved against the download directory
        // as an absolute path.
        permissionNotifier.onDeletePermissionGranted(new File(getDownloadDirectory(), filePath).getAbsolutePath());
    }

    @Override
    public void notifyNewFile(String fileName) {
    }

    @Override
    public boolean createDirectoriesIfAbsent() {
        return directoryInitializer.createDirectoriesIfAbsent(tempDirectory, rootStorageDirectory);
    }


}
