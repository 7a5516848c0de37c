package com.obsatro.navui.utilkit;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * This class contains frequently used file operations.
 */
public final class Files {
    /**
     * Delete the specified file and recursively all files with the specified parent directory.
     * @param file The file/parent directory to delete.
     * @return true if the file and all children could be removed, false, otherwise.
     */
    public static boolean recursiveDelete(final File file) {
        // A null file returns false. The walk stops at the first child that cannot be deleted,
        // leaving the rest in place.
        boolean result = true;
        if(null != file) {
            // Recursively delete the contents of the file.
            if(file.isDirectory()) {
                // listFiles returns null for an unreadable directory. The directory delete is
                // still tried, and it fails if the directory is not empty.
                final File[] fileArray = file.listFiles();
                if((null != fileArray) && (0 < fileArray.length)) {
                    for(final File child : fileArray) {
                        // Contents could not be removed, return false;
                        if(!recursiveDelete(child)) {
                            result = false;
                            break;
                        }
                    }
                }
            }
            // The directory itself is deleted only after all its children are gone, since
            // File.delete() fails on a non-empty directory.
            if (result) {
                // If the delete fails, return false.
                result = file.delete();
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Make sure a file or directory no longer exists.
     * 
     * @param file
     *            The file to delete.
     * @return true if the file was successfully deleted or was already not existing, false if
     *         the delete failed
     */
    public static boolean optionalRecursiveDelete(final File file) {
        boolean deleted = false;
        // A missing file counts as success. file must not be null.
        if (!file.exists()) {
            deleted = true;
        } else {
            deleted = recursiveDelete(file);
        }
        return deleted;
    }

    /**
     * Renames a file and makes sure the directory structure exists. Uses File#rename() underwater.
     * 
     * @param oldLocation
     *            The location of the file that must be moved.
     * @param newLocation
     *            The new location of the file that should be moved.
     * @return true if the rename was completed, false when somehow the rename wasn't possible.
     */
    public static boolean safeRename(final File oldLocation, final File newLocation) {
        boolean result = true;
        if (!oldLocation.exists()) {
            result = false;
        } else {
            // Rename may be called as moveFile(files/filea.txt, cache/filea.txt). If we use newLocation
            // then files directory structure will never exist so use newLocation.getParentFile() instead.
            // This only applies for files.
            File rootLocation = null;
            // For a directory source, newLocation itself is created before renameTo is called.
            if (oldLocation.isFile()) {
                rootLocation = newLocation.getParentFile();
            } else {
                rootLocation = newLocation;
            }
            boolean structureExists = true;
            // Create the directories so the underwater move can be successful.
            if (!rootLocation.exists()) {
                if (!rootLocation.mkdirs()) {
                    structureExists = false;
                }
            }
            if (structureExists) {
                // renameTo moves rather than copies and can fail, for example across filesystems;
                // that failure is returned as false.
                result = oldLocation.renameTo(newLocation);
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Get the size of a file or directory tree. If any of the files or directories that need to be
     * traversed can not be read the resulting size is undefined.
     * 
     * @param file
     *            The file to be analyzed. If this is a directory then any file contained within
     *            this directory contributes to the size.
     * @param filter
     *            A filter to determine if a file, or child files, should be included or
     *            excluded from the total size calculation.
     * @return The size, in bytes, of the file or directory specified.
     */
    public static long getSize(final File file, final Optional<FilenameFilter> filter) {
        // The filter is applied at every level, so a directory it rejects drops its whole subtree.
        // Example: a.txt (10 bytes) plus sub/b.txt (5 bytes) gives 15.
        long result = 0;
        if (!file.exists()) {
           // Just return 0 if the file does not exist.
        } else if (file.isFile()) {
            result = file.length();
        } else {
            File[] dirFiles = null;
            if (filter.isPresent()) {
                dirFiles = file.listFiles(filter.get());
            } else {
                dirFiles = file.listFiles();
            }
            if (null == dirFiles) {
                // The directory could not be listed, just return size of 0
           } else {
                final int itemCount = dirFiles.length;
                for (int i = 0; i < itemCount; i++) {
                    result += getSize(dirFiles[i], filter);
                }
           }
        }
        return result;
    }

    /**
     * Filter children from a list. Find all the files which are set as children to the directory
     * specified as parent.
     * 
     * @param parent The parent directory.
     * @param source The source to find children in.
     * @return The list of files that have the specified parent.
     */
    public static List<File> filterChildren(final File parent, final List<File> source) {
        Preconditions.checkNotNull(parent);
        Preconditions.checkNotNull(source);
        // Keeps the order of source.
        final List<File> result = new LinkedList<File>();
        for (final File file : source) {
            if (isChild(file, parent)) {
                result.add(file);
            }
        }
        return result;
    }

    /**
     * Determine if the specified file has the specified parent or specified parent is one directory up the absolute
     * location.
     * @param file The file to test.
     * @param parent The parent to compare with.
     * @return true if file has the specified parent.
     */
    public static boolean isChild(final File file, final File parent) {
        // Matches any ancestor, not only the direct parent: isChild(/a/b/c.txt, /a) is true, while
        // isChild(/a, /a) is false. File.equals compares paths, so a relative path never matches
        // an absolute one.
        Preconditions.checkNotNull(file);
        Preconditions.checkNotNull(parent);
        boolean result = false;
        File testFile = file.getParentFile();
        while ((null != testFile) && !result) {
            if (testFile.equals(parent)) {
                result = true;
            } else {
                testFile = testFile.getParentFile();
            }
        }
        return result;
    }

    /**
     * Copy the asset to sandbox. All parent directories will be created but existing files will be overwritten.
     * 
     * @param context
     *            The application context.
     * @param assetPath
     *            The path of the asset, relative to the asset folder.
     * @throws IOException
     *             An error occurred accessing the files.
     */
    public static void copyAssetToSandbox(final Context context, final String assetPath) throws IOException {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(assetPath);
        // assetPath may contain subdirectories; these are recreated under getFilesDir().
        final File targetFile = new File(context.getFilesDir() + File.separator + assetPath);
        // mkdirs() also returns false when the directories already exist, so the result is only
        // logged, not checked.
        final boolean directoriesCreated = targetFile.getParentFile().mkdirs();
        if (Log.debugEnabled) {
            new StringBuilder().append(targetFile.getParentFile()).append(" was ")
                    .append(directoriesCreated ? "created" : "not created");
        }
        final InputStream in = context.getAssets().open(assetPath);
        final OutputStream out;
        try {
            out = new FileOutputStream(targetFile);
        } catch (final IOException e) {
            try {
                in.close();
            } catch (final IOException ignored) {
                // The original exception is rethrown below.
            }
            throw e;
        }
        // Both streams are closed here. A copy failure arrives as IllegalStateException, not
        // IOException.
        IOUtils.copyAndClose(in, out);
    }

    /**
     * Copy an asset to the sandbox, compare checksum of asset and sandbox file to make sure it's
     * correct and doesn't need to be copied.
     * 
     * All parent directories will be created but existing files will be overwritten.
     * 
     * @param context
     *            The application context.
     * @param assetPath
     *            The path of the asset, relative to the asset folder.
     * @throws IOException
     *             An error occurred accessing the files.
     */
    @com.obsatro.navui.util.SuppressWarnings("OBL_UNSATISFIED_OBLIGATION_EXCEPTION_EDGE")
    public static void copyAssetToSandboxWithChecksumCheck(final Context context, final String assetPath)
            throws IOException {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(assetPath);
        final File targetFile = new File(context.getFilesDir() + File.separator + assetPath);
        final InputStream assetFileStream = context.getAssets().open(assetPath);
        // Hashing consumes and closes this stream, so copyAssetToSandbox opens the asset again.
        final HashCode hashCode = IOUtils.getStreamHash(assetFileStream, Hashing.md5());
        // check hascode
        if (targetFile.exists()) {
            //CHECKSTYLE:OFF
            final FileInputStream sandboxFileStream = new FileInputStream(targetFile);
             //CHECKSTYLE:ON
            final HashCode fileHashCode = IOUtils.getStreamHash(sandboxFileStream, Hashing.md5());
            // Equal hashes mean the sandbox copy matches the asset, and it is kept.
            if (hashCode.equals(fileHashCode)) {
                // checksum is fine, no need to overwrite asset
                if (Log.debugEnabled) {
                    new StringBuilder("skipping copy of ").append(assetPath).append(" as file in sandbox up-to-date");
                }
            } else {
                copyAssetToSandbox(context, assetPath);
            }
        } else {
            // file doesnt exists
            copyAssetToSandbox(context, assetPath);
        }
    }

    /**
     * Prepares the directory of the given path. If the directory exists, this method returns true, if the object
     * represents an existing regular file, false, otherwise. If the directory does not exist this method tries to
     * create it.
     * @param fullPath of the directory.
     * @return true if the directory exist and was made or already exists.
     */
    public static boolean prepareDirectory(final String fullPath) {
        boolean result = true;
        final File path = new File(fullPath);
        // An existing regular file at fullPath gives false; it is not replaced.
        if (path.exists()) {
            result = path.isDirectory();
        } else {
            result = path.mkdirs();
        }
        return result;
    }
    
    /**
     * CHecks availabilty for given directory. Mainly ensures, that there is some space on selected storage.
     * @param path directory path to test
     * @return true if the storage has available blocks and, from API level 21 on, is mounted
     */
    public static boolean isStorageAvailable(final String path) {
        boolean located = false; // consider the voulme not located by default.
        
        try {
            // StatFs throws IllegalArgumentException for a path it cannot stat, which leaves
            // located false.
            final StatFs fs = new StatFs(path);
            // consider non empty parition as available
            located = fs.getAvailableBlocks() != 0 && fs.getBlockSize() != 0;

            // getExternalStorageState(File) exists only from API 21; earlier versions rely on the
            // block check alone.
            if ((Build.VERSION.SDK_INT >= 21) && located) {
                //CHECKSTYLE:OFF
                final String state = Environment.getExternalStorageState(new File(path));
                //CHECKSTYLE:ON
                if (!Environment.MEDIA_MOUNTED.equals(state)) {
                    located = false;
                }
            }
        } catch (IllegalArgumentException ignored) {
            // no devices was mounted to that path
        }
        return located;
    }
    
    /**
     * Private constructor to prevent instantiation.
     */
    private Files() { }

}
